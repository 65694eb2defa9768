/*
 * Runs the bag screen for the hero's gear and skills. loadData pulls the bag from the server,
 * sorts items into weapon, armor and skill lists, and fills the grid through updateBag and
 * updatePlayinfo. Tab changes swap currentList. The shared click listener dispatches on a button's
 * name to upgrade, discard, equip, unlock or equip a skill. Selection lives in currentIndex and
 * the rebuilt goodsDivList. Item moves are recorded as net additions and deletions, which close
 * sends with the hero's five equipped slots; upgrades and unlocks are sent at once.
 */
package org.evdevel.ssfm.screen;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import java.util.ArrayList;

import org.evdevel.ssfm.Button;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.HorizontalGroup;
import org.evdevel.ssfm.MessageDialog;
import org.evdevel.ssfm.action.LabelAction;
import org.evdevel.ssfm.actor.FloatingBox;
import org.evdevel.ssfm.actor.GoodsDiv;
import org.evdevel.ssfm.actor.TitleBar;
import org.evdevel.ssfm.actor.TitleBarItem;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.dialog.UnlockDialog;
import org.evdevel.ssfm.dialog.UpgradeDialog;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.entity.Hero;
import org.evdevel.ssfm.entity.UserInfo;
import org.evdevel.ssfm.role.RoleAction;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.utils.Tools;
import org.evdevel.ssfm.vo.Equipment;
import org.evdevel.ssfm.vo.Weapon;

/**
 * 背包界面
 */
public class BagScreen extends UIScreen implements TitleBar.TitleBarListener {

	/**
	 * Four action buttons. Their names, not their positions, pick the case in clickListener, and
	 * changeTitleBarItem renames button 2 on the skill tab.
	 */
	private Button[] buttons;
	/**
	 * Holds item types 1 to 4, as sorted by loadData.
	 */
	private ArrayList<Equipment> weaponList;// 武器buff列表
	/**
	 * Holds item types 5 and 6.
	 */
	private ArrayList<Equipment> armorList;// 盔甲buff列表
	/**
	 * Holds the unlocked skills, types 7 to 9. changeBag lights a slot for each entry, using id
	 * minus 141 as the slot index.
	 */
	private ArrayList<Equipment> jiList;// 技能list
	/**
	 * The grid inside scrollPane. updateBag replaces it, and changeBag refills the instance
	 * currently shown.
	 */
	private Division goodDiv;
	private GoodsDiv weaponDiv, armordDiv, ji1Div, ji2Div, ji3Div,
			equipImageDiv;

	private Label attLabel;
	private HorizontalGroup starGroup;

	/**
	 * One cell per grid slot, in the same order as currentList, so a cell's index is also its list
	 * index and its name.
	 */
	private ArrayList<GoodsDiv> goodsDivList;// 所有物品list
	private TitleBar lingjiBar;
	private Label userCoin, userYuanbao;// 人物信息
	private Label professionLabel, playinfoLabel1, playattackLabel,
			playdefenseLabel, playinfoLabel2;
	/**
	 * The list behind the visible grid. Every action edits it in place and then rebuilds the grid
	 * from it.
	 */
	private ArrayList<Equipment> currentList;// 当前list
	/**
	 * Index of the selected slot, or -1 when nothing is selected. Each action checks for -1 before
	 * touching the list.
	 */
	private int currentIndex = -1;

	private ScrollPane scrollPane;
	private FloatingBox fbox;
	/**
	 * Net bag changes for close to send. An id removed after being added in this session drops out
	 * of this array instead of going into delJsonArray, and the reverse holds too.
	 */
	JSONArray addJsonArray = new JSONArray();
	JSONArray delJsonArray = new JSONArray();
	/**
	 * The next unlockable id in each skill tier. loadData starts them at 141, 145 and 149 and
	 * moves each past the highest owned id of its type.
	 */
	private int ji1, ji2, ji3;

