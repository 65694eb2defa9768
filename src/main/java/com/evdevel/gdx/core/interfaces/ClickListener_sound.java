/*
 * Plays the shared click sound from PubAssets' sound pool on every touch-down, then lets the
 * normal ClickListener handling continue unchanged.
 */
package com.evdevel.gdx.core.interfaces;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.evdevel.ssfm.assets.PubAssets;

public class ClickListener_sound extends ClickListener {
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		PubAssets.soundPool.play(PubAssets.sound_click);
		return super.touchDown(event, x, y, pointer, button);
	}
	
	
}
