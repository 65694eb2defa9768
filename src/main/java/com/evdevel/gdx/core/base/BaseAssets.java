package com.evdevel.gdx.core.base;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;

/**
 * Assets of one part of the game. BaseGame runs the steps in this order: loadAssets (queue),
 * the asset manager finishes, getTextures (fetch), loadTextures (regions), loadSound.
 */
public abstract class BaseAssets {
	/**
	 * Each instance has its own manager, so unloading one part's assets leaves the others loaded.
	 */
	protected AssetManager assetManager = new AssetManager();
	/**
	 * The screen state whose assets are meant (Assets.STATED_*), set by BaseGame before loading.
	 */
	protected int stated;

	/**
	 * Only queues the assets; textures are fetched after the manager finishes.
	 */
	public abstract void loadAssets();

	protected abstract void getTextures();

	protected abstract void loadTextures();

	protected void loadSound() {
	}

	public abstract void unloadAssets();

	/**
	 * Returns the same music so it can be set and stored in one expression.
	 */
	protected Music setMusic(Music music, boolean looping, float volume) {
		music.setLooping(looping);
		music.setVolume(volume);
		return music;
	}
}