	ClickListener clickListener = new ClickListener_sound() {
		public void clicked(InputEvent event, float x, float y) {
			// The button's name was set to a number in getRight, so parsing it gives the action
			// code.
			final int type = Integer.valueOf(event.getListenerActor().getName());
			System.out.println(type);
			switch (type) {
			case 0:// 升级
				if (currentIndex != -1) {
					final Equipment equip = currentList.get(currentIndex);
					// Level 5 is the cap, so no dialog opens for an item already there.
					if (equip.getLevel() == 5) {
						GameManager.getIntance().getListener()
								.showToast("已经是最高等级");
						return;
					}
					// The item leaves the list while the dialog is open, and every dialog callback
					// inserts something back at currentIndex.
					final UpgradeDialog dialog = new UpgradeDialog(
							currentList.remove(currentIndex));
					dialog.show(getGameStage());
					dialog.setLeftClickListener(new OnClickListener() {

						@Override
						public void onClick(Actor actor) {// 羽币升级
							Equipment ep = ((UpgradeDialog) actor)
									.getEquipment();
							try {
								JSONObject jsObject = new JSONObject();
								jsObject.put("equip", ep.getId());
								jsObject.put("mcoin", ep.getUp_mcoin());
								GameManager.getIntance().controller.send(
										"upgradeItem", jsObject);
								// The upgraded item is the equipment-map entry at id + 1, which
								// takes the old item's slot. The coin total is then reduced
								// locally by the same cost that was sent.
								currentList
										.add(currentIndex, PubAssets.equipments.getEquipMap()
												.get(ep.getId() + 1));// 添加升级后的buff
								// The grid must be rebuilt before reselecting, because
								// setGridSelect reads goodsDivList and currentList at the new
								// index.
								updateBag(currentList);

								setGridSelect(currentIndex, true);// 选中新等级的buff

								// 更新羽币
								UserInfo info = Singleton.getIntance()
										.getUserInfo();
								info.setUser_mcoin(info.getUser_mcoin()
										- ep.getUp_mcoin());
								userCoin.setText(info.getUser_mcoin() + "");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});// 羽币升级事件
					dialog.setRightClickListener(new OnClickListener() {

						@Override
						public void onClick(Actor actor) {// 元宝升级
							Equipment ep = ((UpgradeDialog) actor)
									.getEquipment();
							try {
								JSONObject jsObject = new JSONObject();
								jsObject.put("equip", ep.getId());
								jsObject.put("hcoin", ep.getUp_hcoin());
								GameManager.getIntance().controller.send(
										"upgradeItem", jsObject);
								currentList
										.add(currentIndex, PubAssets.equipments.getEquipMap()
												.get(ep.getId() + 1));// 添加升级后的buff
								updateBag(currentList);
								setGridSelect(currentIndex, true);// 选中新等级的buff

								// 更新元宝
								UserInfo info = Singleton.getIntance()
										.getUserInfo();
								// Works like the left path, but charges and updates the second
								// currency.
								info.setUser_hcoin(info.getUser_hcoin()
										- ep.getUp_hcoin());
								userYuanbao.setText(info.getUser_hcoin() + "");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});// 元宝升级事件
					dialog.setCloseClickListener(new OnClickListener() {// 取消新等级时候，点击事件

						@Override
						public void onClick(Actor actor) {
							Equipment ep = ((UpgradeDialog) actor)
									.getEquipment();
							// Cancelling puts the unchanged item back where it was, so the list
							// ends up as it was before the dialog.
							currentList.add(currentIndex, ep);// 添加原来等级的buff
							updateBag(currentList);
							setGridSelect(currentIndex, true);// 选中原来等级的buff
						}
					});
				}
				break;
			case 1:
				if (currentIndex != -1) {
					final MessageDialog dialog = MessageDialog.make("确定", "取消",
							"确认丢弃");
					dialog.show(getGameStage());
					dialog.setLeftClickListener(new OnClickListener() {

						@Override
						public void onClick(Actor actor) {
							BaseGame.getIntance().showProgress();
							// Removes the item, clears the selection, and records the id with the
							// same add/del netting as an equip.
							Equipment equipment = currentList
									.remove(currentIndex);
							updateBag(currentList);
							setGridSelect(currentIndex, false);
							// The Integer cast picks removal by value rather than by position.
							if (addJsonArray.contains(equipment.getId()))
								addJsonArray.remove((Integer) equipment.getId());
							else
								delJsonArray.add(equipment.getId());
							BaseGame.getIntance().hiddenProgress();
						}
					});

				}
				break;
			case 2:// 装备(个数减少,装备显示)
				PubAssets.soundPool.play(PubAssets.sound_zhuangbei);
				if (currentIndex != -1) {
					// Equipping takes the item out of the bag. Its id cancels a pending add, or
					// else becomes a delete.
					Equipment equipment = currentList.remove(currentIndex);// 去除背包
					if (addJsonArray.contains(equipment.getId()))
						addJsonArray.remove((Integer) equipment.getId());
					else
						delJsonArray.add(equipment.getId());
					// For weapons and armor this returns the item that was equipped before. It
					// goes back into the same slot and is recorded the opposite way, so swapping
					// weapon A for B leaves the bag with A where B was.
					Equipment oldEquipment = setHeroEquipment(equipment);
					if (oldEquipment != null) {// 如果原来有装备
						currentList.add(currentIndex, oldEquipment);// 放入背包
						if (delJsonArray.contains(oldEquipment.getId()))
							delJsonArray.remove((Integer) oldEquipment.getId());
						else
							addJsonArray.add(oldEquipment.getId());
					}

					setGridSelect(currentIndex, false);
					updateBag(currentList);// 更新显示

				}
				break;
			case 3:// 解锁
				if (currentIndex != -1) {
					final Equipment equipment = currentList.get(currentIndex);
					// In the skill grid a selected slot means locked: changeBag marks every slot
					// selected and then unselects the owned ones. An unselected slot is therefore
					// already unlocked.
					if (!goodsDivList.get(currentIndex).isSelect) {
						GameManager.getIntance().getListener()
								.showToast("该技能已经解锁");
						return;
					}
					// && binds tighter than ||, so this is three type/id pairs. Only the next id
					// of its own tier passes: if type 7 ids 141 and 142 are owned, ji1 is 143 and
					// only 143 can be unlocked.
					if (equipment.getType() == 7
							&& equipment.getId() == ji1
							|| equipment.getType() == 8
							&& equipment.getId() == ji2
							|| equipment.getType() == 9
							&& equipment.getId() == ji3) {
						final UnlockDialog dialog = UnlockDialog
								.make(equipment);
						dialog.show(getGameStage());
						dialog.setLeftClickListener(new OnClickListener() {

							@Override
							public void onClick(Actor actor) {
								try {
									JSONObject jsObject = new JSONObject();
									jsObject.put("equip", equipment.getId());
									jsObject.put("buy_hcoin",
											equipment.getBuy_hcoin());
									GameManager.getIntance().controller.send(
											"unlockitem", jsObject);
									// Records the skill locally, moves that tier's counter to the
									// next id, and lights the slot. The server is told through the
									// unlockitem message above.
									jiList.add(equipment);
									if (equipment.getType() == 7)
										ji1++;
									if (equipment.getType() == 8)
										ji2++;
									if (equipment.getType() == 9)
										ji3++;
									goodsDivList.get(currentIndex).setSelect(
											false, true);
									// 更新元宝
									UserInfo info = Singleton.getIntance()
											.getUserInfo();
									info.setUser_hcoin(info.getUser_hcoin()
											- equipment.getBuy_hcoin());
									userYuanbao
											.setText(info.getUser_hcoin() + "");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					} else {
						GameManager.getIntance().getListener()
								.showToast("请先解锁低级技能");
					}
				}
				break;
			// Reached from button 2 on the skill tab, which changeTitleBarItem renames to "4". The
			// skill stays in the list, because skills are assigned rather than moved out of the
			// bag.
			case 4:// 装备(赋予主角)
				PubAssets.soundPool.play(PubAssets.sound_zhuangbei);
				if (currentIndex != -1) {
					if (goodsDivList.get(currentIndex).isSelect) {
						GameManager.getIntance().getListener()
								.showToast("该技能尚未解锁");
						return;
					}
					Equipment equipment = currentList.get(currentIndex);
					setHeroEquipment(equipment);// 赋予主角新buff相关属性

				}
			}
		}
	};

	/**
	 * @description 切换至灵技背包
	 */
	private void changeBag() {
		// Builds a 12-slot grid in rows of 4 into the goodDiv currently held by scrollPane, so no
		// setWidget call is needed.
		goodsDivList = new ArrayList<GoodsDiv>();
		goodDiv.clear();
		for (int i = 0; i < 12; i++) {
			GoodsDiv div = new GoodsDiv(LoadHomeAssets.itemBox_lv1);
			div.setName(i + "");
			goodsDivList.add(div);
			goodDiv.add(div).pad(1);
			if (i % 4 == 3)
				goodDiv.row();
		}

		// 加载灵技内容
		ArrayList<Equipment> droplist = new ArrayList<Equipment>();
		// The skill grid always shows equipment ids 141 to 152 in slot order, owned or not.
		for (int i = 0; i < 12; i++)
			droplist.add(PubAssets.equipments.getEquipMap()
					.get(i + 141));
		currentList = droplist;
		for (int i = 0; i < droplist.size(); i++) {
			goodsDivList.get(i).setEquipment(droplist.get(i), true);
			goodsDivList.get(i).setSelect(true, true, true);
			goodsDivList.get(i).addListener(new ClickListener_sound() {
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);

					starGroup.clear();
					equipImageDiv.clear();

					// Sets the index directly instead of calling setGridSelect, so the highlight
					// that marks locked or unlocked stays as it is.
					currentIndex = Integer
							.valueOf(event.getListenerActor().getName());

					if (currentList.get(currentIndex).getType() > 6) {
						attLabel.setText(currentList.get(currentIndex)
								.getDesc());
						attLabel.setWrap(true);
						attLabel.setWidth(235);
						equipImageDiv.setEquipment(currentList
								.get(currentIndex));
					}

					Label xingjiLable = new Label("星级:", Assets.skin);
					starGroup.addActor(xingjiLable);
					for (int i = 0; i < currentList.get(currentIndex)
							.getLevel(); i++) {
						starGroup.addActor(new Image(LoadHomeAssets.starImage));
					}
					equipImageDiv.getImage().addListener(
							new ClickListener_sound() {
								public void clicked(InputEvent event, float x,
										float y) {
									super.clicked(event, x, y);
									GoodsDiv g = (GoodsDiv) event
											.getListenerActor().getParent();
									fbox.setZIndex(99);
									fbox.show(g.getEquipment());
									// The offset puts the box's lower-left corner at the slot's
									// top edge and lines up its right side with the slot's right
									// side, before converting to stage coordinates.
									Vector2 vector = new Vector2(g.getWidth()
											- fbox.getWidth(), g.getHeight());
									g.localToStageCoordinates(vector);
									fbox.setPosition(vector.x, vector.y);
								}

							});
				}
			});
		}
		// 已获得技能显亮
		for (int i = 0; i < jiList.size(); i++) {
			// Slot index equals id minus 141, matching the load loop above.
			goodsDivList.get(jiList.get(i).getId() - 141).setSelect(false, true);
		}
	}

	/**
	 * @description 左侧
	 */
	private void getLeft() {
		DivisionDrawable.DivisionDrawableStyle bstyle = new DivisionDrawable.DivisionDrawableStyle(
				PubAssets.border, 10, 10);
		DivisionDrawable layout2 = new DivisionDrawable(new NinePatch(
				PubAssets.atlas_ui.findRegion("49"), 0, 0, 0, 0), 407, 422,
				bstyle);

		layout2.setPosition(50, 5);
		gameLayout.add(layout2).padRight(7).padTop(55);

		weaponDiv = new GoodsDiv(LoadHomeAssets.itemBox_lv1);
		armordDiv = new GoodsDiv(LoadHomeAssets.itemBox_lv1);
		Division division = new Division();
		Image userCoinImage = new Image(LoadHomeAssets.coin);
		Image yuanbaoImage = new Image(LoadHomeAssets.yuanbao);
		// Both currency labels start at "0" and are filled by updatePlayinfo.
		userCoin = new Label("0", Assets.skin);
		userCoin.setWidth(300);
		userYuanbao = new Label("0", Assets.skin);
		userYuanbao.setWidth(300);
		division.add(userCoinImage, true);
		division.add(userCoin, true).padLeft(10).row();
		division.add(yuanbaoImage, true);
		division.add(userYuanbao, true).padLeft(10).row();
		division.pack();

		ji1Div = new GoodsDiv(LoadHomeAssets.itemBox_lv1);
		ji2Div = new GoodsDiv(LoadHomeAssets.itemBox_lv1);
		ji3Div = new GoodsDiv(LoadHomeAssets.itemBox_lv1);

		HorizontalGroup group = new HorizontalGroup();
		group.setBackground(new TextureRegionDrawable(
				LoadHomeAssets.profession_background));
		group.setSize(LoadHomeAssets.profession_background.getRegionWidth(),
				LoadHomeAssets.profession_background.getRegionHeight());

		professionLabel = new Label("剑仙", Assets.skin);
		professionLabel.setWidth(2);
		professionLabel.setWrap(true);
		professionLabel.setPosition(group.getX() + 19, group.getY() + 70);
		group.addActor(professionLabel, true);

		DivisionDrawable layout3 = new DivisionDrawable(new NinePatch(
				PubAssets.yellowBack, 2, 2, 2, 2), 370, 120);

		// Stat values sit in their own labels so setHeroEquipment can animate them separately from
		// the captions.
		playinfoLabel1 = new Label("姓名:\n称号:\n攻击力:", Assets.skin);
		playattackLabel = new Label("0", Assets.skin);
		playinfoLabel2 = new Label("\n积分：0\n防御力:", Assets.skin);
		playdefenseLabel = new Label("0", Assets.skin);
		playinfoLabel1.setPosition(10, 20);
		playattackLabel.setPosition(100, 20);
		playinfoLabel2.setPosition(220, 20);
		playdefenseLabel.setPosition(310, 20);
		layout3.addActor(playinfoLabel1);
		layout3.addActor(playinfoLabel2);
		layout3.addActor(playattackLabel);
		layout3.addActor(playdefenseLabel);

		weaponDiv.setPosition(30, 320);
		armordDiv.setPosition(30, 250);
		division.setPosition(30, 170);
		ji1Div.setPosition(320, 340);
		ji2Div.setPosition(320, 270);
		ji3Div.setPosition(320, 200);
		group.setPosition(250, 220);
		layout3.setPosition(25, 30);

		final Hero hero = Singleton.getIntance().getHero();
		final RoleAction roleAction = new RoleAction(hero);
		roleAction.setPosition(160, 250);
		// Profession 1 raises the sprite and profession 3 shrinks it; all others keep the default
		// placement.
		if (hero.getUser_profession() == 1)
			roleAction.setY(270);
		if (hero.getUser_profession() == 3)
			roleAction.setScale(0.8f, 0.8f);
		roleAction.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Clicking the hero sprite plays its melee attack state.
				roleAction.setStated(RoleAction.MELEE_ATTACK);
				super.clicked(event, x, y);
			}
		});

		layout2.addActor(roleAction);
		layout2.addActor(weaponDiv);
		layout2.addActor(armordDiv);
		layout2.addActor(division);
		layout2.addActor(ji1Div);
		layout2.addActor(ji2Div);
		layout2.addActor(ji3Div);
		layout2.addActor(group);
		layout2.addActor(layout3);
	}

	/**
	 * @description 右侧
	 */
	private void getRight() {
		DivisionDrawable.DivisionDrawableStyle bstyle = new DivisionDrawable.DivisionDrawableStyle(
				PubAssets.border, 10, 10);
		DivisionDrawable layout1 = new DivisionDrawable(new NinePatch(
				PubAssets.atlas_ui.findRegion("49"), 0, 0, 0, 0), 407, 422,
				bstyle);

		// 包里
		gameLayout.add(layout1).padLeft(7).padTop(55);
		TitleBar titleBar = new TitleBar(true);
		String[] sg = { "武\n器", "护\n甲", "灵\n技" };
		for (int i = 0; i < 3; i++) {
			TitleBarItem item = new TitleBarItem(sg[i],
					LoadHomeAssets.verticalButtons);
			titleBar.addTitleBarItem(item, i, true);
		}
		titleBar.setTitleBarListener(this);
		// 加载物品
		goodDiv = new Division();
		// Placeholder grid of 15 unnamed, empty cells. updateBag replaces it once data is loaded.
		for (int i = 0; i < 15; i++) {
			GoodsDiv div = new GoodsDiv(LoadHomeAssets.itemBox_lv1);
			goodDiv.add(div).pad(1);
			if (i % 5 == 4)
				goodDiv.row();
		}
		lingjiBar = new TitleBar(false);
		String[] sg1 = { "气\n疗", "剑\n宗", "归\n源" };
		for (int i = 0; i < 3; i++) {
			TitleBarItem item = new TitleBarItem(sg1[i],
					LoadHomeAssets.bagverticalButtons);
			lingjiBar.addTitleBarItem(item, i, true);
		}
		lingjiBar.setVisible(false);
		scrollPane = new ScrollPane(goodDiv);
		scrollPane.setSize(315, 200);
		// 装备Info
		DivisionDrawable layout3 = new DivisionDrawable(new NinePatch(
				PubAssets.yellowBack, 2, 2, 2, 2), 373, 180);

		attLabel = new Label("", Assets.skin);
		starGroup = new HorizontalGroup();
		starGroup.setGravity(3);
		Label xingjiLable = new Label("", Assets.skin);
		starGroup.addActor(xingjiLable);
		equipImageDiv = new GoodsDiv(LoadHomeAssets.itemBox_big);
		equipImageDiv.setPosition(250, 55);
		attLabel.setPosition(10, 140);
		starGroup.setPosition(10, 70);
		layout3.addActor(attLabel);
		layout3.addActor(starGroup);
		layout3.addActor(equipImageDiv);

		buttons = new Button[4];
		for (int i = 0; i < 4; i++) {
			// Buttons sit at x 20, 140, 260 and 380.
			buttons[i] = Button.make(PubAssets.click_button,
					LoadHomeAssets.bagButtons[i]);
			buttons[i].setName(i + "");
			buttons[i].addListener(clickListener);
			buttons[i].setPosition(20 + i * 120, 5);
			layout3.addActor(buttons[i]);
		}
		// Button 3 (unlock) shares button 0's spot and starts hidden. Only the skill tab shows it.
		buttons[3].setPosition(20, 5);
		buttons[3].setVisible(false);
		titleBar.setPosition(50, 316);
		lingjiBar.setPosition(110, 316);
		scrollPane.setPosition(80, 216);
		layout3.setPosition(25, 30);

		layout1.addActor(layout3);
		layout1.addActor(titleBar);
		layout1.addActor(lingjiBar);
		layout1.addActor(scrollPane);

	}

	/** 点击图像选中改变设置 **/
	private void setGridSelect(int index, boolean isselect) {

		if (!isselect) {
			currentIndex = -1;
			equipImageDiv.clear();
			starGroup.clear();
			attLabel.setText("");
		} else if (index != -1) {
			if (currentIndex != -1)
				goodsDivList.get(currentIndex).setSelect(false, true);// 上次选中的无选中状态
			currentIndex = index;
			goodsDivList.get(currentIndex).setSelect(true, true);// 选中图标
			equipImageDiv.clear();
			starGroup.clear();
			// Weapons show attack compared with the equipped weapon. Attack 30 against an equipped
			// 25 shows "攻击力:30(+5)"; against 35 it shows "(-5)", since the negative number prints
			// its own sign.
			if (currentList.get(currentIndex).getType() <= 4) {
				int vaule = ((Weapon) currentList.get(currentIndex)).getAttack()
						- ((Weapon) Singleton.getIntance().getHero().weaponEquipment)
								.getAttack();
				String showValue = "";
				if (vaule >= 0)
					showValue += "(+" + vaule + ")";
				else
					showValue += "(" + vaule + ")";
				attLabel.setText("攻击力:"
						+ ((Weapon) currentList.get(currentIndex)).getAttack()
						+ showValue);
				equipImageDiv.setEquipment(currentList.get(currentIndex));
			}
			if (currentList.get(currentIndex).getType() > 4
					&& currentList.get(currentIndex).getType() < 7) {
				int vaule = ((Weapon) currentList.get(currentIndex))
						.getDefense()
						- ((Weapon) Singleton.getIntance().getHero().armorEquipment)
								.getDefense();
				String showValue = "";
				if (vaule >= 0)
					showValue += "(+" + vaule + ")";
				else
					showValue += "(" + vaule + ")";
				attLabel.setText("防御力:"
						+ ((Weapon) currentList.get(currentIndex)).getDefense()
						+ showValue);
				equipImageDiv.setEquipment(currentList.get(currentIndex));
			}

			// Skills show their wrapped description instead of a stat comparison.
			if (currentList.get(currentIndex).getType() > 6) {
				attLabel.setText(currentList.get(currentIndex).getDesc());
				attLabel.setWrap(true);
				attLabel.setWidth(235);
				equipImageDiv.setEquipment(currentList.get(currentIndex));
			}

			Label xingjiLable = new Label("星级:", Assets.skin);
			starGroup.addActor(xingjiLable);
			// One star image per item level.
			for (int i = 0; i < currentList.get(currentIndex).getLevel(); i++) {
				starGroup.addActor(new Image(LoadHomeAssets.starImage));
			}

			// Clicking the large image opens the floating box over the slot's top edge, aligned to
			// its right side.
			equipImageDiv.getImage().addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					GoodsDiv g = (GoodsDiv) event.getListenerActor()
							.getParent();
					fbox.setZIndex(99);
					fbox.show(g.getEquipment());
					Vector2 vector = new Vector2(g.getWidth()
							- fbox.getWidth(), g.getHeight());
					g.localToStageCoordinates(vector);
					fbox.setPosition(vector.x, vector.y);
				}
			});
		}

	}

