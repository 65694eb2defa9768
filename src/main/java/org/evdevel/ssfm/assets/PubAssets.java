/*
 * Queues the game's shared textures, skin, music and sound files on the inherited asset manager,
 * then copies the loaded results into public static fields that other classes read directly.
 * loadAssets only queues files and creates the sound pool. getTextures fetches the loaded atlases,
 * skin, circle texture and music, loads animation path files, pulls four tables through the game
 * manager's listener, and builds a key-to-class-name table. loadTextures then picks regions out of
 * the atlases that getTextures stored, so it must run after it. unloadAssets releases the queued
 * files and the pool's sounds.
 */
package org.evdevel.ssfm.assets;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.gdx.core.base.BaseAssets;
import com.evdevel.gdx.core.base.BaseGame;

import java.util.HashMap;
import java.util.Map;

import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.SoundPool;
import org.evdevel.ssfm.editor.ArcticAction;
import org.evdevel.ssfm.enums.FoundType;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.vo.Equipment;
import org.evdevel.ssfm.vo.Equipments;
import org.evdevel.ssfm.vo.Monster;
import org.evdevel.ssfm.vo.Monsters;
import org.evdevel.ssfm.vo.RoleInfo;
import org.evdevel.ssfm.vo.Roles;
import org.evdevel.ssfm.vo.TaskInfo;
import org.evdevel.ssfm.vo.Tasks;

public class PubAssets extends BaseAssets{
	
