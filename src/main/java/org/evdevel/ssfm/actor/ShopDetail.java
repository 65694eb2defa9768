/*
 * Builds and refreshes the shop's item-detail panel: createLeft lays out a nine-patch box with the
 * item icon, name, price, description, attack/profession line, star row, coin and yuanbao buy
 * buttons, and the player's balances with a recharge button, then adds it to gameLayout.
 * updateEquipment must run after createLeft, because it rewrites those widgets for one Equipment
 * and reloads the player's hcoin and mcoin balances into user_hcoin and user_mcoin. A buy click
 * goes through isCanBuy, which reads that equipment and those balances, and a confirmed purchase
 * sends a "buyitem" request through GameManager's controller. titleType 2 switches the panel to a
 * points layout with no stars or buy buttons.
 */
package org.evdevel.ssfm.actor;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.ssfm.Button;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.HorizontalGroup;
import org.evdevel.ssfm.MessageDialog;
import org.evdevel.ssfm.VerticalGroup;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.dialog.HcoinGiftDialog;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.vo.Equipment;
import org.evdevel.ssfm.vo.Weapon;

/**
 * 商店物品详情
 */
public class ShopDetail {
	// 购买上方
	private GoodsDiv itemBox;
	private Label itemNameLabel;
	private Division buyMoneyDiv;//购买按钮部分盒子
	private Label itemCoinLabel;// 铜钱
	private Label itemYuanbaoLabel;// 元宝
	private Image coinImage;
	private Image yuanbaoImage;
	// 中间部分
	private Label infoLabel;
	// 下方
	private HorizontalGroup starGroup;
	private Label attLabel;
	private Label professionLabel;
	private Division attDiv;
	//购买
	private Division buyDiv;
	// 玩家信息
	private Label userCoin;// 玩家铜钱
	private Label userYuanbao;// 玩家元宝
	// 列容器
	public VerticalGroup leftgroup;
	private Button chongzhiButton;
	private int user_hcoin;
	private int user_mcoin;
	private Table gameLayout;
	private FloatingBox fbox;
	private Stage gameStage;
	/**
	 * Set only by the no-argument constructor; the three-argument constructor leaves it untouched,
	 * so getInstance returns the last ShopDetail built without arguments, or null if none was.
	 */
	private static ShopDetail instance;
	/**
	 * Read by the recharge listener; it changes only through setTitleType, not through the
	 * titleType argument of updateEquipment.
	 */
	private int titleType;
	private Equipment equipment;
	public ShopDetail() {
		instance = this;
	}
	public ShopDetail(FloatingBox fbox,Table gameLayout, Stage gameStage) {
		super();
		this.gameLayout = gameLayout;
		this.fbox = fbox;
		this.gameStage = gameStage;
	}

	public static ShopDetail getInstance() {
		return instance;
	}

