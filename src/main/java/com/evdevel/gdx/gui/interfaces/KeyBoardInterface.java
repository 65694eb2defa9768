package com.evdevel.gdx.gui.interfaces;

/**
 * The platform's keyboard for game text fields.
 */
public interface KeyBoardInterface {
	void setPassword(boolean pass);

	/**
	 * Opens the keyboard for the field; what is typed comes back through Editable.commit.
	 */
	void show(Editable editable);

	void setHit(String hint);

	/**
	 * Replaces the field's text; the desktop passes it to Editable.commit.
	 */
	void setValue(String text);

	String getValue();

	void show(boolean show);
}
