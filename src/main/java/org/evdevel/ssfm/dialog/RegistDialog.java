/*
 * Builds a registration dialog that collects a login name, a nickname, a password entered twice
 * and a role, checks them locally, and sends them to the server as a "regist" request. build()
 * lays out rows of labeled EditView fields on a nine-patch background. It also builds a role
 * picker whose previous and next arrows cycle roleindex and call refresh() to swap the portrait
 * and the profession text. The register button checks the fields in order and stops at the first
 * failure with a toast. Only when all checks pass does it build the JSON payload, copy the login
 * name and password to static fields, and send the request, while cancel just hides the dialog.
 */
package org.evdevel.ssfm.dialog;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;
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
import org.evdevel.ssfm.utils.MinGanCi;
import org.evdevel.ssfm.utils.Tools;

public class RegistDialog extends BaseDialog {

	private Image roleImage;
	private Image nextButton;
	private Image backButton;
	private Label zhiyelabel;
	/**
	 * Index into PubAssets.roleImage, kept in 0..length-1 by the arrow handlers, which wrap at
	 * both ends.
	 */
	private int roleindex;
	/**
	 * Profession index sent as user_profession; refresh() sets it equal to roleindex, so each role
	 * maps to one fixed profession.
	 */
	private int zhiyeIndex;
	private EditView loginEV;
	private EditView nickNameEV;
	private EditView pwdEV;
	private EditView pwdReEV;
	/**
	 * Filled with the login name and trimmed password just before the regist request is sent;
	 * static, so the values outlive this dialog instance.
	 */
	public static String tempLoginName;
	public static String temppassword;

	/**
	 * 刷新
	 */
	private void refresh() {
		// Both arrays are read with the same roleindex, so Tools.profession needs at least as many
		// entries as PubAssets.roleImage.
		roleImage.setDrawable(new TextureRegionDrawable(
				PubAssets.roleImage[roleindex]));
		zhiyeIndex = roleindex;
		zhiyelabel.setText(Tools.profession[zhiyeIndex]);
	}

