package com.evdevel.libgdx.desktop;

import com.evdevel.gdx.gui.interfaces.Editable;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;

/**
 * The desktop's keyboard is the real one: the touched field has the keyboard focus and takes the
 * keys itself, so there is no keyboard to open; values go straight to the field.
 */
public class DesktopKeyBoard implements KeyBoardInterface {
	private Editable editable;

	@Override
	public void setPassword(boolean pass) {
	}

	@Override
	public void show(Editable editable) {
		// Only remembered, because the field already has the focus and takes the keys itself.
		this.editable = editable;
	}

	@Override
	public void setHit(String hint) {
	}

	@Override
	public void setValue(String text) {
		if (editable != null) {
			// commit posts to the render thread, so the field changes on the next frame.
			editable.commit(text);
		}
	}

	@Override
	public String getValue() {
		return editable == null ? null : editable.getValue();
	}

	@Override
	public void show(boolean show) {
	}
}
