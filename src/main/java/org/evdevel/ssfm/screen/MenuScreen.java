/*
 * Builds the start menu: a logo, a carousel of main options stepped by back and next arrows, and a
 * hidden column of login and registration buttons. One shared click listener serves all of them
 * and branches on each actor's name. The carousel position lives in index, which picks both the
 * caption image and the action of the centre button. Menu actions send login or regist requests
 * through the controller. The @Request handlers below take the server's replies, store the user
 * info and switch to the home or shop screen.
 */
package org.evdevel.ssfm.screen;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.GameScreen;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.HorizontalGroup;
import org.evdevel.ssfm.MessageDialog;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadMenuAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.dialog.AboutDialog;
import org.evdevel.ssfm.dialog.HelpDialog;
import org.evdevel.ssfm.dialog.LoginDialog;
import org.evdevel.ssfm.dialog.RegistDialog;
import org.evdevel.ssfm.dialog.SettingDialog;
import org.evdevel.ssfm.entity.UserInfo;
import org.evdevel.ssfm.enums.LoadType;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.utils.Tools;

/**
 * 开始界面
 */

public class MenuScreen extends GameScreen {
	/**
	 * fontImage is the caption inside the centre button; its drawable is swapped to show the
	 * option that index points at.
	 */
	private Image fontImage,nextImage,backImage;
	private Division menuDiv,secondDiv;
	/**
	 * Ranges from 0 to oneLevelButton.length - 1 and also selects the case in the centre-button
	 * switch.
	 */
	private int index;//控制主菜单文字图片显示
	
	@Override
	protected void loadData() {
		
	}
	
	/**
	 * Fills the 960 by 540 stage with one atlas region as the backdrop.
	 */
	protected Image setBackgroud() {
		Image image=new Image(PubAssets.atlas_ui.findRegion("136"));
		image.setSize(960, 540);
		return image;
	}
	
	@Override
	protected void build() {
		super.build();
		// Reset so a rebuilt screen starts on the first option, which the click switch maps to
		// login().
		this.index = 0;
		Image logoImage=new Image(PubAssets.atlas_public.findRegion("106"));
		logoImage.setPosition((backStage.getWidth()-logoImage.getWidth())/2 +20, backStage.getHeight()-logoImage.getHeight()+10);
		backStage.addActor(logoImage);
		// Both menus must exist before any click arrives, because the shared listener reads
		// menuDiv, secondDiv, fontImage and the arrow images directly.
		oneLevel();
		secondLevel();
	}
	
	public void oneLevel(){
		menuDiv=new Division();
		
		// The back arrow reuses the next-arrow texture flipped horizontally; a new TextureRegion
		// is made so the flip does not alter the shared LoadMenuAssets region.
		TextureRegion region = new TextureRegion(LoadMenuAssets.nextButton_Big);
		region.flip(true, false);
		backImage=new Image(region);
		// Names matter: the listener dispatches on back, next, button and numeric strings.
		backImage.setName("back");
		backImage.addListener(clickListener);
		
		TextureRegion region1 = new TextureRegion(LoadMenuAssets.nextButton_Big);
		nextImage=new Image(region1);
		nextImage.setName("next");
		nextImage.addListener(clickListener);
		
        
		HorizontalGroup button = new HorizontalGroup();
		button.setBackground(new TextureRegionDrawable(LoadMenuAssets.menuButton_Big));
		button.setSize(LoadMenuAssets.menuButton_Big.getRegionWidth()*0.7f,LoadMenuAssets.menuButton_Big.getRegionHeight()*0.7f);
		fontImage = new Image(LoadMenuAssets.oneLevelButton[0]);
		button.addActor(fontImage);		
		button.setName("button");			
		button.addListener(clickListener);
		
		// Centring the origins makes the 0.7 scale and the press-time 0.8 scale act around each
		// actor's middle instead of its lower-left corner.
		button.setOrigin(button.getWidth() / 2, button.getHeight() / 2);
		nextImage.setOrigin(nextImage.getWidth()/2, nextImage.getHeight()/2);
		backImage.setOrigin(backImage.getWidth()/2, backImage.getHeight()/2);
		
		nextImage.setScale(0.7f);
		button.setScale(0.7f);
		backImage.setScale(0.7f);
		
		menuDiv.add(backImage);
		menuDiv.add(button);
		menuDiv.add(nextImage);
		menuDiv.pack();
		// Centred horizontally, 50 units above the stage bottom.
		menuDiv.setPosition((backStage.getWidth() - menuDiv.getWidth()) / 2, 50);
		backStage.addActor(menuDiv);
	}
	
