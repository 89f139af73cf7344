package kankan.wheel.widget;

/**
 * Stand-in for android-wheel's change listener (kankan.wheel, not served here).
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
