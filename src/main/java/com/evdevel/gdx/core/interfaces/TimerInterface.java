package com.evdevel.gdx.core.interfaces;

/**
 * Callback of a busy indicator: onCancel when it is hidden, onTimerout when its time ran out.
 */
public interface TimerInterface {
	void onCancel();

	/**
	 * Called when the time runs out, after the indicator has hidden.
	 */
	void onTimerout();
}
