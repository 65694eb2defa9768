/*
 * Game entry point that records itself in a static field on construction. It connects the client
 * network service, opens the menu screen first, and chooses background music by the type of each
 * screen.
 */
package org.evdevel.ssfm;

import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.base.BaseScreen;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;
import com.evdevel.ssfm.network.ClientNetService;

import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.enums.LoadType;
import org.evdevel.ssfm.screen.FightScreen;
import org.evdevel.ssfm.screen.HomeScreen;
import org.evdevel.ssfm.screen.MapSelectScreen;
import org.evdevel.ssfm.screen.MenuScreen;
import org.evdevel.ssfm.screen.SectionSelectScreen;
import org.evdevel.ssfm.screen.UIScreen;

public class GameManager extends BaseGame {

	private static GameManager intance;

	/**
	 * Returns null until a GameManager has been constructed.
	 */
	public static GameManager getIntance() {
		return intance;
	}

	public GameManager(KeyBoardInterface keyboardInterface) {
		super(keyboardInterface);
		intance = this;
	}

	@Override
	public void initFirstScreen() {
		controller = new ClientNetService(this, "203.0.113.10", 7405);
		controller.connect("");
		change(new MenuScreen(), LoadType.NODISS_LOAD, Assets.STATED_MENU, true);
	}

	@Override
	public void setMusic(BaseScreen screen, boolean ignoreMusicPlaying) {
		// When ignoreMusicPlaying is false, nothing changes. Otherwise the playing track is
		// stopped and a new one is picked by screen type; for a screen type not listed, curMusic
		// keeps the previous track, which is then played again at the current volume.
		if (ignoreMusicPlaying) {
			if (curMusic != null && curMusic.isPlaying()) {
				curMusic.stop();
			}
			if (screen instanceof MenuScreen) {
				curMusic = PubAssets.mmenu;
			} else if (screen instanceof HomeScreen || screen instanceof UIScreen || screen instanceof MapSelectScreen) {
				curMusic = PubAssets.mhome;
			} else if (screen instanceof FightScreen || screen instanceof SectionSelectScreen) {
				curMusic = PubAssets.m0;
			}
			if (curMusic != null) {
				curMusic.setVolume(getVolume());
				curMusic.play();
			}
		}
	}

}
