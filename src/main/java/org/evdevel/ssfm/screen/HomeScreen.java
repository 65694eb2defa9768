/*
 * Builds the home screen and fills it from the server's reply. The player panel holds a role
 * picture, rows for level, nickname, title and score, a coin and yuanbao row, and a profession
 * badge, with a menu bar to the right. `loadData` sends "updateHome", and sends "getTaskInfo" only
 * when no day task info is cached; the methods tagged with the same request names take the JSON
 * replies. `updateHome` stores the user and hero in the `Singleton`, fills the labels and shows
 * the hidden groups. If the tutorial flag is 0 it then asks whether to start the tutorial.
 */
package org.evdevel.ssfm.screen;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.GameScreen;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.HorizontalGroup;
import org.evdevel.ssfm.MessageDialog;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.dialog.TeachDialog;
import org.evdevel.ssfm.drawable.HomeBackgroud;
import org.evdevel.ssfm.drawable.HomeMenuBar;
import org.evdevel.ssfm.drawable.PlayerInfoPanel;
import org.evdevel.ssfm.entity.DayTaskInfo;
import org.evdevel.ssfm.entity.Hero;
import org.evdevel.ssfm.entity.UserInfo;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.utils.Tools;

/**
 * 主界面
 */
public class HomeScreen extends GameScreen{
	/**
	 * Static, so other code can read the last nickname set by `updateHome` without holding a
	 * `HomeScreen`.
	 */
	public static String user_nickname;
	private Label lvLabel , nickNameLabel , chLabel , integralLabel ;//等级.昵称,称号.积分
	private Image vipImage;//VIP图片
	private HorizontalGroup roleImage , professionDiv;// 角色图标，职业
	private Label coinLabel , yuanbaoLabel; //金币.元宝;
	private Division infoDivision;// 信息
	private Division playerInfoDiv;// 人物信息
	private Label professionLabel; // 职业
	@Override
	protected void build() {
		super.build();
		PlayerInfoPanel panel = new PlayerInfoPanel();
		// Sized to the panel and added as its child, so everything placed in `playerInfoDiv` is
		// drawn within the panel. The nine-patch keeps 10-pixel borders and stretches only the
		// middle.
		playerInfoDiv = new Division(panel.getWidth() , panel.getHeight());
		playerInfoDiv.setBackground(new NinePatchDrawable(new NinePatch(LoadHomeAssets.atlas_home.findRegion("127"), 10, 10, 10, 10)));
		panel.addActor(playerInfoDiv);
		/*****************HORIZONTAL ***********************/
		roleImage = new HorizontalGroup();
		// Sized from roleImage[1] before any profession is known; updateHome later swaps the
		// background for roleImage[profession], which is assumed to have the same size.
		roleImage.setSize(LoadHomeAssets.roleImage[1].getRegionWidth(), LoadHomeAssets.roleImage[1].getRegionHeight());
		playerInfoDiv.add(roleImage).row();
		
		infoDivision = new Division();
		/*****************InfoPanel ***********************/
		lvLabel = new Label("", Assets.skin);
		lvLabel.setWidth(playerInfoDiv.getWidth() - 50);
		nickNameLabel = new Label("" , Assets.skin);
		lvLabel.setWidth(playerInfoDiv.getWidth() - 50);
		chLabel = new Label("" , Assets.skin);
		lvLabel.setWidth(playerInfoDiv.getWidth() - 50);
		integralLabel = new Label("" , Assets.skin);
		lvLabel.setWidth(playerInfoDiv.getWidth() - 50);
		infoDivision.add(lvLabel).left().padLeft(20).row();
		infoDivision.add(nickNameLabel).left().padLeft(20).row();
		infoDivision.add(chLabel).left().padLeft(20).row();
		infoDivision.add(integralLabel).left().padLeft(20).row();
		// Packed while the labels still hold empty text, so the rows take their size from empty
		// labels until updateHome fills them in.
		infoDivision.pack();
		/*****************infoDivision ***********************/
		Image coin = new Image(LoadHomeAssets.coin);
		Image yuanbao = new Image(LoadHomeAssets.yuanbao);
		
		// Each currency row is half the panel wide, and both take their height from the coin
		// image. They are added to `infoDivision` without `row()`, so they sit side by side in one
		// row.
		Division coinDiv = new Division(panel.getWidth()/2 , coin.getHeight());
		// The placeholder text only shows until updateHome sets the real amount.
		coinLabel = new Label("999999999" , Assets.skin);
		/*****************Coin ***********************/
		coinDiv.add(coin).left().padLeft(5);
		coinDiv.add(coinLabel  , true).padLeft(5);
		
		Division yuanbaoDiv = new Division(panel.getWidth()/2 , coin.getHeight());
		yuanbaoLabel = new Label("999999999" , Assets.skin);
		/*****************Yuanbao***********************/
		yuanbaoDiv.add(yuanbao).left().padLeft(15);
		yuanbaoDiv.add(yuanbaoLabel  , true).padLeft(5);
		
		infoDivision.add(coinDiv);
		infoDivision.add(yuanbaoDiv);
		/*****************zhiypanel***********************/
		professionDiv = new HorizontalGroup();
		professionDiv.setBackground(new TextureRegionDrawable(LoadHomeAssets.profession_background));
		professionDiv.setSize(LoadHomeAssets.profession_background.getRegionWidth() ,
				LoadHomeAssets.profession_background.getRegionHeight());
		professionLabel = new Label("",  Assets.skin);
		// `professionDiv` has not been positioned yet, so this puts the label at (19, 90) inside
		// the badge.
		professionLabel.setPosition(professionDiv.getX() + 19 , professionDiv.getY() + 90);
		professionDiv.addActor(professionLabel, true);
		// Placed with `addActor` and an absolute position rather than a table cell. The badge
		// therefore overlaps the panel, 110 pixels left of its right edge and 40 pixels up.
		professionDiv.setPosition(playerInfoDiv.getWidth()-110, 40);
		// Both groups stay hidden until updateHome has filled them from the server reply, so the empty
		// labels are never shown.
		professionDiv.setVisible(false);
		infoDivision.setVisible(false);
		playerInfoDiv.addActor(professionDiv);
		playerInfoDiv.add(infoDivision).row();
		
		Table table = new Table();
		table.top();
		table.add(new Image(LoadHomeAssets.atlas_home.findRegion("88")));
		table.row();
		table.add(panel);
		Table tb = new Table();
		// The negative pad pulls the panel column 70 pixels left, while the menu bar sits 90
		// pixels to its right.
		tb.add(table).padLeft(-70);
		tb.add(new HomeMenuBar()).padLeft(90);
		gameLayout.add(tb);
		// Starts a new row with 10 pixels of top padding, so any later cell in `gameLayout` sits
		// below this block.
		gameLayout.row().padTop(10);
	}

