/*
 * Base for per-screen loaders that hold a given AssetManager and define queueing, atlas fetching,
 * region picking and unloading.
 */
package org.evdevel.ssfm.assets;

import com.badlogic.gdx.assets.AssetManager;

public abstract class LoadObjectAssets {
	
	protected AssetManager assetManager;
	
	public LoadObjectAssets(AssetManager assetManager){
		this.assetManager = assetManager;
	}

	public abstract void loadAssets();
	protected abstract void loadTextures();
	protected abstract void getTextures();
	public abstract void unloadAssets();
}