	public void build() {
		// Base setup runs first; both indexes are then reset so every build starts on the first
		// role and profession.
		super.build();
		zhiyeIndex = 0;
		roleindex = 0;
		// The nine-patch keeps a 63-pixel border on each side unstretched when the frame is
		// resized to fit the background.
		DivisionDrawable.DivisionDrawableStyle style = new DivisionDrawable.DivisionDrawableStyle(
				new NinePatch(PubAssets.atlas_public.findRegion("21"), 63, 63,
						63, 63), 10, 10);
		DivisionDrawable registBackBroud = new DivisionDrawable(
				PubAssets.registBackground, style);
		Division table = new Division();
		// The inner table takes the background's full size so its centered rows sit inside the
		// frame.
		table.setSize(registBackBroud.getWidth(), registBackBroud.getHeight());
		registBackBroud.addActor(table);
		/*---------------------标题--------------------------*/
		Label title = new Label("用户注册", Assets.skin);
		title.setFontScale(1.5f);
		/*---------------------登录名------------------------*/
		Division accountdiv = new Division();
		accountdiv.setWidth(registBackBroud.getWidth());
		Label zhanghaoLabel = new Label("用户账号:", Assets.skin);
		loginEV = new EditView("", Assets.skin, GameManager
				.getIntance().keyBoardInterface);
		loginEV.setStyle(EditViewStyleRe.getEditViewStyle(
				LoadMenuAssets.inputFrame, 10, 10, 10, 10));
		loginEV.setWidth(220);
		loginEV.setHint("请输入用户账号");
		accountdiv.add(zhanghaoLabel, true);
		accountdiv.add(loginEV, true);

		/*--------------------昵称-------------------------*/

		Division nickNamediv = new Division();
		nickNamediv.setWidth(registBackBroud.getWidth());
		Label nickNameLabel = new Label("用户昵称:", Assets.skin);
		nickNameEV = new EditView("", Assets.skin,
				GameManager.getIntance().keyBoardInterface);
		nickNameEV.setStyle(EditViewStyleRe.getEditViewStyle(
				LoadMenuAssets.inputFrame, 10, 10, 10, 10));
		nickNameEV.setWidth(220);
		nickNameEV.setHint("请输入用户昵称");
		nickNamediv.add(nickNameLabel, true);
		nickNamediv.add(nickNameEV, true);

		/*--------------------密码/重复密码-------------------------*/

		Division passworddiv = new Division();
		passworddiv.setWidth(registBackBroud.getWidth());
		Label passwordLabel = new Label("用户密码:", Assets.skin);
		pwdEV = new EditView("", Assets.skin, GameManager.getIntance()
				.keyBoardInterface);
		pwdEV.setStyle(EditViewStyleRe.getEditViewStyle(
				LoadMenuAssets.inputFrame, 10, 10, 10, 10));
		pwdEV.setWidth(220);
		pwdEV.setHint("请输入用户密码");
		// Password fields echo '*' for each typed character; pwdReEV below is set up the same way.
		pwdEV.setPasswordCharacter('*');
		pwdEV.setPasswordMode(true);
		passworddiv.add(passwordLabel, true);
		passworddiv.add(pwdEV, true);

		Division passwordRediv = new Division();
		passwordRediv.setWidth(registBackBroud.getWidth());
		Label passwordReLabel = new Label("重复密码:", Assets.skin);
		pwdReEV = new EditView("", Assets.skin, GameManager
				.getIntance().keyBoardInterface);
		pwdReEV.setStyle(EditViewStyleRe.getEditViewStyle(
				LoadMenuAssets.inputFrame, 10, 10, 10, 10));
		pwdReEV.setWidth(220);
		pwdReEV.setHint("请重复输入密码");
		pwdReEV.setPasswordCharacter('*');
		pwdReEV.setPasswordMode(true);
		passwordRediv.add(passwordReLabel, true);
		passwordRediv.add(pwdReEV, true);

		/*--------------------选择角色-------------------------------*/
		Division selectRoleDiv = new Division();
		selectRoleDiv.setSize(registBackBroud.getWidth(), 40);
		Label roleLabel = new Label("选择角色", Assets.skin);
		TextureRegion nexttr = new TextureRegion(
				LoadMenuAssets.nextButton_small);

		nextButton = new Image(nexttr);
		nextButton.addListener(new ClickListener_sound() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				roleindex++;
				// Wraps forward: with three portraits, roleindex 2 becomes 3, which exceeds 2, so
				// it returns to 0.
				if (roleindex > PubAssets.roleImage.length - 1) {
					roleindex = 0;
				}
				refresh();
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// The origin moves to the center so the 1.1 press scale grows the arrow evenly
				// instead of from its bottom-left corner; touchUp restores scale 1.
				nextButton.setOrigin(nextButton.getWidth() / 2,
						nextButton.getHeight() / 2);
				nextButton.setScale(1.1f);
				return super.touchDown(event, x, y, pointer, button);
			}

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				nextButton.setOrigin(nextButton.getWidth() / 2,
						nextButton.getHeight() / 2);
				nextButton.setScale(1);
			}

		});

		TextureRegion backtr = new TextureRegion(
				LoadMenuAssets.nextButton_small);
		// The back arrow reuses the next-arrow texture, flipped horizontally.
		backtr.flip(true, false);
		backButton = new Image(backtr);
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				roleindex--;
				// Wraps backward: from 0 the index drops to -1 and jumps to the last portrait.
				if (roleindex < 0) {
					roleindex = PubAssets.roleImage.length - 1;
				}
				refresh();
			}

			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				backButton.setOrigin(backButton.getWidth() / 2,
						backButton.getHeight() / 2);
				backButton.setScale(1.1f);
				return super.touchDown(event, x, y, pointer, button);
			}

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				backButton.setOrigin(backButton.getWidth() / 2,
						backButton.getHeight() / 2);
				backButton.setScale(1);
			}

		});
		roleImage = new Image(PubAssets.atlas_public.findRegion("201"));
		zhiyelabel = new Label(Tools.profession[0], Assets.skin);
		// The narrow width combined with wrapping makes the profession text break into a tall
		// column beside the portrait.
		zhiyelabel.setWidth(30);
		zhiyelabel.setWrap(true);
		selectRoleDiv.add(roleLabel,true).padRight(20);
		selectRoleDiv.add(backButton,true).padRight(15);
		selectRoleDiv.add(zhiyelabel,true);
		selectRoleDiv.add(roleImage,true);
		selectRoleDiv.add(nextButton,true).padLeft(30);

		Button registbutton = Button.make(PubAssets.click_button,
				LoadMenuAssets.registFont);

		registbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(Actor actor) {
				// Each field is trimmed first, so surrounding spaces are dropped from every value,
				// passwords included, and the two passwords are compared after trimming.
				String loginName = loginEV.getText().trim();
				String nickName = nickNameEV.getText().trim();
				String password = pwdEV.getText().trim();
				String rePassword = pwdReEV.getText().trim();
				if (loginName != null && !"".equals(loginName)) {
					// The sensitive-word check runs before the format check; a hit clears the
					// field, while a format failure keeps the text so it can be edited.
					if (MinGanCi.isMinGan(loginName)) {
						loginEV.setText("");
						BaseGame.getIntance().getListener().showToast("登录名不能含有敏感词,已被屏蔽!");
						return;
					} else if (!loginName.matches("^\\w+$")) {
						BaseGame.getIntance().getListener().showToast("登录名只能为英文、数字或者下划线!");
						System.out.println("登录名只能为英文、数字或者下划线!");
						return;
					}
				} else {
					BaseGame.getIntance().getListener().showToast("登录名不能为空!");
					System.out.println("登录名不能为空");
					return;
				}
				if (nickName != null && !"".equals(nickName)) {
					if (MinGanCi.isMinGan(nickName)) {
						nickNameEV.setText("");
						BaseGame.getIntance().getListener().showToast("昵称不能含有敏感词,已被屏蔽!");
						return;
					} else if (!nickName.matches("^[\\u4e00-\\u9fa5]{1,7}$|^[\\dA-Za-z_]{1,8}$")) {
						BaseGame.getIntance().getListener()
								.showToast("昵称不能超过7个汉字或者8个英文、数字、下划线！");
						System.out.println("昵称不能超过7个汉字或者8个英文、数字、下划线！");
						return;
					}
				} else {
					BaseGame.getIntance().getListener().showToast("昵称不能为空!");
					System.out.println("昵称不能为空");
					return;
				}
				if (password == null || "".equals(password)) {
					BaseGame.getIntance().getListener().showToast("密码不能为空!");
					System.out.println("密码不能为空！");
					return;
				}
				if (rePassword == null || "".equals(rePassword)) {
					BaseGame.getIntance().getListener().showToast("重复密码不能为空!");
					System.out.println("重复密码不能为空！");
					return;
				}
				// Only reached when both passwords are non-empty; the comparison is exact and
				// case-sensitive.
				if (!rePassword.equals(password)) {
					BaseGame.getIntance().getListener().showToast("两次密码不一致！");
					System.out.println("两次密码不一致！");
					return;
				}
				try {
					// user_profession is whatever refresh() last set, or 0 if the arrows were
					// never used; isquickRegist is always false from this dialog.
					JSONObject object = new JSONObject();
					object.put("user_loginname", loginName);
					object.put("user_nickname", nickName);
					object.put("user_password", password);
					object.put("user_profession", zhiyeIndex);
					object.put("isquickRegist", false);
					// The static copies are written before the send, so they always hold the
					// values of the latest attempt.
					tempLoginName = loginName;
					temppassword = password;
					GameManager.getIntance().controller.send("regist",
							object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		Button cancelbutton = Button.make(PubAssets.click_button,
				LoadMenuAssets.cancelFont);
		cancelbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(Actor actor) {
				hide();
			}
		});

		// Each field row spans both columns; the last row puts register and cancel side by side,
		// one per column.
		table.add(title).colspan(2).top().row();
		table.add(accountdiv).colspan(2).padTop(5).row();
		table.add(nickNamediv).colspan(2).padTop(5).row();
		table.add(passworddiv).colspan(2).padTop(5).row();
		table.add(passwordRediv).colspan(2).padTop(5).row();
		table.add(selectRoleDiv).colspan(2).padTop(5);
		// row() here starts the button row and gives its cells 10 pixels of top padding.
		table.row().padTop(10);
		table.add(registbutton).padRight(10);
		table.add(cancelbutton).padLeft(10);

		// Only the background is added to the dialog itself; the table and every row hang off it.
		add(registBackBroud);

	}

}