	public void createLeft() {
		DivisionDrawable.DivisionDrawableStyle style = new DivisionDrawable.DivisionDrawableStyle(new NinePatch(
				PubAssets.atlas_public.findRegion("21"), 63, 63, 63, 63), 10f,
				10f);
		DivisionDrawable regiterBackground = new DivisionDrawable(
				PubAssets.registBackground, style);
		regiterBackground.setPosition(68, 23);
		regiterBackground.setWidth(410);
		NinePatch p = new NinePatch(LoadHomeAssets.atlas_home.findRegion("46"),
				2, 2, 2, 2);

		leftgroup = new VerticalGroup();
		leftgroup.setBackground(new NinePatchDrawable(p));
		// With the background 410 wide, the list is 350 wide; its height is the background's
		// height less 40.
		leftgroup.setSize(regiterBackground.getWidth() - 60,
				regiterBackground.getHeight() - 40);
		leftgroup.setPosition(30, 20);

		itemBox = new GoodsDiv(LoadHomeAssets.itemBox_big);

		// 第一行
		HorizontalGroup goodsGroup = new HorizontalGroup();
		goodsGroup.setSize(leftgroup.getWidth(), itemBox.getHeight());

		Division div = new Division();
		// The name-and-price column takes what the icon leaves: 350 minus the icon's width minus
		// 50 for spacing.
		div.setWidth(leftgroup.getWidth() - itemBox.getWidth() - 50);

		itemNameLabel = new Label("蒙古刀", Assets.skin);
		itemNameLabel.setAlignment(Align.center);
		itemNameLabel.setSize(180, 30);
		itemNameLabel.setWrap(true);

		itemCoinLabel = new Label("9999999", Assets.skin);
		itemYuanbaoLabel = new Label("9999999", Assets.skin);
		coinImage = new Image(LoadHomeAssets.coin);
		yuanbaoImage = new Image(LoadHomeAssets.yuanbao);
		
		buyMoneyDiv = new Division();
		// 添加到 div
		div.add(itemNameLabel, true).colspan(2).padTop(-10).padBottom(10).row();
		div.add(buyMoneyDiv);
		
		goodsGroup.addActor(itemBox);
		goodsGroup.addActor(div);
		// 第二行
		Division middleDiv = new Division();
		middleDiv.setSize(leftgroup.getWidth(), 40);

		infoLabel = new Label("蒙古刀是马背民族喜爱的饰品第三方士大夫似的.", Assets.skin);
		infoLabel.setFontScale(0.8f);
		infoLabel.setWidth(leftgroup.getWidth() - 30);
		infoLabel.setWrap(true);
		middleDiv.add(infoLabel, true);

		// 第三行
		attDiv = new Division();
		attDiv.setSize(leftgroup.getWidth() - 20, 40);

		attLabel = new Label("攻击力:100", Assets.skin);
		attLabel.setSize(300, 30);
		attLabel.setWrap(true);

		professionLabel = new Label("职业:剑侠", Assets.skin);

		attDiv.add(attLabel, true).expand().left().padLeft(20).padTop(10);
		attDiv.add(professionLabel, true).expand().right().padRight(20)
				.padTop(10);

		// 第四行
		starGroup = new HorizontalGroup();
		starGroup.setSize(leftgroup.getWidth() - 55, 60);

		starGroup.setGravity(HorizontalGroup.CENTER | HorizontalGroup.LEFT);

		Label starLabel = new Label("星级:", Assets.skin);
		starGroup.addActor(starLabel);

		// This row of five is only the initial one; updateEquipment rebuilds it with one star per
		// equipment level.
		for (int i = 0; i < 5; i++) {
			starGroup.addActor(new Image(LoadHomeAssets.starImage));
		}
		//购买
		buyDiv = new Division();
		Button coinBuyButton = Button
				.make(LoadHomeAssets.buy_button_big, LoadHomeAssets.coin_buy_font);
		// isCanBuy tells the two buttons apart by these names, so they must stay "coin" and
		// "yuanbao".
		coinBuyButton.setName("coin");
		// clickListener is a field initializer, so it already exists when createLeft runs after
		// construction.
		coinBuyButton.addListener(this.clickListener);
		Button yuanbaoBuyButton = Button.make(
				LoadHomeAssets.buy_button_big, LoadHomeAssets.yuanbao_buy_font);
		yuanbaoBuyButton.setName("yuanbao");
		yuanbaoBuyButton.addListener(this.clickListener);
		buyDiv.add(coinBuyButton).padRight(10);
		buyDiv.add(yuanbaoBuyButton).padLeft(10);
		buyDiv.pack();
		/*--------------------------充值部分--------------------------------*/
		// 下方容器
		Division bottomDiv = new Division();
		Division userInfoDiv = new Division();

		// Separate Image instances from the coinImage and yuanbaoImage fields, because those go
		// into buyMoneyDiv and a scene2d actor can have only one parent.
		Image coinImage = new Image(LoadHomeAssets.coin);
		Image yuanbaoImage = new Image(LoadHomeAssets.yuanbao);

		userCoin = new Label("99999999", Assets.skin);
		userCoin.setWidth(300);
		userYuanbao = new Label("99999999", Assets.skin);
		userYuanbao.setWidth(300);

		userInfoDiv.add(coinImage);
		userInfoDiv.add(userCoin).padLeft(10).row();
		userInfoDiv.add(yuanbaoImage);
		userInfoDiv.add(userYuanbao).padLeft(10);

		userInfoDiv.pack();

		chongzhiButton = Button.make(PubAssets.click_button,
				LoadHomeAssets.chongzhi_font);
		chongzhiButton.addListener(chongzhiclickListener);

		bottomDiv.setSize(leftgroup.getWidth() - 10, userInfoDiv.getHeight());

		bottomDiv.add(userInfoDiv, true).expand().left();
		bottomDiv.add(chongzhiButton, true).expand().right().padRight(30);
		/*--------------------------充值部分--------------------------------*/
		// 添加到 leftgroup
		leftgroup.addActor(goodsGroup);
		leftgroup.addActor(attDiv);
		leftgroup.addActor(starGroup);
		leftgroup.addActor(buyDiv);
		leftgroup.addActor(bottomDiv);
		regiterBackground.addActor(leftgroup);
		// 添加到左边显示表格
		gameLayout.addActor(regiterBackground);
	}