	public void secondLevel(){
		secondDiv = new Division();
		// Each submenu button is named by its array index so the listener can parse the name back
		// to a case number.
		for (int i = 0; i < LoadMenuAssets.twoLevelButton.length; i++) {
			HorizontalGroup button = new HorizontalGroup();
			button.setSize(LoadMenuAssets.menuButton_Small.getRegionWidth(), LoadMenuAssets.menuButton_Small.getRegionHeight());
			button.setBackground(new TextureRegionDrawable(LoadMenuAssets.menuButton_Small));
			Image image = new Image(LoadMenuAssets.twoLevelButton[i]);
			button.addActor(image);
			button.setName(i+"");
			button.addListener(clickListener);
			// row() stacks the buttons vertically with 15 units of space above each.
			secondDiv.add(button).padTop(15).row();
		}
		secondDiv.pack();
		secondDiv.setPosition((backStage.getWidth() - secondDiv.getWidth()) / 2, 5);
		backStage.addActor(secondDiv);
		// Hidden at start so the main menu shows first; case 4 of the submenu hides this column
		// again and restores the main menu.
		secondDiv.setVisible(false);
	}
	
	
	/**
	 * The else branch parses the actor name as an integer, so this listener must only be attached
	 * to actors named next, back, button or a number, or Integer.valueOf throws
	 * NumberFormatException.
	 */
	ClickListener clickListener = new ClickListener_sound() {
		
		public void refresh() { //刷新主菜单文字图片
			fontImage.setDrawable(new TextureRegionDrawable(LoadMenuAssets.oneLevelButton[index]));
		}
		
		// Enlarges a pressed arrow from 0.7 to 0.8 as press feedback; touchUp puts it back.
		public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
			if(event.getListenerActor().getName().equals("next")){
				nextImage.setScale(0.8f);
			}else if(event.getListenerActor().getName().equals("back")){
				backImage.setScale(0.8f);
			}
			return super.touchDown(event, x, y, pointer, button);
		}
		
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			if(event.getListenerActor().getName().equals("next")){
				// The origin is re-centred before shrinking so the arrow scales about its middle.
				nextImage.setOrigin(nextImage.getWidth()/2, nextImage.getHeight()/2);
				nextImage.setScale(0.7f);
			}else if(event.getListenerActor().getName().equals("back")){
				backImage.setOrigin(backImage.getWidth()/2, backImage.getHeight()/2);
				backImage.setScale(0.7f);
			}
			super.touchUp(event, x, y, pointer, button);
		}		
		
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);	
			 if (event.getListenerActor().getName().equals("next")) {
				// Stepping forward skips 6 and wraps past the end to 0; for example with seven
				// captions, next from 5 reaches 6, jumps to 7, which exceeds 6, and returns to 0.
				index++;
				if (index == 6)//跳过第6项
					index++;
				if (index > LoadMenuAssets.oneLevelButton.length - 1)
					index = 0;
				refresh();
			} else if (event.getListenerActor().getName().equals("back")) {
				// Stepping back skips 6 the same way and wraps below 0 to the last caption index.
				index--;
				if (index == 6)//跳过第6项
					index--;
				if (index < 0)
					index = LoadMenuAssets.oneLevelButton.length - 1;
				refresh();
			}else if (event.getListenerActor().getName().equals("button")) {
				// Only indexes 0 to 5 have an action; any other index does nothing when the centre
				// button is pressed.
				switch (index) {
				case 0:
					login();
					break;
				case 1://更多游戏
					GameManager.getIntance().getListener().moreGame();
					break;
				case 2:
					new SettingDialog().show(getGameStage());
					break;
				case 3:
					new HelpDialog().show(getGameStage());;
					break;
				case 4:
					new AboutDialog().show(getGameStage());
					break;
				case 5://退出
					// Sends offline with an empty body, then asks the platform listener to exit.
					BaseGame.getIntance().controller.send("offline", new JSONObject(), false);
					GameManager.getIntance().getListener().exitGame();
					break;
				}
			}else {
				switch (Integer.valueOf(event.getListenerActor().getName())) {
				case 0://登陆
					// On desktop the stored credentials are not read: a fixed login name and
					// password are sent instead, and the case ends early, leaving isContinueGame
					// unchanged.
					if(Gdx.app.getType() == Application.ApplicationType.Desktop){
						JSONObject data = new JSONObject();
						try {
							data.put("user_loginname", "admin");
							data.put("user_password", "admin");
							GameManager.getIntance().controller.send("login", data);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						break;
					}
					// Elsewhere this follows the same path as login(): the platform returns a
					// string array whose first two entries are name and password, or null when
					// none is stored.
					Object loginData = BaseGame.getIntance().getListener().getInfo();
					if(loginData == null){
						BaseGame.getIntance().getListener().showToast("未获取您的用户名或密码，请注册！");
					}else {
						// Clearing the shop flag makes the login reply open HomeScreen rather than
						// ShopScreen.
						Singleton.getIntance().setMenuToShop(false);
						String[] info = (String[]) loginData;
						JSONObject data = new JSONObject();
						try {
							data.put("user_loginname", info[0]);
							data.put("user_password", info[1]);
							GameManager.getIntance().controller.send("login", data);
							// Marks this login as using stored credentials, so the reply handler
							// does not overwrite them with LoginDialog's temporary ones.
							isContinueGame = true;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case 1://账号登录
					new LoginDialog().show(backStage);
					break;
				case 2://快速注册
					// Quick registration sends only the isquickRegist flag; regist reads the new
					// name and password back from the reply.
					JSONObject data = new JSONObject();
					try {
						data.put("isquickRegist", true);
						GameManager.getIntance().controller.send("regist", data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					break;
				case 3://注册
					new RegistDialog().show(backStage);
					break;
				case 4://返回登陆
					secondDiv.setVisible(false);
					menuDiv.setVisible(true);
					break;
				}
			}
		}
	};
	
	/**
	 * True while a login built from stored credentials awaits its reply; the failure branch of the
	 * reply handler resets it.
	 */
	private boolean isContinueGame;
	/**
	 * Action of the centre button at index 0: with no stored credentials it falls back to quick
	 * registration, otherwise it logs in with the stored pair.
	 */
	private void login(){
		Object loginData = BaseGame.getIntance().getListener().getInfo();
		if(loginData == null){
			JSONObject data = new JSONObject();
			try {
				data.put("isquickRegist", true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			GameManager.getIntance().controller.send("regist", data);
		}else {
			Singleton.getIntance().setMenuToShop(false);
			String[] info = (String[]) loginData;
			JSONObject data = new JSONObject();
			try {
				data.put("user_loginname", info[0]);
				data.put("user_password", info[1]);
				GameManager.getIntance().controller.send("login", data);
				isContinueGame = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Handles the login reply; a reply without a code key is ignored, code 0 means success, and
	 * any other code shows the info text as a toast.
	 */
	@Request("login")
	public void login(@SrcParam JSONObject data){
		System.err.println("@@@@@@@@@@@@@@@@@@@@@@@@");
		if(data.has("code")){
			try {
				if(data.getInt("code") == 0){
					JSONObject userinfo = data.getJSONObject("data");
					// The data object is converted into a UserInfo and kept in the Singleton for
					// later screens.
					UserInfo info = (UserInfo) Tools.getObjectByMap(userinfo, UserInfo.class);
					Singleton.getIntance().setUserInfo(info);
					// A login typed into LoginDialog saves that name and password, so the
					// stored-credential path in login() can reuse them.
					if(!isContinueGame){
						BaseGame.getIntance().getListener().setInfo(LoginDialog.tempLoginName, LoginDialog.temppassword);
					}
					// The shop flag decides the destination; both paths load through DISS_LOAD
					// with the home state.
					if(Singleton.getIntance().isMenuToShop()){
						BaseGame.getIntance().change(new ShopScreen(), LoadType.DISS_LOAD, Assets.STATED_HOME, true);
					}else {
						GameManager.getIntance().change(new HomeScreen(), LoadType.DISS_LOAD, Assets.STATED_HOME, true);
					}
				}else {
					BaseGame.getIntance().getListener().showToast( data.getString("info"));
					isContinueGame = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Handles the registration reply: code 0 stores the user info, anything else shows the info
	 * text as a toast.
	 */
	@Request("regist")
	public void regist(@SrcParam JSONObject data){
		try {
			if(data.getInt("code") == 0){
				JSONObject userinfo = data.getJSONObject("data");
				UserInfo info = (UserInfo) Tools.getObjectByMap(userinfo, UserInfo.class);
				Singleton.getIntance().setUserInfo(info);
				// A quick registration reply carries generated credentials, which are saved and
				// shown in a dialog before leaving the menu.
				if(data.getBoolean("isquickRegist")){
					String uname = data.getString("user_loginname");
					String upwd = data.getString("user_password");
					BaseGame.getIntance().getListener().setInfo(uname, upwd);
					MessageDialog dialog = new MessageDialog("确定", null, "用户账号:"+uname+"\n密码:"+upwd+"\n请牢记!");
					dialog.show(backStage);
					// Confirm moves on to HomeScreen, so the screen change waits for this click.
					dialog.setLeftClickListener(new OnClickListener() {
						@Override
						public void onClick(Actor source) {
							GameManager.getIntance().change(new HomeScreen(), LoadType.DISS_LOAD, Assets.STATED_HOME, true);
						}
					});
					dialog.setRightClickListener(new OnClickListener() {
						@Override
						public void onClick(Actor source) {
							BaseGame.getIntance().controller.send("offline", new JSONObject(), false);
							hide();
						}
					});

				}else {
					
					// A regular registration switches to HomeScreen at once and stores the name
					// and password kept by RegistDialog.
					GameManager.getIntance().change(new HomeScreen(), LoadType.DISS_LOAD, Assets.STATED_HOME, true);
					BaseGame.getIntance().getListener().setInfo(RegistDialog.tempLoginName, RegistDialog.temppassword);
				}
			}else {
				BaseGame.getIntance().getListener().showToast(data.getString("info"));
				System.out.println(data.getString("info"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
