/*
 * Tracks sound assets by name in a libGDX AssetManager and plays them at one shared volume. load
 * queues each new name with the manager and remembers it. Once the manager has finished loading,
 * build copies the loaded Sound objects into the map that playEx reads. unload releases every
 * remembered name and empties both collections.
 */
package org.evdevel.ssfm;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.evdevel.gdx.core.base.BaseGame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundPool {
	
	
	private float volume = 1.0f;
	private Map<String, Sound> soundMap;
	private List<String> soundNames;
	private AssetManager assetManager = null;
	
	public SoundPool(AssetManager assetManager) {
		this.soundMap = new HashMap<String, Sound>();
		this.soundNames = new ArrayList<String>();
		this.assetManager = assetManager;
	}
	
	public void build() {
		for (String soundName : soundNames) {
			try {
				// For a name the manager has not finished loading, this fails and is only logged,
				// so build must come after the manager's own loading.
				soundMap.put(soundName, assetManager.get(soundName, Sound.class));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public float getVolume() {
		return volume;
	}
	
	public void load(String... soundNames) {
		for (String soundName : soundNames) {
			try {
				// Duplicate names are skipped, so each sound is queued and remembered only once.
				if (!this.soundNames.contains(soundName)) {
					assetManager.load(soundName, Sound.class);
					this.soundNames.add(soundName);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public void play(String soundName) {
		// Goes through the game's listener rather than the map, so it needs no build and ignores
		// this pool's volume.
		BaseGame.getIntance().getListener().playSound(soundName);
	}
	
	public Sound playEx(String soundName) {
		Sound sound = soundMap.get(soundName);
		// Unknown or not-yet-built names play nothing and return null.
		if (sound != null) {
			sound.play(volume);
		}
		return sound;
	}
	
	public void setVolume(float volume) {
		// Clamped to the range 0 to 1: 1.5 becomes 1 and -0.2 becomes 0.
		if (volume < 0) {
			volume = 0;
		} else if (volume > 1) {
			volume = 1;
		}
		this.volume = volume;
	}
	
	public void unload() {
		for (String soundName : soundNames) {
			try {
				assetManager.unload(soundName);
			} catch (Exception ex) {

			}
		}
		soundMap.clear();
		soundNames.clear();
	}
}