	/**
	 * Every assetManager.get here needs its path queued by loadAssets and fully loaded first,
	 * because the asset manager's get throws for an asset that is not loaded. The atlas fields set
	 * here are read by loadTextures.
	 */
	@Override
	protected void getTextures() {
		Assets.skin = assetManager.get("skin/default.json", Skin.class);
		// The skin's font texture gets linear filtering so scaled text is smoothed instead of
		// blocky; the font is published to Assets.font only after that.
		Assets.skin.getFont("default-font").getRegion().getTexture().setFilter(TextureFilter.Linear,TextureFilter.Linear);
		Assets.font = Assets.skin.getFont("default-font");
		
		atlas_public = assetManager.get("img/public.pack", TextureAtlas.class);
		// An atlas can hold several page textures, so the filter is set on every page, not just
		// the first.
		for(Texture t : atlas_public.getTextures()){
			t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		
		atlas_ui = assetManager.get("img/ui.pack", TextureAtlas.class);
		for(Texture t : atlas_ui.getTextures()){
			t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		
		atlas_rw = assetManager.get("rw/rw.pack", TextureAtlas.class);
		for(Texture t : atlas_rw.getTextures()){
			t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		
		circle = assetManager.get("circle.png", Texture.class);
		circle.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		
		// The volume is read from the game manager once per track at this point, so each Music
		// object starts with the volume current at load time.
		mmenu = setMusic(assetManager.get("music/menu.ogg", Music.class), true, GameManager.getIntance().getVolume());
		mhome = setMusic(assetManager.get("music/home.ogg", Music.class), true, GameManager.getIntance().getVolume());

		m0 = setMusic(assetManager.get("music/m0.ogg", Music.class), true, GameManager.getIntance().getVolume());
		m1 = setMusic(assetManager.get("music/m1.ogg", Music.class), true, GameManager.getIntance().getVolume());
		m2 = setMusic(assetManager.get("music/m2.ogg", Music.class), true, GameManager.getIntance().getVolume());
		m3 = setMusic(assetManager.get("music/m3.ogg", Music.class), true, GameManager.getIntance().getVolume());
		m4 = setMusic(assetManager.get("music/m4.ogg", Music.class), true, GameManager.getIntance().getVolume());
		m5 = setMusic(assetManager.get("music/m5.ogg", Music.class), true, GameManager.getIntance().getVolume());
		
		// A new map is built on each call, so calling this again replaces all earlier animation
		// entries. Keys are the file base names under arc/.
		pathMap = new HashMap<String, ArcticAction.Anim[]>();
		
		pathMap.put("rw1", ArcticAction.load("arc/rw1.arc"));
		pathMap.put("rw2", ArcticAction.load("arc/rw2.arc"));
		pathMap.put("rw3", ArcticAction.load("arc/rw3.arc"));
		pathMap.put("rw4", ArcticAction.load("arc/rw4.arc"));
		
		pathMap.put("sk1", ArcticAction.load("arc/sk1.arc"));
		pathMap.put("sk2", ArcticAction.load("arc/sk2.arc"));
		pathMap.put("sk3", ArcticAction.load("arc/sk3.arc"));
		
		pathMap.put("z1", ArcticAction.load("arc/z1.arc"));
		pathMap.put("z2", ArcticAction.load("arc/z2.arc"));
		pathMap.put("z3", ArcticAction.load("arc/z3.arc"));
		pathMap.put("z4", ArcticAction.load("arc/z4.arc"));
		pathMap.put("z5", ArcticAction.load("arc/z5.arc"));
		pathMap.put("z6", ArcticAction.load("arc/z6.arc"));
		pathMap.put("z7", ArcticAction.load("arc/z7.arc"));
		pathMap.put("z8", ArcticAction.load("arc/z8.arc"));
		pathMap.put("z9", ArcticAction.load("arc/z9.arc"));
		pathMap.put("z10", ArcticAction.load("arc/z10.arc"));
		// bz7 gets animation data here but has no entry in routeMaps below.
		pathMap.put("bz7", ArcticAction.load("arc/bz7.arc"));
		
		pathMap.put("b1", ArcticAction.load("arc/b1.arc"));
		pathMap.put("b2", ArcticAction.load("arc/b2.arc"));
		pathMap.put("b3", ArcticAction.load("arc/b3.arc"));
		pathMap.put("b4", ArcticAction.load("arc/b4.arc"));
		pathMap.put("b5", ArcticAction.load("arc/b5.arc"));
		pathMap.put("b6", ArcticAction.load("arc/b6.arc"));
		
		// The FoundType argument picks which kind of collection the listener returns. The casts
		// are unchecked, so a mismatch between the query, the FoundType and the target type fails
		// here with a ClassCastException or later when elements are read.
		equipments = (Equipments<Equipment>) GameManager.getIntance().getListener().getObject("select * from equipments", FoundType.EQUIPMENT);
		monsters = (Monsters<Monster>) GameManager.getIntance().getListener().getObject("select * from monsters", FoundType.MONSTER);
		tasks = (Tasks<TaskInfo>) GameManager.getIntance().getListener().getObject("select * from tasks", FoundType.TASKS);
		roles = (Roles<RoleInfo>) GameManager.getIntance().getListener().getObject("select * from role", FoundType.ROLE);
		
		// Values are fully qualified class names kept as plain strings, so the compiler doesn't
		// check them: renaming or moving one of those classes leaves a stale string here. The z
		// and b keys match pathMap keys; the rw, sk and bz7 keys have no entry.
		routeMaps = new HashMap<String, String>();	
		routeMaps.put("z1", "org.evdevel.ssfm.monster.DashMonster");
		routeMaps.put("z2", "org.evdevel.ssfm.monster.DashMonster");
		routeMaps.put("z3", "org.evdevel.ssfm.monster.AloneMonster");
		routeMaps.put("z4", "org.evdevel.ssfm.monster.AloneMonster");
		routeMaps.put("z5", "org.evdevel.ssfm.monster.AloneMonster");
		routeMaps.put("z6", "org.evdevel.ssfm.monster.SectorMonster");
		routeMaps.put("z7", "org.evdevel.ssfm.monster.LaserLightMonster");
		routeMaps.put("z8", "org.evdevel.ssfm.monster.MeleeMonster");
		routeMaps.put("z9", "org.evdevel.ssfm.monster.SectorMonster");
		routeMaps.put("z10", "org.evdevel.ssfm.monster.AloneMonster");
		
		routeMaps.put("b1","org.evdevel.ssfm.monster.BossMonster");
		routeMaps.put("b2","org.evdevel.ssfm.monster.BossMonster");
		routeMaps.put("b3","org.evdevel.ssfm.monster.BossMonster");
		routeMaps.put("b4","org.evdevel.ssfm.monster.BossMonster");
		routeMaps.put("b5","org.evdevel.ssfm.monster.BossMonster");
		routeMaps.put("b6","org.evdevel.ssfm.monster.BossMonster");
		
		
	}
	
	/**
	 * Only queues loads; none of these assets can be fetched until the asset manager has finished
	 * loading them.
	 */
	@Override
	public void loadAssets() {
		
		assetManager.load("img/public.pack", TextureAtlas.class);
		assetManager.load("img/ui.pack", TextureAtlas.class);
		assetManager.load("rw/rw.pack", TextureAtlas.class);
		
		assetManager.load("circle.png", Texture.class);
		assetManager.load("music/menu.ogg", Music.class);
		assetManager.load("music/home.ogg", Music.class);

		assetManager.load("music/m0.ogg", Music.class);
		assetManager.load("music/m1.ogg", Music.class);
		assetManager.load("music/m2.ogg", Music.class);
		assetManager.load("music/m3.ogg", Music.class);
		assetManager.load("music/m4.ogg", Music.class);
		assetManager.load("music/m5.ogg", Music.class);
		
		
		assetManager.load("skin/default.json", Skin.class);
		
		// The pool is created from the same asset manager. loadSound's build and unloadAssets'
		// unload both use this field, so both need this method to have run first, or they hit a
		// null pool.
		soundPool = new SoundPool(assetManager);
		
		BaseGame.getIntance().setEffect(Singleton.getIntance().getEffect());
		
		// The paths come from the static fields below, so changing one of those fields before this
		// call changes which file gets queued.
		soundPool.load(sound_bossdead,sound_jiaxue,sound_chijingbi,
				sound_win,sound_win2,sound_click,sound_lei,sound_leixiao,
				sound_shoot,sound_xuligongji,sound_xulimanzhi,sound_zhuangbei,sound_jingzhangongjitie,sound_jingzhangongjimu);
	}
	
	@Override
	protected void loadSound() {
		soundPool.build();
	}
	
	/**
	 * Reads atlas_public and atlas_ui, which getTextures sets. TextureAtlas.findRegion returns
	 * null for an unknown name, so a missing region leaves its field null instead of failing here.
	 */
	@Override
	protected void loadTextures() {
		click_button=atlas_public.findRegion("29");
		registBackground=atlas_ui.findRegion("49");
		backgroud=atlas_ui.findRegion("130");
		
		setting_font = atlas_public.findRegion("52");
		setting_font_big = atlas_public.findRegion("83");
		help_font=atlas_public.findRegion("53");
		help_font_big=atlas_public.findRegion("82");
		
		other_backgroud = atlas_public.findRegion("1");
		
		gameMusic_font = atlas_public.findRegion("84");
		gameSounds_font = atlas_public.findRegion("85");
		
		sliderBackgroud = atlas_public.findRegion("31");
		sliderKnob = atlas_public.findRegion("30");
		sliderKnobBefore = atlas_public.findRegion("32");
		
		// Index order comes from this array literal; callers index these arrays by position.
		yesorno = new AtlasRegion[]{atlas_public.findRegion("69"),atlas_public.findRegion("70")};
		
		shopBackground1 = atlas_public.findRegion("33");
		
		// The two entries come from different atlases: index 0 is from the ui atlas and index 1
		// from the public atlas.
		titleBar = new AtlasRegion[]{atlas_ui.findRegion("10"),atlas_public.findRegion("111")};
		
		taskTitle = atlas_ui.findRegion("36");
		
		// The four 63s are the left, right, top and bottom borders that stay fixed when drawn; for
		// a region 200 pixels wide, only the middle 74 pixels stretch.
		border = new NinePatch(atlas_public.findRegion("21"),63,63,63,63);
		
		chatRoomContentBackground = atlas_public.findRegion("47");
		
		yellowBack = atlas_public.findRegion("45");
		
		// The order is not ascending by region name: index 0 is region 201 and index 1 is region
		// 200.
		roleImage = new AtlasRegion[]{atlas_public.findRegion("201"),atlas_public.findRegion("200"),atlas_public.findRegion("202"),atlas_public.findRegion("203")};
		
		friend_roleImage = atlas_ui.findRegion("5");
		
		menuButton_Big = atlas_public.findRegion("108");
		nextButton_Big = atlas_public.findRegion("107");
	}
	

	@Override
	public void unloadAssets() {
		// Each isLoaded check skips a path that was never loaded or is already released, so this
		// can run more than once without calling unload on a missing asset. Sound files are not
		// listed here; the sound pool releases them.
		if(assetManager.isLoaded("img/public.pack"))
			assetManager.unload("img/public.pack");
		if(assetManager.isLoaded("img/ui.pack"))
			assetManager.unload("img/ui.pack");
		if(assetManager.isLoaded("rw/rw.pack"))assetManager.unload("rw/rw.pack");
		
		if(assetManager.isLoaded("circle.png"))
			assetManager.unload("circle.png");
		if(assetManager.isLoaded("music/menu.ogg"))
			assetManager.unload("music/menu.ogg");
		if(assetManager.isLoaded("music/home.ogg"))
			assetManager.unload("music/home.ogg");
		if(assetManager.isLoaded("music/m0.ogg"))
			assetManager.unload("music/m0.ogg");
		if(assetManager.isLoaded("music/m1.ogg"))
			assetManager.unload("music/m1.ogg");
		if(assetManager.isLoaded("music/m2.ogg"))
			assetManager.unload("music/m2.ogg");
		if(assetManager.isLoaded("music/m3.ogg"))
			assetManager.unload("music/m3.ogg");
		if(assetManager.isLoaded("music/m4.ogg"))
			assetManager.unload("music/m4.ogg");
		if(assetManager.isLoaded("music/m5.ogg"))
			assetManager.unload("music/m5.ogg");
		if(assetManager.isLoaded("skin/default.json"))
			assetManager.unload("skin/default.json");
		// Not guarded like the lines above: it needs loadAssets to have created the pool.
		soundPool.unload();
	}

	/**
	 * These public static fields are the shared state that other classes read; they stay null
	 * until loadAssets, getTextures and loadTextures fill them.
	 */
	public static TextureAtlas.AtlasRegion[]fightroleImages;
	public static TextureAtlas atlas_public,atlas_rw ;
	public static TextureAtlas atlas_ui;
	public static Texture circle ;
	public static AtlasRegion backgroud;
	public static AtlasRegion registBackground;
	
	public static Music m0,m1,m2,m3,m4,m5;
	public static Music mmenu ;
	public static Music mhome ;
	
	/**
	 * These paths are passed to soundPool.load in loadAssets; they are not final, so a value
	 * changed before that call changes which file is queued.
	 */
	public static String sound_bossdead="sound/bossdead.ogg";
	public static String sound_jiaxue="sound/jiaxue.ogg";
	public static String sound_chijingbi="sound/chijingbi.ogg";
	public static String sound_win="sound/win.ogg";
	public static String sound_win2="sound/win2.ogg";
	public static String sound_click="sound/click.ogg";
	public static String sound_lei="sound/lei.ogg";
	public static String sound_leixiao="sound/leixiao.ogg";
	public static String sound_shoot="sound/shoot.ogg";
	public static String sound_xuligongji="sound/xuligongji.ogg";
	public static String sound_xulimanzhi="sound/xulimanzhi.ogg";
	public static String sound_zhuangbei="sound/zhuangbei.ogg";
	public static String sound_jingzhangongjitie="sound/jingzhangongjitie.ogg";
	public static String sound_jingzhangongjimu="sound/jingzhangongjimu.ogg";
	

	public static SoundPool soundPool;
	/**
	 * Filled by getTextures: animation data per key, loaded from arc/<key>.arc.
	 */
	public static Map<String, ArcticAction.Anim[]> pathMap;
	public static Equipments<Equipment> equipments;
	public static Monsters<Monster> monsters;
	public static Tasks<TaskInfo> tasks;
	public static Roles<RoleInfo> roles;
	public static Map<String, String> routeMaps;
	
	public static AtlasRegion setting_font,setting_font_big,help_font,help_font_big,click_button,yellowBack,other_backgroud,
		gameMusic_font,gameSounds_font,sliderBackgroud,sliderKnob,sliderKnobBefore,shopBackground1,taskTitle;
	public static NinePatch border;
	
	public static AtlasRegion[] yesorno;
	public static AtlasRegion[] titleBar;
	public static AtlasRegion chatRoomContentBackground;
	public static AtlasRegion[]roleImage;
	public static AtlasRegion friend_roleImage,menuButton_Big,nextButton_Big;
}
