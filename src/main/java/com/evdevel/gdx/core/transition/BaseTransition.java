package com.evdevel.gdx.core.transition;

/**
 * Runs a callback when a screen has been hidden or shown.
 */
public interface BaseTransition {
	/**
	 * runnable runs once the screen has finished hiding.
	 */
	void hidden(Runnable runnable);

	void show(Runnable runnable);
}
