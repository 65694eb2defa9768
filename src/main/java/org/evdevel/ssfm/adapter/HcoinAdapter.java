/*
 * Builds recharge rows for Equipment items and starts a purchase when a row's button is pressed.
 * Each row shows the item's icon, name, point price, description and a buy button. Pressing the
 * button calls createCPP, which builds a JSON request and stores a three-digit code in
 * lastThreeString. It then hands GameManager.startThread a Runnable that posts createCpp and
 * passes the reply and that code to the game listener's pay.
 */
package org.evdevel.ssfm.adapter;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.SingleClickListener;

import org.evdevel.ssfm.Adapter;
import org.evdevel.ssfm.Button;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.VerticalGroup;
import org.evdevel.ssfm.actor.GoodsDiv;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable2;
import org.evdevel.ssfm.vo.Equipment;

/**
 * 充值
 */
public class HcoinAdapter extends Adapter<Equipment>{
	public String lastThreeString = "";
	private void createCPP(int goodId){
		try {
			final JSONObject obj = new JSONObject();
			// Codes count up from good 200: good 205 gives index 6 and the code "006", and good
			// 212 gives 13 and "013".
			int index =goodId-199;
			if(index > 9){
				lastThreeString = "0"+index;
			}else{
				lastThreeString = "00"+index;
			}
			obj.put("goods_id", goodId+"");
			obj.put("consumecode",index);
			GameManager.getIntance().startThread(new Runnable() {
				@Override
				public void run() {
					String result = null;
					try {
						// If the post throws TimeroutException, result stays null and pay is still
						// called with null.
						result = (String) GameManager.getIntance().controller.post("createCpp", obj);
					} catch (TimeroutException e) {
						e.printStackTrace();
					}
					
					BaseGame.getIntance().getListener().pay(result,lastThreeString);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public Actor getView(final int pos) {
		Equipment equipment = items.get(pos);
		NinePatch np0 = new NinePatch(LoadHomeAssets.atlas_home.findRegion("12"), 15, 15, 15, 15);
		NinePatch np = new NinePatch(PubAssets.atlas_ui.findRegion("39"));
		DivisionDrawable2.DivisionDrawableStyle2 style = new DivisionDrawable2.DivisionDrawableStyle2(np0, 10, 10);
		DivisionDrawable2 background = new DivisionDrawable2(np, 800, 80, style);
		GoodsDiv heroRole = new GoodsDiv(LoadHomeAssets.itemBox_small);
		heroRole.setEquipment(equipment,true);
		VerticalGroup vGroup = new  VerticalGroup();
		vGroup.setSize(250,70);
		vGroup.setGravity(VerticalGroup.CENTER);
		Label nameL = new Label("  " + equipment.getName(),Assets.skin);
		nameL.setSize(250,40);
		nameL.setAlignment(Align.bottomLeft);
	
		String money = equipment.getBuy_hcoin()/100+"";
		// Shows the raw buy_hcoin value as points, followed by a note that 100 points equal one
		// yuan.
		Label hcoinL = new Label(equipment.getBuy_hcoin()+"点(1元等于100点)",Assets.skin);
		hcoinL.setSize(260, 40);
		hcoinL.setWrap(true);
		hcoinL.setAlignment(Align.top);

		vGroup.addActor(nameL);
		vGroup.addActor(hcoinL);
		Label descL = new Label(equipment.getDesc(),Assets.skin);
		descL.setSize(300, 80);
		descL.setWrap(true);
		Button button = Button.make(PubAssets.click_button, LoadHomeAssets.atlas_home.findRegion("200"));
		button.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// The click sends the id of the Equipment that this row was built for.
				createCPP(equipment.getId());
			}
		});

		background.addActor(heroRole);
		background.addActor(vGroup);
		background.addActor(descL);
		background.addActor(button);
		return background;
	}
}
