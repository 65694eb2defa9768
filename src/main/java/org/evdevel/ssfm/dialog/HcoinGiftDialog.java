/*
 * Builds a gift list panel in the constructor: gifts returned by PubAssets.equipments.getGifts for
 * the given query are copied into a local list, handed to an HcoinAdapter and shown in a ListView
 * inside a 950×550 nine-patch background, with a close button that hides the dialog.
 */
package org.evdevel.ssfm.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.ssfm.ListView;
import org.evdevel.ssfm.adapter.HcoinAdapter;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.vo.Equipment;

/**
 * 充值送礼显示框
 * 
 * 
 */
public class HcoinGiftDialog extends BaseDialog {
	private ListView listView;
	private HcoinAdapter adapter;
	private List<Equipment> gifts = new ArrayList<Equipment>();
	private List<Equipment> hcoinGift;

	public HcoinGiftDialog() {

		DivisionDrawable.DivisionDrawableStyle backS = new DivisionDrawable.DivisionDrawableStyle(
				new NinePatch(PubAssets.atlas_public.findRegion("21"),
						63, 63, 63, 63), 10, 10);
		DivisionDrawable background4 = new DivisionDrawable(
				PubAssets.registBackground, backS);
		background4.setPosition(68, 23);
		background4.setSize(950, 550);

		
		Image shut = new Image(PubAssets.atlas_public.findRegion("2"));
		// Placed flush in the top-right corner with no margin, and added after the list so it
		// draws above it.
		shut.setPosition(background4.getWidth() - shut.getWidth(),
				background4.getHeight() - shut.getHeight());
		shut.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				HcoinGiftDialog.this.hide();
			}
		});

		// 礼包列表
		hcoinGift = PubAssets.equipments.getGifts("type~:17");
		for (int i = 0; i < hcoinGift.size(); i++)
			gifts.add(hcoinGift.get(i));
		adapter = new HcoinAdapter();
		adapter.setItems(gifts);

		listView = new ListView(900, 450, 10);
		listView.setAdapter(adapter);
		// Centered, then shifted right by 20: with a 900×450 list this gives x = 475 − 450 + 20 =
		// 45 and y = 275 − 225 = 50.
		listView.setPosition(background4.getWidth() / 2 - listView.getWidth()
				/ 2 + 20, background4.getHeight() / 2 - listView.getHeight()
				/ 2);
		background4.addActor(listView);
		background4.addActor(shut);
		add(background4);
	}

}
