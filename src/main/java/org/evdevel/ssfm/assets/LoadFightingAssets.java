/*
 * Loads the battle screen's three texture atlases: the current map's pack, chosen by the map index
 * in the Singleton, plus the shared core and gw packs. loadAssets only queues them; once the
 * manager has loaded them, getTextures fetches the atlases and turns on linear filtering, and
 * loadTextures then picks regions from the core atlas into static fields, so it must run after
 * getTextures. unloadAssets reuses the stored index to release the same map pack.
 */
package org.evdevel.ssfm.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import org.evdevel.ssfm.utils.Singleton;

public class LoadFightingAssets extends LoadObjectAssets {

	public static TextureAtlas atlas_map;
	public static TextureAtlas atlas_core;
	public static TextureAtlas atlas_gw;
	public static TextureAtlas.AtlasRegion canUseButton;
	public static TextureAtlas.AtlasRegion unUseButton;
	public static TextureAtlas.AtlasRegion[] mapName;
	public static TextureAtlas.AtlasRegion[] numberImage;
	
	/**
	 * Captured at load time so unloading targets the pack that was queued, even if the current map
	 * index changes meanwhile; index 2 names map/map2.pack.
	 */
	public int index;

	public LoadFightingAssets(AssetManager assetManager) {
		super(assetManager);
	}

	@Override
	protected void getTextures() {
		// AssetManager.get throws if the pack has not finished loading.
		atlas_map = assetManager.get("map/map"+index+".pack");
		for (Texture t : atlas_map.getTextures())
			t.setFilter(Texture.TextureFilter.Linear,  Texture.TextureFilter.Linear);
		
		atlas_core = assetManager.get("img/core.pack");
		for (Texture t : atlas_core.getTextures())
			t.setFilter(Texture.TextureFilter.Linear,  Texture.TextureFilter.Linear);
		
		atlas_gw = assetManager.get("rw/gw.pack", TextureAtlas.class);
		for (Texture t : atlas_gw.getTextures())
			t.setFilter(Texture.TextureFilter.Linear,  Texture.TextureFilter.Linear);
	}

	@Override
	public void loadAssets() {
		index = Singleton.getIntance().getCurMapIndex();
		System.out.println("getCurMapIndex:"+index);
		assetManager.load("map/map"+index+".pack", TextureAtlas.class);
		assetManager.load("img/core.pack", TextureAtlas.class);
		assetManager.load("rw/gw.pack", TextureAtlas.class);
	}

	@Override
	protected void loadTextures() {

		/**************可用按钮**************/
		canUseButton = atlas_core.findRegion("119");
		unUseButton = atlas_core.findRegion("118");
		
		/************地图名称**************/
		mapName = new TextureAtlas.AtlasRegion[] {atlas_core.findRegion("105"),
				atlas_core.findRegion("101"), atlas_core.findRegion("103"),
				atlas_core.findRegion("104"), atlas_core.findRegion("100"),
				atlas_core.findRegion("102")};
		
		
		// findRegion yields null for a name missing from the atlas, leaving a null slot rather
		// than failing here.
		numberImage = new TextureAtlas.AtlasRegion[] { atlas_core.findRegion("169"), atlas_core.findRegion("170"), atlas_core.findRegion("171"), atlas_core.findRegion("172"), atlas_core.findRegion("173"),
				atlas_core.findRegion("174"), atlas_core.findRegion("175"), atlas_core.findRegion("179")};
		
	}

	@Override
	public void unloadAssets() {
		if (assetManager.isLoaded("map/map"+index+".pack", TextureAtlas.class))
			assetManager.unload("map/map"+index+".pack");
		if (assetManager.isLoaded("img/core.pack", TextureAtlas.class))
			assetManager.unload("img/core.pack");
		if (assetManager.isLoaded("rw/gw.pack", TextureAtlas.class))
			assetManager.unload("rw/gw.pack");
	}
	
	
}
