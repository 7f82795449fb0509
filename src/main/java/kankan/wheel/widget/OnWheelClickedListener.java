package kankan.wheel.widget;

/**
 * Wheel clicked listener interface
 */
public interface OnWheelClickedListener {
	/**
	 * Called when an item of the wheel is tapped.
	 *
	 * @param wheel the wheel view that was tapped
	 * @param itemIndex the index of the tapped item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
