package com.evdevel.gdx.gui.interfaces;

/**
 * A game text field as the native keyboard sees it.
 */
public interface Editable {
	String getValue();

	boolean isPassWord();

	/**
	 * EditView reports Integer.MAX_VALUE for no limit.
	 */
	int getMaxLength();

	/**
	 * Whether another field follows, which makes the keyboard's action "next" instead of "done".
	 */
	boolean hasNext(boolean up);

	String getHint();

	/**
	 * The next field, or null when the focus did not move to one.
	 */
	Editable next(boolean up);

	/**
	 * Called with the whole text on every change made on the keyboard.
	 */
	void commit(String value);
}
