/*
 * Pause menu with four stacked buttons: the first two toggle music and effect volume on
 * GameManager, and the last two forward clicks to a listener the caller supplies. show() and
 * hide() set and clear Singleton's pause flag. build() must run before setClickListener, which
 * walks the buttons list to wire every button.
 */
package org.evdevel.ssfm.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.TextButton;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.utils.Singleton;

/**
 * 游戏暂停对话框
 * 
 * 
 */
public class GamePause extends BaseDialog {

	private List<TextButton> buttons;
	private String[] strArray;
	public OnClickListener clickListener;
	/**
	 * Turning off stores the current volume in Singleton; turning on restores it, or 1f if the
	 * stored value is 0. For example at 0.6 a click saves 0.6 and sets 0, and the next click sets
	 * 0.6 again.
	 */
	OnClickListener musicListener = new OnClickListener() {

		@Override
		public void onClick(Actor actor) {
			if (GameManager.getIntance().getVolume() == 0) {
				GameManager
						.getIntance()
						.setVolume(
								(Singleton.getIntance().getLastMusic() == 0 ? 1f
										: Singleton.getIntance().getLastMusic()));
				buttons.get(0).setText("声音开");
			} else {
				Singleton.getIntance().setLastMusic(
						GameManager.getIntance().getVolume());
				GameManager.getIntance().setVolume(0);
				buttons.get(0).setText("声音关");
			}
		}
	};
	/**
	 * Same toggle for sound effects, remembering the level through Singleton's last-sound value.
	 */
	OnClickListener soundListener = new OnClickListener() {

		@Override
		public void onClick(Actor actor) {
			if (GameManager.getIntance().getEffect() == 0) {
				GameManager
						.getIntance()
						.setEffect(
								(Singleton.getIntance().getLastSound() == 0 ? 1f
										: Singleton.getIntance().getLastSound()));
				buttons.get(1).setText("音效开");
			} else {
				Singleton.getIntance().setLastSound(
						GameManager.getIntance().getEffect());
				GameManager.getIntance().setEffect(0);
				buttons.get(1).setText("音效关");
			}
		}
	};

	@Override
	public void build() {
		strArray = new String[] { "声音", "音效", "回到游戏", "退出战斗" };

		buttons = new ArrayList<TextButton>();
		for (int i = 0; i < strArray.length; i++) {
			TextButton temp = TextButton.make(strArray[i],
					PubAssets.atlas_public.findRegion("11"));
			// Each button is named by its index, "0" to "3", which a listener can read from the
			// clicked actor.
			temp.setName(String.valueOf(i));
			buttons.add(temp);
			this.add(temp);
			row().padTop(20);
		}
		// Replaces the plain labels so the first two buttons show the current on or off state.
		if(GameManager.getIntance().getVolume()==0)
			buttons.get(0).setText("声音关");
		else
			buttons.get(0).setText("声音开");
			
		if(GameManager.getIntance().getEffect()==0)
			buttons.get(1).setText("音效关");
		else
			buttons.get(1).setText("音效开");

	}

	@Override
	public void hide() {
		super.hide();
		Singleton.getIntance().setPause(false);
	}

	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
		for (int i = 0; i < buttons.size(); i++) {
			TextButton button = buttons.get(i);
			if (i == 0) {
				button.setOnClickListener(musicListener);
			} else if (i == 1) {
				button.setOnClickListener(soundListener);

			} else {
				// Buttons 2 and 3 share the caller's listener.
				button.setOnClickListener(clickListener);
			}

		}
	}

	@Override
	public Dialog show(Stage stage) {
		Singleton.getIntance().setPause(true);
		return super.show(stage);
	}
}
