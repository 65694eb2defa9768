/*
 * Builds a confirmation dialog for unlocking an equipment item at its buy_hcoin price: a framed
 * background holds the price text, an icon, and a row of confirm and cancel buttons. Confirm
 * checks the player's hcoin balance from Singleton. If the balance is short, it shows a toast and
 * the dialog stays open; otherwise it notifies the left listener and hides. Cancel hides and then
 * notifies the right listener. Both listeners are read at click time, so they may be set after
 * make().
 */
package org.evdevel.ssfm.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.TextButton;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.vo.Equipment;

public class UnlockDialog extends BaseDialog {
	private OnClickListener leftClickListener;
	private OnClickListener rightClickListener;

	/**
	 * Private, so instances come only from make(); the whole layout is built here from the
	 * equipment's price.
	 */
	private UnlockDialog(Equipment equipment) {

		init(equipment);
	}

	public static UnlockDialog make(Equipment equipment) {
		return new UnlockDialog(equipment);
	}

	/**
	 * Uses equipment.getBuy_hcoin() both for the label and for the balance check when confirm is
	 * clicked.
	 */
	public void init(final Equipment equipment) {

		// Nine-patch frame with 63-unit borders on each side, so the corners keep their size when
		// the frame stretches.
		DivisionDrawable.DivisionDrawableStyle divisionDrawableStyle = new DivisionDrawable.DivisionDrawableStyle(
				new NinePatch(PubAssets.atlas_public.findRegion("21"), 63, 63, 63, 63),
				10, 10);
		DivisionDrawable background = new DivisionDrawable(
				PubAssets.atlas_ui.findRegion("48"), divisionDrawableStyle);
		Division all = new Division(background.getWidth(),
				background.getHeight());
		background.addActor(all);
		add(background);

		Division text = new Division();
		Division bottom = new Division();

		TextButton ok = TextButton.make("确定", PubAssets.click_button, Assets.font);
		TextButton cancel = TextButton.make("取消", PubAssets.click_button,
				Assets.font);
		// Either button may be null, and the bottom row then holds only the other. When both
		// exist, 30 units of padding on each inner side puts 60 units between them.
		if (ok == null) {
			bottom.add(cancel);
		} else if (cancel == null) {
			bottom.add(ok);
		} else {
			bottom.add(ok).padRight(30);
			bottom.add(cancel).padLeft(30);
		}

		text.add(new Label("确定解锁,需要:"+equipment.getBuy_hcoin(),Assets.skin));
		text.add(new Image(LoadHomeAssets.yuanbao));
		all.add(text).row();

		// An empty 140-high row separates the price from the buttons. The negative bottom pad lets
		// the button row reach 45 units lower.
		all.row().height(140);
		all.add(bottom).padBottom(-45);

		if (ok != null) {
			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(Actor actor) {
					// Strict less-than, so a balance equal to the price is enough: 100 hcoin
					// unlocks an item costing 100.
					if(Singleton.getIntance().getUserInfo().getUser_hcoin()<equipment.getBuy_hcoin()){
						GameManager.getIntance().getListener().showToast("元宝不足");
					}else{
						if (leftClickListener != null) {
							leftClickListener.onClick(UnlockDialog.this);
						}
						hide();
					}
				}

			});
		}

		if (cancel != null) {
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(Actor actor) {
					// Unlike confirm, cancel hides before notifying, so the right listener runs
					// with the dialog already hidden.
					hide();
					if (rightClickListener != null) {
						rightClickListener.onClick(UnlockDialog.this);
					}
				}

			});
		}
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
