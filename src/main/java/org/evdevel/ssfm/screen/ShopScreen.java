/*
 * Shows a shop with two tabs, one for weapons and one for other equipment. Each tab is a
 * scrollable five-column grid of GoodsDiv cells next to a ShopDetail panel. build filters
 * PubAssets.equipments into the two lists, builds the detail side and the grid, then selects the
 * first tab. Switching tabs rebuilds the grid with refreshGoodsDiv and fills it with
 * refreshEquipMent. Clicking a cell moves the selection and sends the selected equipment and the
 * current tab index to ShopDetail. buyitem and chongzhi are @Request handlers that copy coin and
 * vip values from a JSON reply into the user info held by Singleton.
 */
package org.evdevel.ssfm.screen;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.VerticalGroup;
import org.evdevel.ssfm.actor.FloatingBox;
import org.evdevel.ssfm.actor.GoodsDiv;
import org.evdevel.ssfm.actor.ShopDetail;
import org.evdevel.ssfm.actor.TitleBar;
import org.evdevel.ssfm.actor.TitleBarItem;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.vo.Equipment;
import org.evdevel.ssfm.vo.Equipments;

/**
 * 	商店界面
 */
public class ShopScreen extends UIScreen implements TitleBar.TitleBarListener{
	private Division shop;
	private List<TitleBarItem> items;

