/*
 * Loads the menu screen's single atlas and copies regions from it into static fields. loadAssets
 * queues img/menu.pack, getTextures fetches it once loaded and sets linear filtering, and
 * loadTextures reads regions from atlas_menu, so it needs getTextures to have run first.
 * unloadAssets releases the pack only when the manager reports it loaded.
 */
package org.evdevel.ssfm.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class LoadMenuAssets extends LoadObjectAssets{
	
	public static TextureAtlas atlas_menu;
	public static TextureAtlas.AtlasRegion[] oneLevelButton;
	public static TextureAtlas.AtlasRegion[] twoLevelButton;
	public static TextureAtlas.AtlasRegion nextButton_small;
	public static TextureAtlas.AtlasRegion nextButton_Big;
	public static TextureAtlas.AtlasRegion menuButton_Big;
	public static TextureAtlas.AtlasRegion menuButton_Small;
	public static TextureAtlas.AtlasRegion inputFrame;
	public static TextureAtlas.AtlasRegion registFont;
	public static TextureAtlas.AtlasRegion loginFont;
	public static TextureAtlas.AtlasRegion cancelFont;

	public LoadMenuAssets(AssetManager assetManager) {
		super(assetManager);
	}

	@Override
	protected void getTextures() {
		atlas_menu = assetManager.get("img/menu.pack", TextureAtlas.class);
		for (Texture t : atlas_menu.getTextures())
			t.setFilter(Texture.TextureFilter.Linear,  Texture.TextureFilter.Linear);
		
	}

	@Override
	public void loadAssets() {
		assetManager.load("img/menu.pack", TextureAtlas.class);
	}

	@Override
	protected void loadTextures() {
		
		// Six regions here and five in the next array, each in a fixed order; findRegion leaves
		// null in any slot whose name the atlas lacks.
		oneLevelButton = new TextureAtlas.AtlasRegion[]{atlas_menu.findRegion("130") , atlas_menu.findRegion("132") ,atlas_menu.findRegion("135") , atlas_menu.findRegion("133"),atlas_menu.findRegion("134") , atlas_menu.findRegion("136")};
		twoLevelButton = new TextureAtlas.AtlasRegion[]{atlas_menu.findRegion("111") , atlas_menu.findRegion("112") ,atlas_menu.findRegion("113") , atlas_menu.findRegion("114"),atlas_menu.findRegion("115")};
		nextButton_small = atlas_menu.findRegion("124");
		nextButton_Big = atlas_menu.findRegion("107");
		menuButton_Big = atlas_menu.findRegion("108");
		menuButton_Small = atlas_menu.findRegion("110");
		inputFrame = atlas_menu.findRegion("128");
		registFont = atlas_menu.findRegion("117");
		loginFont = atlas_menu.findRegion("116");
		// Same region name as the last entry of twoLevelButton, so both refer to one image.
		cancelFont = atlas_menu.findRegion("115");
	}

	@Override
	public void unloadAssets() {
		// Checking isLoaded first makes a repeat call, or one before loading, do nothing.
		if (assetManager.isLoaded("img/menu.pack", TextureAtlas.class))
			assetManager.unload("img/menu.pack");
	}
	
	
}
