/*
 * Keeps one loader per screen state, keyed by the state constants, all built on the inherited
 * asset manager. Each lifecycle override forwards to the loader for the current stated value, so
 * which loader acts depends on stated at the moment of each call.
 */
package org.evdevel.ssfm.assets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.gdx.core.base.BaseAssets;

import java.util.HashMap;
import java.util.Map;

public class Assets extends BaseAssets{
	
	public static BitmapFont font;
	public static Skin skin;
	
	public static Texture back;
	public static Texture pause;
	public static Texture transition;
	public static Texture wait;
	
	//界面
	public static final int STATED_MENU = 1;
	public static final int STATED_FIGHT = 2;
	public static final int STATED_HOME = 3;
	
	public Map<Integer, LoadObjectAssets> statedAssets = new HashMap<Integer, LoadObjectAssets>();
	
	public Assets(){
		statedAssets.put(STATED_MENU, new LoadMenuAssets(assetManager));
		statedAssets.put(STATED_FIGHT, new LoadFightingAssets(assetManager));
		statedAssets.put(STATED_HOME, new LoadHomeAssets(assetManager));
	}
	
	@Override
	protected void getTextures() {
		// These forwards assume stated is one of the three keys; an unmapped value makes get
		// return null and the call throw a NullPointerException.
		statedAssets.get(stated).getTextures();
	}

	@Override
	public void loadAssets() {
		statedAssets.get(stated).loadAssets();
	}

	@Override
	protected void loadTextures() {
		statedAssets.get(stated).loadTextures();
	}

	@Override
	public void unloadAssets() {
		if(statedAssets.get(stated) != null)
			statedAssets.get(stated).unloadAssets();
	}


	
}