	private List<GoodsDiv> goodsList;
	private int goodsDivSize;
	/**
	 * The selected cell. Its name equals its position in the current list, so comparing names
	 * detects a click on the cell that is already selected.
	 */
	private GoodsDiv currentGood;
	private ShopDetail shopDetail;
	private ScrollPane scrollPane;
	private List<Equipment> weapons,equip;
	private FloatingBox fbox;
	/**
	 * Current tab index: 0 for weapons, 1 for equipment. It is passed with every detail update.
	 */
	private Integer index;
	ClickListener goodsClickListener = new ClickListener_sound() {				
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			GoodsDiv gd = (GoodsDiv) event.getListenerActor();
			if(currentGood != null){
				// A second click on the selected cell does nothing, so the cell stays selected and
				// the detail is not reloaded.
				if(currentGood.getName().equals(gd.getName()))return;
				currentGood.setSelect(false,true);
			}
			currentGood = gd;
			currentGood.setSelect(true,true);
			refresh();
		}
	};
	private VerticalGroup group;


	private void refresh() {
		shopDetail.updateEquipment(currentGood.getEquipment(),index);		
	}
	/**
	 * goodsList must hold at least eq.size() cells; refreshGoodsDiv ensures this by rounding up.
	 * Cells beyond the list stay cleared. The first cell is selected even when eq is empty.
	 */
	private void refreshEquipMent(List<Equipment> eq){
		for( int i=0;i<goodsList.size();i++){
			goodsList.get(i).clear();
		}
		goodsList.get(0).setSelect(true,true);
		currentGood = goodsList.get(0);
		currentGood.setSelect(true, true);
		for(int i=0;i<eq.size();i++){
			GoodsDiv gd = goodsList.get(i);
			gd.setEquipment(eq.get(i),true);
			gd.setName(""+i);
			gd.addListener(goodsClickListener);
		}
		refresh();
	}
	@Override
	protected void build() {
		super.build();
		index = 0;
		goodsDivSize = 25;
		items = new ArrayList<TitleBarItem>();
		goodsList = new ArrayList<GoodsDiv>();
		weapons = new ArrayList<Equipment>();
		equip = new ArrayList<Equipment>();
		Equipments<Equipment> equipments = PubAssets.equipments;
		// Each list is built from two queries. The second query's results are added first, then
		// the first query's results.
		List<Equipment> equipment1 = equipments.getWeapons("type>:4,buy_hcoin!:-1");
		List<Equipment> equipment2 = equipments.getWeapons("type>:4,buy_mcoin!:-1");
		equip.addAll(equipment2);
		equip.addAll(equipment1);//装备	

		List<Equipment> weapon1 = equipments.getWeapons("type<:5,buy_hcoin!:-1");
		List<Equipment> weapon2 = equipments.getWeapons("type<:5,buy_mcoin!:-1");
		weapons.addAll(weapon2);
		weapons.addAll(weapon1);//武器

		fbox = new FloatingBox(gameLayout.getWidth()/2-20,gameLayout.getHeight()/2+50);
		shopDetail = new ShopDetail(fbox, gameLayout, gameStage);
		shopDetail.createLeft();
		createRight();
		items.get(0).setSelected(true);
		changeTitleBarItem(items.get(0));	
		shopDetail.updateEquipment(currentGood.getEquipment(),0);	
		gameLayout.add(fbox);

		gameStage.addListener(new ClickListener(){
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Any first-pointer press on the stage hides the floating box if it is visible.
				// Returning super's result keeps normal click handling for that touch.
				if(pointer==0 && fbox.isVisible()){
					fbox.hidden();
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}
	@Request(value = "buyitem")
	public void buyitem(@SrcParam JSONObject data){
		System.out.println("buyitem");
		try {
			// If the reply has both fields, only user_hcoin is applied.
			if(data.has("user_hcoin")){
				int user_hcoin = data.getInt("user_hcoin");
				Singleton.getIntance().getUserInfo().setUser_hcoin(user_hcoin);
			}else if(data.has("user_mcoin")){
				int user_mcoin = data.getInt("user_mcoin");
				Singleton.getIntance().getUserInfo().setUser_mcoin(user_mcoin);
			}
			// Reloads the detail panel for the selected cell after the balance changes.
			refresh();
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	@Override
	public void changeTitleBarItem(Actor actor) {
		// The tab actor's name must parse as a decimal integer. Any index other than 0 or 1 only
		// updates the title type and keeps the current grid.
		index = Integer.valueOf(actor.getName());
		System.out.println(index);
		shopDetail.setTitleType(index);
		switch (index) {
		case 0:
			refreshGoodsDiv(weapons);
			refreshEquipMent(weapons);
			break;
		case 1:
			refreshGoodsDiv(equip);
			refreshEquipMent(equip);
			break;
		default:		
			break;
		}	
	}
	@Request(value="chongzhi_sucess")
	public void chongzhi(@SrcParam JSONObject data){
		BaseGame.getIntance().hiddenProgress();
		try {
			// Only code 0 together with a user object changes anything. Code 0 without a user
			// object shows no toast.
			if(data.getInt("code") == 0){
				if(data.has("user")){
					JSONObject user = data.getJSONObject("user");
					int user_hcoin = user.getInt("user_hcoin");
					// vip is read only when the field is present and not an empty string, so an
					// empty value never reaches getInt.
					if (user.has("user_vip") && !user.getString("user_vip").equals("")) {
						int user_vip = user.getInt("user_vip");
						Singleton.getIntance().getUserInfo().setUser_vip(user_vip);
					}
					Singleton.getIntance().getUserInfo().setUser_hcoin(user_hcoin);
					// Writes the new balance straight into the detail panel's label, alongside the
					// stored user info.
					shopDetail.getUserYuanbao().setText(""+user_hcoin);
					BaseGame.getIntance().getListener().showToast("充值成功");
				}
			}else{
				BaseGame.getIntance().getListener().showToast("充值失败,请联系客服");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void createRight(){
		NinePatch np = new NinePatch(PubAssets.atlas_public.findRegion("21"),63,63,63,63);
		DivisionDrawable.DivisionDrawableStyle ddstyle = new DivisionDrawable.DivisionDrawableStyle(np,10,10);
		DivisionDrawable div = new DivisionDrawable(PubAssets.registBackground,ddstyle);
		div.setPosition(div.getWidth()+80, 23);
		div.setWidth(410);
		
		NinePatch np1 = new NinePatch(LoadHomeAssets.shop_right,2,2,2,2);
		group = new VerticalGroup();
		group.setBackground(new NinePatchDrawable(np1));
		group.setSize(div.getWidth()-60, div.getHeight()-110);
		group.setPosition(30, 23);

		TitleBar titleBar = new TitleBar(true);
		titleBar.setTitleBarListener(this);
		TextureAtlas.AtlasRegion[] shop_titleBar_title = LoadHomeAssets.shop_titleBar_title;
		titleBar.setPosition(group.getX() + 174, group.getY() + group.getHeight() + 28);
		// Every title region except the last becomes a tab item, added with its loop position.
		for (int i = 0; i < shop_titleBar_title.length - 1; i++) {
			TitleBarItem tbi = new TitleBarItem(shop_titleBar_title[i], PubAssets.titleBar);
			items.add(tbi);
			titleBar.addTitleBarItem(tbi, i);
		}

		shop = new Division();
		// Initial grid of 25 cells in rows of five. row() is called after positions 4, 9, 14, 19
		// and 24.
		for (int i = 0; i < 25; i++) {
			GoodsDiv gd = new GoodsDiv(LoadHomeAssets.itemBox_lv1);
			shop.add(gd).padRight(2).padBottom(2);
			goodsList.add(gd);
			if(i%5 == 4)shop.row();
		}
		shop.pack();
		
		scrollPane = new ScrollPane(shop);
		scrollPane.setSize(315, 290);
		group.addActor(scrollPane);
		div.addActor(group);
		
		div.addActor(titleBar);
		gameLayout.addActor(div);
	}
	
	protected void loadData(){
		super.loadData();		
	}
	public void refreshGoodsDiv(List<Equipment> eq){
		// Old cells are dropped and a new Division replaces the scroll pane's widget. Listeners
		// added to the old cells are dropped with them.
		goodsList.clear();
		scrollPane.clearChildren();
		int len = eq.size();
		// The grid is at least 25 cells and a multiple of five. For example, 23 items give 25, 27
		// give 30, and 30 give 30.
		if(len<=25)goodsDivSize = 25;
		else if(len % 5 !=0){
			goodsDivSize = (len / 5 + 1) * 5;
		}
		else 
			goodsDivSize = len;	
		shop = new Division();
		for (int i = 0; i < goodsDivSize; i++) {
			GoodsDiv gd = new GoodsDiv(LoadHomeAssets.itemBox_lv1);
			shop.add(gd).padRight(2).padBottom(2);
			goodsList.add(gd);
			if(i%5 == 4)shop.row();
		}
		scrollPane.setWidget(shop);
	}
	@Override
	protected Image setTitle() {
		return new Image(LoadHomeAssets.shopFont);
	}
}
