/*
 * Builds a password-change form with a read-only account field, a password field, a confirmation
 * field, and confirm and cancel buttons. Confirm trims both entries, shows a toast if either is
 * empty, and sends them as a JSON object under "ModifyPwd" through the controller only when they
 * match, then hides the dialog. The three edit views are static, so every instance shares them and
 * each build replaces them. The constructor body sets the account field's hint from the current
 * user's login name, so that field must already exist at that point.
 */
package org.evdevel.ssfm.dialog;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.OnClickListener;
import com.evdevel.gdx.gui.EditView;

import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.TextButton;
import org.evdevel.ssfm.actor.EditViewStyleRe;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadMenuAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.utils.Singleton;

public class ModifyDialog extends BaseDialog {
	public static EditView nickName, lastPwd, latestPwd;
	public static String templastPwd, templatestPwd;
	/**
	 * This initializer runs after the superclass constructor and before the constructor body,
	 * reading the login name once per instance.
	 */
	String nickString = Singleton.getIntance().getUserInfo().getUser_loginname();

	public ModifyDialog() {
		nickName.setHint(nickString);
	}

	@Override
	public void build() {
		super.build();
		DivisionDrawable.DivisionDrawableStyle ds = new DivisionDrawable.DivisionDrawableStyle(new NinePatch(PubAssets.atlas_public.findRegion("21"), 63, 63, 63, 63), 10, 10);
		DivisionDrawable ddas = new DivisionDrawable(PubAssets.atlas_ui.findRegion("48"), ds);
		Division buttoms = new Division();
		buttoms.setSize(ddas.getWidth(), ddas.getHeight());

		ddas.addActor(buttoms);

		// 头部部分
		Label headLabel = new Label("修改密码", Assets.skin);
		headLabel.setFontScale(1.4f);

		// ------修改部分 包括 nickName newPwd oldPwd-----//////
		Division nickD = new Division();
		nickD.setWidth(ddas.getWidth());
		Label nickLabel = new Label("用户账号:", Assets.skin);

		nickName = new EditView("", Assets.skin, GameManager.getIntance().keyBoardInterface);
		nickName.setStyle(EditViewStyleRe.getEditViewStyle(LoadMenuAssets.inputFrame, 10, 10, 10, 10));
		nickName.setSize(220f, 30f);
		// The field is both disabled and untouchable, so the account name is only shown and can
		// never be edited or focused.
		nickName.setDisabled(true);
		nickName.setTouchable(Touchable.disabled);

		nickD.add(nickLabel, true);
		nickD.add(nickName, true);

		Division lastPwdD = new Division();
		lastPwdD.setWidth(ddas.getWidth());
		Label lpLabel = new Label("输入密码:", Assets.skin);
		lastPwd = new EditView("", Assets.skin, GameManager.getIntance().keyBoardInterface);
		lastPwd.setStyle(EditViewStyleRe.getEditViewStyle(LoadMenuAssets.inputFrame, 10, 10, 10, 10));
		lastPwd.setSize(220f, 30f);
		lastPwd.setHint("请输入密码");
		lastPwd.setPasswordCharacter('*');
		lastPwd.setPasswordMode(true);
		lastPwdD.add(lpLabel, true);
		lastPwdD.add(lastPwd, true);

		Division latestPwdD = new Division();
		latestPwdD.setWidth(ddas.getWidth());
		Label pwdLabel = new Label("确认密码:", Assets.skin);
		latestPwd = new EditView("", Assets.skin, GameManager.getIntance().keyBoardInterface);
		latestPwd.setStyle(EditViewStyleRe.getEditViewStyle(LoadMenuAssets.inputFrame, 10, 10, 10, 10));
		latestPwd.setSize(220f, 30f);
		latestPwd.setHint("请确认密码");
		latestPwd.setPasswordCharacter('*');
		latestPwd.setPasswordMode(true);
		latestPwdD.add(pwdLabel, true);
		latestPwdD.add(latestPwd, true);

		// 按钮部分
		TextButton okBt = TextButton.make("确定", PubAssets.click_button);

		okBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(Actor a) {

				String lastPwdStr = lastPwd.getText().trim();
				String latestPwdStr = latestPwd.getText().trim();

				// The nesting picks the toast: an empty first field asks for the password, and an
				// empty second field asks for confirmation.
				if (!"".equals(lastPwdStr) && lastPwdStr != null) {
					if (!"".equals(latestPwdStr) && latestPwdStr != null) {

						JSONObject pu = new JSONObject();
						try {
							pu.put("forePwd", lastPwdStr);
							pu.put("latestPwd", latestPwdStr);
							// The JSON is built before this comparison, but only a match sends it.
							// For example, "abc" and "abc" sends the request and closes the
							// dialog. "abc" and "abd" shows the mismatch toast, clears both fields
							// and keeps the dialog open for re-entry.
							if (lastPwdStr.equals(latestPwdStr)) {
								GameManager.getIntance().controller.send("ModifyPwd", pu);
								hide();
							} else {
								BaseGame.getIntance().getListener().showToast("两次密码不同，需要重新输入！");
								lastPwd.setText("");
								latestPwd.setText("");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						BaseGame.getIntance().getListener().showToast("请确认密码!");
					}
				} else {
					BaseGame.getIntance().getListener().showToast("请输入密码!");
				}

			}
		});

		TextButton canncelBt = TextButton.make("取消", PubAssets.click_button);

		canncelBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(Actor a) {
				hide();
			}
		});
		// Each form row spans both columns with 10 pixels above it, and the final row puts confirm
		// and cancel side by side.
		buttoms.add(headLabel).colspan(2).top().row();
		buttoms.add(nickD).colspan(2).padTop(10).row();
		buttoms.add(lastPwdD).colspan(2).padTop(10).row();
		buttoms.add(latestPwdD).colspan(2).padTop(10);
		buttoms.row().padTop(8);

		buttoms.add(okBt).padRight(10);
		buttoms.add(canncelBt).padLeft(10);

		// Only the framed panel is added, and it holds every row of the form.
		add(ddas);
	}

	@Override
	public void init() {
		super.init();
	}
}