	/** 背包设置 **/
	private void updateBag(ArrayList<Equipment> currList) {
		int currentSize = 15;
		if (currList.size() > 15)
			currentSize = currList.size();
		// row is the number of cells per line, so the grid always has three lines. 15 items give 5
		// per line; 16 give 6, which makes lines of 6, 6 and 4.
		int row;
		if (currentSize % 3 == 0)
			row = currentSize / 3;
		else
			row = currentSize / 3 + 1;

		goodsDivList = new ArrayList<GoodsDiv>();
		goodDiv = new Division();
		for (int i = 0; i < currentSize; i++) {
			GoodsDiv div = new GoodsDiv(LoadHomeAssets.itemBox_lv1);
			div.setName(i + "");
			goodsDivList.add(div);
			goodDiv.add(div).pad(1);
			if (i % row == row - 1)
				goodDiv.row();
		}
		// 加载背包内容
		for (int i = 0; i < currList.size(); i++) {
			// Only cells with an item get a listener. Cells past the list's end stay inert.
			goodsDivList.get(i).setEquipment(currList.get(i), true);

			goodsDivList.get(i).addListener(new ClickListener_sound() {
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					GoodsDiv g = (GoodsDiv) event.getListenerActor();
					if (g.getEquipment() != null) {
						setGridSelect(Integer.valueOf(g.getName()), true);
					}
				}
			});
		}

