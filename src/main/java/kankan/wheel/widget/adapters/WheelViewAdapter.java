package kankan.wheel.widget.adapters;

/**
 * Wheel adapter interface: the items that a WheelView shows.
 */
public interface WheelViewAdapter {
	/** The count of wheel items. */
	int getItemsCount();

	/** The text of the item at index, or null when there is none. */
	CharSequence getItemText(int index);
}
