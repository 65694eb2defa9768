/*
 * Builds an upgrade confirmation for one equipment item. It offers two payment buttons, mcoin on
 * the left and hcoin on the right, each with its required amount, plus a close image in the
 * top-right corner. Each payment button checks the player's balance from Singleton and then the
 * equipment level. On failure it shows a toast and stays open; on success it notifies its listener
 * and hides. The constructor must run content() before drawShut(), because drawShut() sizes and
 * parents the close image from the background that content() creates.
 */
package org.evdevel.ssfm.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.ssfm.Button;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.vo.Equipment;

public class UpgradeDialog extends BaseDialog {

	/**
	 * The labels show the prices from construction time, while the click checks read the prices
	 * and level from this object again.
	 */
	public Equipment equipment;
	private OnClickListener leftClickListener;
	private OnClickListener rightClickListener;
	private OnClickListener closeClickListener;
	/**
	 * Frame holding all content; content() creates it, and drawShut() uses its size and adds to
	 * it.
	 */
	private DivisionDrawable background;
	public Division backgroud;
	private Button mcoin;
	private Button hcoin;

	public UpgradeDialog(Equipment equipment) {
		this.equipment = equipment;

		content();
		drawShut();
	}

	private void drawShut() {
		Image shut = new Image(PubAssets.atlas_public.findRegion("2"));
		shut.setSize(50, 50);
		// Top-right corner with a 5-unit margin: a 600-wide background puts the 50-wide image at x
		// = 545.
		shut.setPosition(background.getWidth() - shut.getWidth() - 5,
				background.getHeight() - shut.getHeight() - 5);
		shut.setName("shut");
		shut.addListener(new ClickListener_sound() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (event.getListenerActor().getName() == "shut") {
					hide();
				}
				// The close listener is notified on every click of this image, after the hide
				// above.
				if (closeClickListener != null) {
					closeClickListener.onClick(UpgradeDialog.this);
				}
			}
		});

		background.addActor(shut);
	}

	public void content() {

		mcoin = Button.make(LoadHomeAssets.buy_button_big,
				LoadHomeAssets.updateButtons[0]);
		hcoin = Button.make(LoadHomeAssets.buy_button_big,
				LoadHomeAssets.updateButtons[1]);
		mcoin.addListener(new ClickListener_sound() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Balance is checked before level, so a player short of mcoin at level 5 sees the
				// shortage toast, not the max-level one. An equal balance passes.
				if (Singleton.getIntance().getUserInfo().getUser_mcoin() < equipment
						.getUp_mcoin()) {
					GameManager.getIntance().getListener()
							.showToast("铜钱不足");
				} else if(equipment.getLevel()==5){
					GameManager.getIntance().getListener()
					.showToast("已经是最高等级");
				}else{
					if (leftClickListener != null) {
						leftClickListener.onClick(UpgradeDialog.this);
					}
					hide();
				}

			}
		});
		// Same checks as mcoin but against the hcoin balance and price, and success notifies the
		// right listener instead of the left.
		hcoin.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (Singleton.getIntance().getUserInfo().getUser_hcoin() < equipment
						.getUp_hcoin()) {
					GameManager.getIntance().getListener()
							.showToast("元宝不足");
				}  else if(equipment.getLevel()==5){
					GameManager.getIntance().getListener()
					.showToast("已经是最高等级");
				}else{
					if (rightClickListener != null) {
						rightClickListener.onClick(UpgradeDialog.this);
					}
					hide();
				}

			}
		});

		DivisionDrawable.DivisionDrawableStyle divisionDrawableStyle = new DivisionDrawable.DivisionDrawableStyle(
				new NinePatch(PubAssets.atlas_public.findRegion("21"), 63, 63, 63, 63),
				10, 10);
		background = new DivisionDrawable(
				PubAssets.atlas_ui.findRegion("48"), divisionDrawableStyle);
		Division all = new Division(background.getWidth(),
				background.getHeight());
		background.addActor(all);
		add(background);

		// The title spans both columns; the row below holds one column per currency.
		all.add(new Label("确定要强化这件装备?", Assets.skin)).padTop(20).padBottom(30)
				.colspan(2).row();
		Division division = new Division();
		Division division2 = new Division();
		Image image = new Image(LoadHomeAssets.coin);
		Image image2 = new Image(LoadHomeAssets.yuanbao);
		Label label = new Label("需要:" + equipment.getUp_mcoin(), Assets.skin);
		Label label2 = new Label("需要:" + equipment.getUp_hcoin(), Assets.skin);

		// Each column stacks its buy button above a price label and currency icon; the mcoin price
		// row is pulled up 5 units.
		division.add(mcoin).colspan(2).top().padBottom(10).row();
		division.add(label, true).padTop(-5);
		division.add(image, true).padTop(-5);

		division2.add(hcoin).colspan(2).top().padBottom(10).row();
		division2.add(label2, true);
		division2.add(image2, true);

		all.add(division).padRight(30).padTop(10).top();
		all.add(division2).padLeft(30).padTop(10).top();

	}

	public Equipment getEquipment() {
		return equipment;
	}

	/**
	 * @param closeClickListener
	 *            the closeClickListener to set
	 */
	public void setCloseClickListener(OnClickListener closeClickListener) {
		this.closeClickListener = closeClickListener;
	}

	/**
	 * @param leftClickListener
	 *            the leftClickListener to set
	 */
	public void setLeftClickListener(OnClickListener leftClickListener) {
		this.leftClickListener = leftClickListener;
	}

	/**
	 * @param rightClickListener
	 *            the rightClickListener to set
	 */
	public void setRightClickListener(OnClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}

}
