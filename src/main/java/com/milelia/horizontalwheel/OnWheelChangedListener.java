package com.milelia.horizontalwheel;

/**
 * Wheel changed listener interface - used to catch wheel views change events
 */
public interface OnWheelChangedListener
{
      /**
       * Callback method to be invoked when wheel view changes
       * @param wheel the wheel view whose state has changed
       * @param oldValue the old wheel value
       * @param newValue the new wheel value
       */
      void onChanged(HWheelView wheel, int oldValue, int newValue);
}
