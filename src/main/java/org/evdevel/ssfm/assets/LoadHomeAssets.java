/*
 * Loads the home screen's two atlases, home and teach, and exposes regions from the home atlas
 * through static fields that UI code reads directly. loadAssets queues both packs, getTextures
 * fetches them after loading and enables linear filtering, and loadTextures fills every region
 * field from atlas_home, so it depends on getTextures having run first. The teach atlas is fetched
 * and filtered but no region is taken from it here. unloadAssets releases both packs when the
 * manager reports them loaded.
 */
package org.evdevel.ssfm.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class LoadHomeAssets extends LoadObjectAssets{
	
	/**
	 * Static, so every screen shares one reference; it and every region below stay assigned after
	 * unloadAssets, but once the manager unloads the pack they point at released textures, so they
	 * are usable only between loadTextures and the next unload.
	 */
	public static TextureAtlas atlas_home;
	public static TextureAtlas atlas_home_teach;
	/**
	 * Four regions, filled in loadTextures; positions 0 to 3 follow the order set there.
	 */
	public static TextureAtlas.AtlasRegion[] bagButtons;
	public static TextureAtlas.AtlasRegion button;
	public static TextureAtlas.AtlasRegion back_font;
	public static TextureAtlas.AtlasRegion menu_font;
	public static TextureAtlas.AtlasRegion message_back; //消息背景
	public static TextureAtlas.AtlasRegion rank_font;
	public static TextureAtlas.AtlasRegion chatRoomFont;
	public static TextureAtlas.AtlasRegion[] roleImage;
	public static TextureAtlas.AtlasRegion chatRoomSendButton;
	public static TextureAtlas.AtlasRegion sendFont;
	public static TextureAtlas.AtlasRegion coin;
	public static TextureAtlas.AtlasRegion yuanbao;
	public static TextureAtlas.AtlasRegion shopFont;
	public static TextureAtlas.AtlasRegion feigeFont;
	public static TextureAtlas.AtlasRegion taskFont; //任务字样
	public static TextureAtlas.AtlasRegion bagFont;
	public static TextureAtlas.AtlasRegion friendFont;
	public static TextureAtlas.AtlasRegion lightBlue_ARGB;
	public static TextureAtlas.AtlasRegion itemBox_big;
	public static TextureAtlas.AtlasRegion itemBox_small;
	public static TextureAtlas.AtlasRegion itemBox_lv1;
	public static TextureAtlas.AtlasRegion itemBox_lv2;
	public static TextureAtlas.AtlasRegion itemBox_lv3;
	public static TextureAtlas.AtlasRegion itemBox_lv4;
	public static TextureAtlas.AtlasRegion itemBox_lv5;
	/**
	 * Six regions; the array order set in loadTextures, not the region names, decides which entry
	 * each index yields.
	 */
	public static TextureAtlas.AtlasRegion[] map;
	public static TextureAtlas.AtlasRegion starImage;
	public static TextureAtlas.AtlasRegion jia;//加号 +
	public static TextureAtlas.AtlasRegion jian;
	public static TextureAtlas.AtlasRegion turnpage_button;
	public static TextureAtlas.AtlasRegion turnpage_index;
	public static TextureAtlas.AtlasRegion itemBox_yuandian;
	public static TextureAtlas.AtlasRegion buy_button_big;
	public static TextureAtlas.AtlasRegion coin_buy_font;
	public static TextureAtlas.AtlasRegion yuanbao_buy_font;
	public static TextureAtlas.AtlasRegion chongzhi_font;
	public static TextureAtlas.AtlasRegion shop_right;
	public static TextureAtlas.AtlasRegion[] shop_titleBar_title;
	public static TextureAtlas.AtlasRegion[] friend_title;
	public static TextureAtlas.AtlasRegion[] verticalButtons;
	public static TextureAtlas.AtlasRegion[] bagverticalButtons;
	public static TextureAtlas.AtlasRegion[] updateButtons;
	public static TextureAtlas.AtlasRegion profession_background;
	public static TextureAtlas.AtlasRegion searchButtonBack;
	public static TextureAtlas.AtlasRegion[] friend_buttons;
	public static TextureAtlas.AtlasRegion noticeFont;
	public static TextureAtlas.AtlasRegion noticeAdapteBackground;
	
	public LoadHomeAssets(AssetManager assetManager) {
		super(assetManager);
	}

	@Override
	protected void getTextures() {
		atlas_home = assetManager.get("img/home.pack", TextureAtlas.class);
		// Linear min and mag filtering smooths the atlas pages when regions are drawn scaled.
		for (Texture t : atlas_home.getTextures())
			t.setFilter(Texture.TextureFilter.Linear,  Texture.TextureFilter.Linear);
		
		atlas_home_teach = assetManager.get("img/teach.pack", TextureAtlas.class);
		for (Texture t : atlas_home_teach.getTextures())
			t.setFilter(Texture.TextureFilter.Linear,  Texture.TextureFilter.Linear);
		
	}

	@Override
	public void loadAssets() {
		// AssetManager.load only queues the packs; they can be read with get only after the
		// manager finishes loading them.
		assetManager.load("img/home.pack", TextureAtlas.class);
		assetManager.load("img/teach.pack", TextureAtlas.class);
	}

	@Override
	protected void loadTextures() {
		
		// findRegion returns null for a name the atlas lacks, so a mismatched name leaves that
		// field null without any error here.
		menu_font = atlas_home.findRegion("50");
		button = atlas_home.findRegion("4");
		back_font = atlas_home.findRegion("51");
		message_back = atlas_home.findRegion("48");
		rank_font = atlas_home.findRegion("79");
		chatRoomFont = atlas_home.findRegion("80");
		chatRoomSendButton = atlas_home.findRegion("28");
		sendFont = atlas_home.findRegion("81");
		// Four role regions, indexed 0 to 3 in this order.
		roleImage = new TextureAtlas.AtlasRegion[]{atlas_home.findRegion("600") , atlas_home.findRegion("601") , atlas_home.findRegion("602") , atlas_home.findRegion("603")};
		coin = atlas_home.findRegion("14");
		yuanbao = atlas_home.findRegion("13");
		shopFont = atlas_home.findRegion("78");
		feigeFont = atlas_home.findRegion("147");
		lightBlue_ARGB =atlas_home.findRegion("127");
		itemBox_big = atlas_home.findRegion("17");
		starImage = atlas_home.findRegion("137");
		jia = atlas_home.findRegion("41");
		jian = atlas_home.findRegion("42");
		turnpage_button = atlas_home.findRegion("43");
		turnpage_index = atlas_home.findRegion("44");
		chongzhi_font = atlas_home.findRegion("73");
		buy_button_big = atlas_home.findRegion("11");
		coin_buy_font = atlas_home.findRegion("74");
		yuanbao_buy_font = atlas_home.findRegion("72");
		shop_right = atlas_home.findRegion("8");
		// Three title regions for the shop title bar, in this order.
		shop_titleBar_title = new TextureAtlas.AtlasRegion[]{atlas_home.findRegion("75"),atlas_home.findRegion("76"),atlas_home.findRegion("77")};
		itemBox_small = atlas_home.findRegion("16");
		itemBox_yuandian = atlas_home.findRegion("38");
		//系统公告
		noticeAdapteBackground = atlas_home.findRegion("3");
		noticeFont = atlas_home.findRegion("54");
		//任务界面
		taskFont = atlas_home.findRegion("71");
		//背包界面
		bagFont = atlas_home.findRegion("66");
		//好友界面
		friendFont = atlas_home.findRegion("212");
		// Five item box regions, one per level field.
		itemBox_lv1 = atlas_home.findRegion("100");
		itemBox_lv2 = atlas_home.findRegion("101");
		itemBox_lv3 = atlas_home.findRegion("102");
		itemBox_lv4 = atlas_home.findRegion("103");
		itemBox_lv5 = atlas_home.findRegion("104");
		searchButtonBack = atlas_home.findRegion("20");
		// Four friend title regions, in this order.
		friend_title = new TextureAtlas.AtlasRegion[]{atlas_home.findRegion("61"),atlas_home.findRegion("55"),atlas_home.findRegion("146"),atlas_home.findRegion("57")};
		verticalButtons = new TextureAtlas.AtlasRegion[]{atlas_home.findRegion("34"),atlas_home.findRegion("35")};
		// Both entries hold the same region, so either index draws the same image.
		bagverticalButtons = new TextureAtlas.AtlasRegion[]{atlas_home.findRegion("33"),atlas_home.findRegion("33")};
		bagButtons = new TextureAtlas.AtlasRegion[]{atlas_home.findRegion("68"),atlas_home.findRegion("67"),atlas_home.findRegion("148"),atlas_home.findRegion("105")};
		// Two regions, indexed 0 and 1 in this order.
		updateButtons = new TextureAtlas.AtlasRegion[]{atlas_home.findRegion("150"),atlas_home.findRegion("149")};
		// Seven regions; callers index them by this order.
		friend_buttons = new TextureAtlas.AtlasRegion[]{atlas_home.findRegion("58"),atlas_home.findRegion("59"),atlas_home.findRegion("60"),atlas_home.findRegion("62"),atlas_home.findRegion("63"),atlas_home.findRegion("64"),atlas_home.findRegion("65")};
		profession_background = atlas_home.findRegion("15");
		//大地图
		map = new TextureAtlas.AtlasRegion[]{atlas_home.findRegion("144"),atlas_home.findRegion("145"),
				atlas_home.findRegion("142"), atlas_home.findRegion("143"),
				atlas_home.findRegion("140"), atlas_home.findRegion("141")};
		
		
	}

	@Override
	public void unloadAssets() {
		// isLoaded is checked by file name only, so a second call, or one before loading, does
		// nothing.
		if (assetManager.isLoaded("img/home.pack"))
			assetManager.unload("img/home.pack");
		if (assetManager.isLoaded("img/teach.pack"))
			assetManager.unload("img/teach.pack");
	}

}