	/**
	 * For titleType 2 the recharge button only shows a not-yet-available toast. Otherwise it opens
	 * an HcoinGiftDialog, and when that dialog hides, the hcoin balance is reread from the user
	 * info and written to userYuanbao so the label follows any change.
	 */
	ClickListener chongzhiclickListener = new ClickListener_sound() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			switch (titleType) {
			case 2:
				BaseGame.getIntance().getListener().showToast("功能暂未开放!");
				break;
			default:
				HcoinGiftDialog giftDialog = new HcoinGiftDialog(){

					@Override
					public void hide() {
						super.hide();
						user_hcoin = Singleton.getIntance().getUserInfo().getUser_hcoin();
						userYuanbao.setText(user_hcoin+"");
					}
					
				};	
				giftDialog.show(gameStage);
			}
		}
	};

	/**
	 * Maps each isCanBuy code to a toast plus a console line. Codes 1 and 2 open a confirmation
	 * dialog whose left (confirm) button sends "buyitem" with the equipment id and its mcoin or
	 * hcoin price; code 0 does nothing.
	 */
	ClickListener clickListener = new ClickListener_sound() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			switch (isCanBuy(event)) {
			case -1:
				BaseGame.getIntance().getListener().showToast("这件装备不能用铜钱购买!");
				System.out.println("这件装备不能用铜钱购买!");
				break;
			case -2:
				BaseGame.getIntance().getListener().showToast("这件装备不能用元宝购买!");
				System.out.println("这件装备不能用元宝购买!");
				break;
			case -3:
				BaseGame.getIntance().getListener().showToast("这件武器只能剑侠装备!");
				System.out.println("这件武器只能剑侠装备!");
				break;
			case -4:
				BaseGame.getIntance().getListener().showToast("这件武器只能道童装备!");
				System.out.println("这件武器只能道童装备!");
				break;
			case -5:
				BaseGame.getIntance().getListener().showToast("这件武器只能蛇女装备!");
				System.out.println("这件武器只能蛇女装备!");
				break;
			case -6:
				BaseGame.getIntance().getListener().showToast("这件武器只能巫女装备!");
				System.out.println("这件武器只能巫女装备!");
				break;
			case -7:
				BaseGame.getIntance().getListener().showToast("这件防具只能男性装备!");
				System.out.println("这件防具只能男性装备!");
				break;
			case -8:
				BaseGame.getIntance().getListener().showToast("这件武器只能女性装备!");
				System.out.println("这件武器只能女性装备!");
				break;
			case -9:
				BaseGame.getIntance().getListener().showToast("您的铜钱不够，请充值！");
				System.out.println("您的铜钱不够，请充值！");
				break;
			case -10:
				BaseGame.getIntance().getListener().showToast("您的元宝不够，请充值！");
				System.out.println("您的元宝不够，请充值！");
				break;
			case 1:
				MessageDialog md = MessageDialog.make("确定", "取消","您确定购买" + equipment.getName());
				md.show(gameStage);
				// Created once per click and captured by the listener, so pressing confirm again
				// puts the same keys with the same values.
				final JSONObject obj = new JSONObject();
				md.setLeftClickListener(new OnClickListener() {
					@Override
					public void onClick(Actor actor) {
						try {
							obj.put("equip", equipment.getId());
							obj.put("buy_mcoin",equipment.getBuy_mcoin());
							GameManager.getIntance().controller.send("buyitem",obj);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				break;
			case 2:
				MessageDialog md1 = MessageDialog.make("确定", "取消", "您确定购买"
						+ equipment.getName());
				md1.show(gameStage);
				md1.setLeftClickListener(new OnClickListener() {
					@Override
					public void onClick(Actor actor) {
						try {
							JSONObject object = new JSONObject();
							object.put("equip", equipment.getId());
							object.put("buy_hcoin", equipment.getBuy_hcoin());
							GameManager.getIntance().controller.send("buyitem",
									object);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				break;
			}
		}
	};

	public int getTitleType() {
		return titleType;
	}

	public Label getUserYuanbao() {
		return userYuanbao;
	}

	/**
	 * Returns the first failing check as a negative code, otherwise 1 for the coin button, 2 for
	 * the yuanbao button, or 0 for any other actor. Order matters: a price of -1 for the clicked
	 * currency is reported before profession or balance problems. Professions 0 to 3 match
	 * equipment types 1 to 4 one to one; type 5 admits professions 0 and 1, type 6 admits 2 and 3.
	 * Example: type 5 with profession 2 returns -7; a coin click with user_mcoin 50 on an item
	 * priced 80 returns -9.
	 */
	public int isCanBuy(InputEvent event) {
		int user_profession = Singleton.getIntance().getUserInfo()
				.getUser_profession();
		int type = equipment.getType();
		// 不能用铜钱买
		if (equipment.getBuy_mcoin() == -1
				&& event.getListenerActor().getName() == "coin")
			return -1;
		// 不能用元宝买
		if (equipment.getBuy_hcoin() == -1
				&& event.getListenerActor().getName() == "yuanbao")
			return -2;
		// 只能剑侠装备
		if (type == 1 && user_profession != 0)
			return -3;
		// 只能道童装备
		if (type == 2 && user_profession != 1)
			return -4;
		// 只能蛇女装备
		if (type == 3 && user_profession != 2)
			return -5;
		// 只能巫女装备
		if (type == 4 && user_profession != 3)
			return -6;
		// 只能男性装备
		if (type == 5 && user_profession > 1)
			return -7;
		// 只能女性装备
		if (type == 6 && user_profession < 2)
			return -8;
		if (event.getListenerActor().getName() == "coin"
				&& user_mcoin < equipment.getBuy_mcoin())
			return -9;

		if (event.getListenerActor().getName() == "yuanbao"
				&& user_hcoin < equipment.getBuy_hcoin())
			return -10;

		if (event.getListenerActor().getName() == "coin")
			return 1;
		if (event.getListenerActor().getName() == "yuanbao")
			return 2;
		return 0;
	}

	public void setTitleType(int titleType) {
		this.titleType = titleType;
	}

	public void updateEquipment(final Equipment equipment, int titleType) {
		this.equipment = equipment;
		itemBox.clear();
		itemBox.setEquipment(equipment);
		{
			// Clicking the icon's image raises fbox to z-index 99 and shows this equipment in it.
			itemBox.getImage().addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					fbox.setZIndex(99);
					fbox.show(equipment);
				}
			});
		}

		if (titleType == 2) {
			starGroup.setVisible(false);
			buyDiv.setVisible(false);
		} else {
			starGroup.setVisible(true);
			buyDiv.setVisible(true);
		}
		
		itemNameLabel.setText(equipment.getName());
		// The hcoin price takes priority: an item with both prices shows only hcoin, the coin
		// price appears only when hcoin is -1, and if both are -1 buyMoneyDiv keeps whatever the
		// previous item put in it.
		if(equipment.getBuy_hcoin() != -1){
			
			if(titleType == 2){
				
				buyMoneyDiv.clear();
				itemYuanbaoLabel.setAlignment(Align.center);
				// In titleType 2 the hcoin value is shown as points, with the note that one yuan
				// equals 100 points; the leading spaces shift the centred lines.
				itemYuanbaoLabel.setText("     "+equipment.buy_hcoin+"点\n"+"         (1元等于100点)");
				buyMoneyDiv.add(itemYuanbaoLabel, true).padRight(100).padTop(15);
			}else{
				
				buyMoneyDiv.clear();
				itemYuanbaoLabel.setText(equipment.getBuy_hcoin() + "");
				buyMoneyDiv.add(yuanbaoImage, true).padRight(20);
				buyMoneyDiv.add(itemYuanbaoLabel, true);
			}
			
		}
		else if(equipment.getBuy_mcoin() != -1){
			
			buyMoneyDiv.clear();
			itemCoinLabel.setText(equipment.getBuy_mcoin() + "");
			buyMoneyDiv.add(coinImage, true).padRight(20);
			buyMoneyDiv.add(itemCoinLabel, true);
		}
		
		infoLabel.setText(equipment.getDesc());
		// titleType 2 puts only attLabel back into attDiv, holding the description with a 100 top
		// pad, so professionLabel is not shown; the recharge button's text image switches to
		// another atlas region and is restored in the other branch.
		if (titleType == 2) {
			attDiv.clear();
			attDiv.add(attLabel, true).expand().left().padLeft(20).padTop(100);
			attLabel.setText(equipment.getDesc());
			chongzhiButton.getTextImage().setDrawable(
					new TextureRegionDrawable(LoadHomeAssets.atlas_home
							.findRegion("200")));
		} else {
			attDiv.clear();
			chongzhiButton.getTextImage().setDrawable(
					new TextureRegionDrawable(LoadHomeAssets.chongzhi_font));

			// Types 1 to 4 show attack and 5 to 6 show defense, both read through a Weapon cast;
			// other types keep attLabel's previous text.
			if (equipment.getType() <= 4) {
				attLabel.setText("攻击力:" + ((Weapon) equipment).getAttack());
			}
		
			if (equipment.getType() > 4 && equipment.getType() <= 6){
				attLabel.setText("防御力:" + ((Weapon) equipment).getDefense());
				System.out.println("equipment2:"+((Weapon) equipment).getDefense());
			}
			
	
			attDiv.add(attLabel, true).expand().left().padLeft(20).padTop(10);
			attDiv.add(professionLabel, true).expand().right().padRight(20)
					.padTop(10);
	
			// Rebuilt on each call: a level of 3 gives the label plus three star images, and a
			// level of 0 or less leaves only the label.
			starGroup.clear();
			Label starLabel = new Label("星级:", Assets.skin);
			starGroup.addActor(starLabel);
			for (int i = 0; i < equipment.getLevel(); i++) {
				starGroup.addActor(new Image(LoadHomeAssets.starImage));
			}
		}
		// Refreshed here so isCanBuy compares prices with the balances read when this item was
		// displayed.
		user_hcoin = Singleton.getIntance().getUserInfo().getUser_hcoin();
		user_mcoin = Singleton.getIntance().getUserInfo().getUser_mcoin();
		userCoin.setText(user_mcoin + "");
		userYuanbao.setText(user_hcoin + "");
		String desc = null;
		// Types outside 1 to 6 leave desc null, which is then passed to setText.
		switch (equipment.getType()) {
		case 1:
			desc = "职业:剑侠";
			break;
		case 2:
			desc = "职业:仙童";
			break;
		case 3:
			desc = "职业:蛇女";
			break;
		case 4:
			desc = "职业:巫女";
			break;
		case 5:
			desc = "性别:男";
			break;
		case 6:
			desc = "性别:女";
			break;
		}
		professionLabel.setText(desc);
	}
}
