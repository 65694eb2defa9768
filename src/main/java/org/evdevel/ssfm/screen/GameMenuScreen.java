/*
 * Shows the in-game menu: three stacked buttons for help, settings and going back, all handled by
 * one click listener that reads each button's name as its action. Help and settings open dialogs,
 * while going back first asks for confirmation, then switches to MenuScreen and sends an offline
 * message to the controller.
 */
package org.evdevel.ssfm.screen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.ssfm.Button;
import org.evdevel.ssfm.MessageDialog;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.dialog.HelpDialog;
import org.evdevel.ssfm.dialog.SettingDialog;
import org.evdevel.ssfm.enums.LoadType;

//游戏菜单
public class GameMenuScreen extends UIScreen{
	
	private void showMenu(){
		TextureAtlas.AtlasRegion[] b = new TextureAtlas.AtlasRegion[3];
		b[0] = PubAssets.help_font;
		b[1] = PubAssets.setting_font;
		b[2] = LoadHomeAssets.back_font;
	
		// Buttons are named by their array position and placed 100 apart from y 300 downward, so
		// help sits at 300, settings at 200 and back at 100.
		for(int i = 0;i<b.length;i++){
			Button button = Button.make(LoadHomeAssets.button, b[i]);
			button.setName(String.valueOf(i));
			button.setPosition(340, 300-i*100);
			button.addListener(listener);
			gameLayout.addActor(button);
		}
		
	}
	@Override
	protected void build() {
		super.build();
		showMenu();
	}
	@Override
	protected void loadData() {
		
	}
	@Override
	protected Image setTitle() {
		return new Image(LoadHomeAssets.menu_font);
	}
	
	//监听
	ClickListener listener = new ClickListener_sound() {

		@Override
		public void clicked(InputEvent event, float x, float y) {
			// The name set in showMenu selects the action: 0 help, 1 settings, 2 back.
			int index = Integer.valueOf(event.getListenerActor().getName());
			System.out.println(event.getListenerActor().getName());
			switch (index) {
			case 0: //帮助
				HelpDialog dialog = new HelpDialog();
				dialog.show(getGameStage());
				
				break;
			case 1:// 设置
				SettingDialog settingDialog = new SettingDialog();
				settingDialog.show(getGameStage());
				break;
			case 2://返回
				MessageDialog backDialog = MessageDialog.make(PubAssets.yesorno[0],PubAssets.yesorno[1], LoadHomeAssets.back_font);
				// Leaving happens only on the left (yes) button: the screen changes first, and
				// then the offline message is sent.
				backDialog.setLeftClickListener(new OnClickListener() {
					@Override
					public void onClick(Actor actor) {
						BaseGame.getIntance().change(new MenuScreen(), LoadType.NODISS_LOAD, Assets.STATED_MENU, true);
						BaseGame.getIntance().controller.send("offline");
					}
				});
				backDialog.show(gameStage);
				break;
			}
		}
	}; 
	
}
