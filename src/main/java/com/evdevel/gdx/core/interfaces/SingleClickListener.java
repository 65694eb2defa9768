/*
 * Passes clicks to subclasses only when they come from the first touch pointer. Clicks from other
 * fingers are dropped, and clicked is final so subclasses cannot skip this check.
 */
package com.evdevel.gdx.core.interfaces;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public abstract class SingleClickListener extends ClickListener {
	@Override
	public final void clicked(InputEvent event, float x, float y) {
		if (event.getPointer() == 0) {
			onClicked(event, x, y);
		}
	}

	public abstract void onClicked(InputEvent event, float x, float y);
}
