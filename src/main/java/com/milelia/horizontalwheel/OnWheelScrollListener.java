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
     * Callback for the scrolling direction
     *
     * @param wheel the wheel view whose state has changed
     * @param isPositiveDirection whether the wheel scrolls in the positive direction
     */
    void onScrollingFrom(HWheelView wheel,boolean isPositiveDirection);
}
