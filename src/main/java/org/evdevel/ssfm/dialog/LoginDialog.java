/*
 * Builds a login form inside a framed panel, with an account field, a masked password field, and
 * confirm and cancel buttons. On confirm, both entries are trimmed and checked in order; the first
 * empty one shows a toast and stops. Otherwise the pair is stored in the static fields and sent as
 * a JSON object under the "login" command through the game manager's controller. Cancel only hides
 * the dialog. The click listeners read the edit views that build creates, so build must run before
 * any click.
 */
package org.evdevel.ssfm.dialog;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.OnClickListener;
import com.evdevel.gdx.gui.EditView;

import org.evdevel.ssfm.Button;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.actor.EditViewStyleRe;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadMenuAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;

public class LoginDialog extends BaseDialog {
	/**
	 * Static copies of the last submitted credentials, so they outlive the dialog instance; a
	 * failed validation leaves the previous values in place.
	 */
	public static String tempLoginName;
	public static String temppassword;

	private EditView loginEV, pwdEV;

	@Override
	public void build() {
		super.build();
		// A nine-patch with 63-pixel fixed borders on all four sides frames the panel image, and
		// the inner table takes the drawable's full size so its rows lay out over the whole panel.
		DivisionDrawable.DivisionDrawableStyle ds = new DivisionDrawable.DivisionDrawableStyle(new NinePatch(PubAssets.atlas_public.findRegion("21"), 63, 63, 63, 63), 10, 10);
		DivisionDrawable ddas = new DivisionDrawable(PubAssets.atlas_ui.findRegion("48"), ds);
		Division buttoms = new Division();
		buttoms.setSize(ddas.getWidth(), ddas.getHeight());

		ddas.addActor(buttoms);

		// 头部部分
		Label headLabel = new Label("用户登录", Assets.skin);
		headLabel.setFontScale(1.5f);

		// 账号输入
		Division loginNameD = new Division();
		loginNameD.setWidth(ddas.getWidth());
		Label lnLabel = new Label("用户账号:", Assets.skin);

		// Both fields route text entry through the game manager's keyboard interface, and their
		// shared 220 width keeps the two input rows aligned.
		loginEV = new EditView("", Assets.skin, GameManager.getIntance().keyBoardInterface);
		loginEV.setStyle(EditViewStyleRe.getEditViewStyle(LoadMenuAssets.inputFrame, 10, 10, 10, 10));
		loginEV.setWidth(220f);
		loginEV.setHint("请输入用户账号");
		loginNameD.add(lnLabel, true);
		loginNameD.add(loginEV, true);

		// 密码输入
		Division pwdD = new Division();
		pwdD.setWidth(ddas.getWidth());
		Label pwdLabel = new Label("用户密码:", Assets.skin);
		pwdEV = new EditView("", Assets.skin, GameManager.getIntance().keyBoardInterface);
		pwdEV.setStyle(EditViewStyleRe.getEditViewStyle(LoadMenuAssets.inputFrame, 10, 10, 10, 10));
		pwdEV.setWidth(220f);
		pwdEV.setHint("请输入用户密码");
		pwdEV.setPasswordCharacter('*');
		pwdEV.setPasswordMode(true);
		pwdD.add(pwdLabel, true);
		pwdD.add(pwdEV, true);

		// 按钮部分
		Button okBt = Button.make(PubAssets.click_button, LoadMenuAssets.loginFont);
		okBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(Actor a) {
				// Trimming makes an entry of only spaces count as empty, so it triggers the toast
				// below.
				String loginName=loginEV.getText().trim();
				String pwdStr=pwdEV.getText().trim();
				if("".equals(loginName)||loginName==null){
					BaseGame.getIntance().getListener().showToast("用户名不能为空!");
					return;
				}
				
				if("".equals(pwdStr)||pwdStr==null){
					BaseGame.getIntance().getListener().showToast("密码不能为空!");
					return;
				}
				
				JSONObject pu=new JSONObject();
				try {
					pu.put("user_loginname", loginName);
					pu.put("user_password", pwdStr);
					// These are set only after both puts succeed, so a JSONException keeps the
					// earlier values.
					tempLoginName=loginName;
					temppassword=pwdStr;
					GameManager.getIntance().controller.send("login", pu);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		Button cannelBt = Button.make(PubAssets.click_button,
				LoadMenuAssets.cancelFont);
		
		cannelBt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(Actor a) {
				hide();
			}
		});
		// Header, account and password rows each span both columns; the button row below is padded
		// 8 on top, and the facing 10-pixel pads leave a 20-pixel gap between the buttons.
		buttoms.add(headLabel).colspan(2).top().row();
		buttoms.add(loginNameD).colspan(2).padTop(15).row();
		buttoms.add(pwdD).colspan(2).padTop(15);
		buttoms.row().padTop(8);
		
		buttoms.add(okBt).padRight(10);
		buttoms.add(cannelBt).padLeft(10);
		
		add(ddas);
	}
}