		// The new grid replaces the old one in the scroll pane, dropping the old cells and their
		// listeners.
		scrollPane.setWidget(goodDiv);
	}

	/**
	 * Fills the left panel from the hero and user info. Each equipped id goes through
	 * setHeroEquipment, so the slots show the items and the stat labels get updated.
	 */
	private void updatePlayinfo() {
		Hero player = Singleton.getIntance().getHero();
		UserInfo info = Singleton.getIntance().getUserInfo();
		setHeroEquipment(PubAssets.equipments.getEquipMap().get(player.getWeapon()));
		setHeroEquipment(PubAssets.equipments.getEquipMap().get(player.getArmor()));
		userCoin.setText(info.getUser_mcoin() + "");
		userYuanbao.setText(info.getUser_hcoin() + "");
		// The profession code indexes Tools.profession directly.
		professionLabel.setText(Tools.profession[info.getUser_profession()]);
		setHeroEquipment(PubAssets.equipments.getEquipMap().get(player.getJi1()));
		setHeroEquipment(PubAssets.equipments.getEquipMap().get(player.getJi2()));
		setHeroEquipment(PubAssets.equipments.getEquipMap().get(player.getJi3()));
		playinfoLabel1.setText("姓名:" + info.getUser_nickname() + "\n称号:"
				+ Tools.getChenghaoString(info.getUser_progress(),info.getUser_max_task()) + "\n攻击力:");
		playinfoLabel2.setText("\n积分:" + info.getUser_energy() + "\n防御力:");
		playattackLabel.setText(player.getAttack()+"");
		playdefenseLabel.setText(player.getDefense()+"");
	}

	@Override
	protected void build() {
		super.build();
		// The box stays on the stage and is moved next to whichever slot image was clicked.
		fbox = new FloatingBox(gameLayout.getWidth() / 2 - 20, gameLayout
				.getHeight() / 2 + 50);
		gameStage.addActor(fbox);
		gameStage.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (pointer == Buttons.LEFT && fbox.isVisible()) {
					fbox.hidden();
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		getLeft();
		getRight();
	}

	@Override
	public void changeTitleBarItem(Actor currentActor) {// 切换背包
		int index = Integer.valueOf(currentActor.getName());
		System.out.println(index);
		scrollPane.setX(80);
		scrollPane.setWidth(315);
		scrollPane.layout();
		lingjiBar.setVisible(false);
		currentIndex = -1;
		buttons[0].setVisible(true);
		buttons[1].setVisible(true);
		buttons[3].setVisible(false);
		buttons[0].setX(20);
		buttons[2].setX(260);
		buttons[2].setName("2");

		// Tabs 0 and 1 rebuild from their lists. Tab 2 builds the fixed skill grid in changeBag.
		switch (index) {
		case 0:
			currentList = weaponList;
			updateBag(currentList);
			break;
		case 1:
			currentList = armorList;
			updateBag(currentList);
			break;
		case 2:
			buttons[0].setVisible(false);
			buttons[3].setVisible(true);
			buttons[1].setVisible(false);
			buttons[3].setX(60);
			buttons[2].setX(220);
			buttons[2].setName("4");
			scrollPane.setWidth(255);
			scrollPane.layout();
			scrollPane.setX(141);
			lingjiBar.setVisible(true);
			changeBag();
			break;
		}
	}

	@Override
	public void close() {
		JSONObject jsObject = new JSONObject();
		JSONObject bag = new JSONObject();
		JSONObject hero = new JSONObject();

		try {
			bag.put("add", addJsonArray);
			bag.put("del", delJsonArray);
			jsObject.put("bag", bag);
			jsObject.put("hero", hero);

			Hero player = Singleton.getIntance().getHero();
			hero.put("weapon", player.getWeapon());
			hero.put("armor", player.getArmor());
			hero.put("ji1", player.getJi1());
			hero.put("ji2", player.getJi2());
			hero.put("ji3", player.getJi3());
			GameManager.getIntance().controller.send("updatebag", jsObject,
					false);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void loadData() {
		weaponList = new ArrayList<Equipment>();
		armorList = new ArrayList<Equipment>();
		jiList = new ArrayList<Equipment>();
		ji1 = 141;
		ji2 = 145;
		ji3 = 149;

		try {
			JSONArray jArray = (JSONArray) GameManager.getIntance().controller
					.post("bag");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jsObject = jArray.getJSONObject(i);
				Equipment eq = PubAssets.equipments.getEquipMap().get(jsObject.getInt("equip"));
				switch (eq.getType()) {
				case 1:
				case 2:
				case 3:
				case 4:
					weaponList.add(eq);
					break;
				case 5:
				case 6:
					armorList.add(eq);
					break;
				case 7:
					jiList.add(eq);
					// Moves ji1 past the highest owned id of this type; for example, owning 141
					// and 142 leaves it at 143.
					ji1 = eq.getId() >= ji1 ? eq.getId() + 1 : ji1;
					break;
				case 8:
					jiList.add(eq);
					ji2 = eq.getId() >= ji2 ? eq.getId() + 1 : ji2;
					break;
				case 9:
					jiList.add(eq);
					ji3 = eq.getId() >= ji3 ? eq.getId() + 1 : ji3;
					break;
				}
			}
			currentList = weaponList;
			updateBag(currentList);
			updatePlayinfo();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (TimeroutException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Puts an item into the hero's matching slot by type, refreshes that slot's display and
	 * animates the stat change. It returns the weapon or armor it replaced, or null for skills.
	 */
	protected Equipment setHeroEquipment(Equipment weapon) {
		// 赋予主角新buff相关属性
		if (weapon == null)
			return null;
		Hero player = Singleton.getIntance().getHero();
		GoodsDiv gd = null;
		Equipment tempWeapon = null;
		int value;
		switch (weapon.getType()) {
		case 1:
		case 2:
		case 3:
		case 4:
			tempWeapon = player.weaponEquipment;
			player.weapon = weapon.getId();
			gd = weaponDiv;
			// The attack change is new minus old. The label counts from the current value to
			// current + value over half a second, which needs the hero to already hold a weapon.
			value = ((Weapon) weapon).getAttack()
					- ((Weapon) tempWeapon).getAttack();
			playattackLabel.addAction(LabelAction.make(player.getAttack(),
					player.getAttack() + value, 0.5f));
			break;
		case 5:
		case 6:
			tempWeapon = player.armorEquipment;
			player.armor = weapon.getId();
			gd = armordDiv;
			value = ((Weapon) weapon).getDefense()
					- ((Weapon) tempWeapon).getDefense();
			playdefenseLabel.addAction(LabelAction.make(player.getDefense(),
					player.getDefense() + value, 0.5f));
			break;
		case 7:
			player.ji1 = weapon.getId();
			gd = ji1Div;
			break;
		case 8:
			player.ji2 = weapon.getId();
			gd = ji2Div;
			break;
		case 9:
			player.ji3 = weapon.getId();
			gd = ji3Div;
			break;
		}
		// The slot is cleared and refilled, so its image gets one fresh inspect listener each
		// time.
		gd.clear();
		gd.setEquipment(weapon, true);
		gd.getImage().addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				GoodsDiv g = (GoodsDiv) event.getListenerActor().getParent();
				fbox.setZIndex(99);
				fbox.show(g.getEquipment());
				// This offset puts the floating box to the right of the slot with its top edge
				// matching the slot's top, unlike the grid's placement above the slot.
				Vector2 vector = new Vector2(g.getWidth(), g.getHeight()
						- fbox.getHeight());
				g.localToStageCoordinates(vector);
				fbox.setPosition(vector.x, vector.y);

			}
		});

		// init runs after the new id is stored, while the animation was started from the value
		// read before it.
		player.init();
		return tempWeapon;
	}

	@Override
	protected Image setTitle() {
		return new Image(LoadHomeAssets.bagFont);
	}
}
