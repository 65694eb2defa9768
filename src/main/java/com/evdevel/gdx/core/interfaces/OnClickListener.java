package com.evdevel.gdx.core.interfaces;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Click callback of the game's own buttons and dialogs; actor is the one clicked.
 */
public interface OnClickListener {
	/**
	 * Passing the actor lets one listener serve several buttons.
	 */
	void onClick(Actor actor);
}