	@Override
	protected Image setBackgroud() {
		return new HomeBackgroud();
	}
	@Request("getTaskInfo")
	public void getTaskInfo(@SrcParam JSONObject json){
		// Caches the parsed task info in the `Singleton`. `loadData` checks that cache to decide
		// whether to ask again.
		DayTaskInfo info = (DayTaskInfo) Tools.getObjectByMap(json,DayTaskInfo.class);
		Singleton.getIntance().setDayTaskInfo(info);
	}
	@Override
	protected void loadData() {
		GameManager.getIntance().controller.send("updateHome");
		// Task info is requested only while the cache is empty. Once a reply has been stored,
		// later calls send only "updateHome".
		if(Singleton.getIntance().getDayTaskInfo() == null){
			GameManager.getIntance().controller.send("getTaskInfo");
		}else{
			Singleton.getIntance().getDayTaskInfo();
		}
	}
	@Request("ModifyPwd")
	public void modifyPwd(@SrcParam JSONObject json){
		try {
			// The reply's `success` flag picks the toast. A missing key throws `JSONException`,
			// which is printed, and no toast appears.
			if(json.getBoolean("success")){
				BaseGame.getIntance().getListener().showToast("密码修改成功");
				System.out.println("Goooooooo");
			}else{
				BaseGame.getIntance().getListener().showToast("密码修改失败");
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	@Request("updateHome")
	public void updateHome(@SrcParam JSONObject json){
		try {
			UserInfo info = (UserInfo) Tools.getObjectByMap(json.getJSONObject("userInfo"), UserInfo.class);
			Hero hero = (Hero)Tools.getObjectByMap(json.getJSONObject("hero"),Hero.class);
			Singleton.getIntance().setUserInfo(info);
			// Level and profession are copied onto the hero before `init()`, so `init` runs with
			// them set.
			hero.setUser_level(info.getUser_level());
			hero.setUser_profession(info.getUser_profession());
			hero.init();
			Singleton.getIntance().setHero(hero);
			JSONObject jsb = json.getJSONObject("userInfo");
			int level = jsb.getInt("user_level");
			user_nickname = jsb.getString("user_nickname");
			int integral = jsb.getInt("user_energy");
			int currProgress  = jsb.getInt("user_progress");
			jsb.getInt("user_win");
			jsb.getInt("user_lose");
			int isTeach = jsb.getInt("user_isteach");
			int profession = jsb.getInt("user_profession");
			int vip = 0;
			// An empty `user_vip` leaves `vip` at 0. For "3" the region name becomes "213L". A
			// non-numeric string throws `NumberFormatException`, which the `JSONException` handler
			// does not catch.
			if(!jsb.getString("user_vip").equals(""))
			vip = Integer.parseInt(jsb.getString("user_vip"));
			if(vip >= 0){
				vipImage = new Image(PubAssets.atlas_public.findRegion((210 + vip) + "L"));
				vipImage.setPosition(330 , 260);
			}
			// The profession number indexes `roleImage`. A value outside the array throws
			// `ArrayIndexOutOfBoundsException` and stops the update.
			roleImage.setBackground(new TextureRegionDrawable(LoadHomeAssets.roleImage[profession]));
			int hCoin = jsb.getInt("user_hcoin");
			int mCoin = jsb.getInt("user_mcoin");
			lvLabel.setText("等级:" + level );
			nickNameLabel.setText("昵称:" + user_nickname);
			integralLabel.setText("积分:" + integral);
			// `user_mcoin` goes to the coin label and `user_hcoin` to the yuanbao label.
			coinLabel.setText(mCoin + "");
			yuanbaoLabel.setText(hCoin + "");
			int maxTask = jsb.getInt("user_max_task");
			
			// The title is worked out from progress and max task twice: once written into
			// `chLabel`, once cached as a string in the `Singleton`.
			Tools.getChenghao(currProgress,maxTask, chLabel);
			Singleton.getIntance().setChenghao(Tools.getChenghaoString(currProgress, maxTask));
			professionLabel.setWidth(2);
			professionLabel.setWrap(true);
			professionLabel.setText(Tools.profession[jsb.getInt("user_profession")]);
			professionDiv.setVisible(true);
			infoDivision.setVisible(true);
			// Both buttons send "updateTeach" with 1 and hide this screen; only the confirm button
			// then opens `TeachDialog` on the same stage.
			if(isTeach == 0){
				final MessageDialog messageDialog = MessageDialog.make("确定", "取消", "是否进入教学!");
				messageDialog.show(gameStage);
				messageDialog.setLeftClickListener(new OnClickListener() {
					
					@Override
					public void onClick(Actor actor) {
						GameManager.getIntance().controller.send("updateTeach" , 1 , false);
						HomeScreen.this.hide();
						new TeachDialog().show(gameStage);
					}
				});
				messageDialog.setRightClickListener(new OnClickListener() {
					
					@Override
					public void onClick(Actor actor) {
						GameManager.getIntance().controller.send("updateTeach" , 1 , false);
						HomeScreen.this.hide();
					}
				});
			}
		} catch (JSONException e) {
			// A missing or mistyped key ends the update here. Any fields after it stay unset, and
			// if this happens before the `setVisible` calls, both info groups stay hidden.
			e.printStackTrace();
		}
		
	}
}
