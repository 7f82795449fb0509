package com.milelia.horizontalwheel;

/**
 * Wheel scrolled listener interface
 */
public interface OnWheelScrollListener
{
    /**
     * Callback for scrolling start
     *
     * @param wheel the wheel view whose state has changed
     */
    void onScrollingStarted(HWheelView wheel);

    /**
     * Callback for scrolling finish
     *
     * @param wheel the wheel view whose state has changed
     */
    void onScrollingFinished(HWheelView wheel);
    
    /**
     * Callback when a scroll has settled on a new current item
     *
     * @param wheel the wheel view whose state has changed
     * @param isFromUser whether the user scrolled the wheel
     */
    void onScrollingFrom(HWheelView wheel,boolean isFromUser);
}
