/*
 * Builds a two-panel friend screen: the left panel holds a tab bar, one shared list view and
 * button rows, and the right panel shows a text card and an animated role for whoever is selected.
 * Switching tabs goes through changeTitleBarItem, which calls changeTab for the layout and then
 * points the list view and currentList at one of the lists. selectOne keeps the index field, the
 * card, the visible role and the dual-purpose middle button in step with the chosen row. Every
 * button carries its action number as its actor name, and the one shared clickListener parses that
 * name to decide what to send through the game controller.
 */
package org.evdevel.ssfm.screen;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;
import com.evdevel.gdx.core.interfaces.OnClickListener;
import com.evdevel.gdx.gui.EditView;

import java.util.List;

import org.evdevel.ssfm.Button;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.ListView;
import org.evdevel.ssfm.MessageDialog;
import org.evdevel.ssfm.actor.EditViewStyleRe;
import org.evdevel.ssfm.actor.TitleBar;
import org.evdevel.ssfm.actor.TitleBarItem;
import org.evdevel.ssfm.adapter.FriendAdapter;
import org.evdevel.ssfm.adapter.MailAdapter;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.dialog.SendMailDialog;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.entity.Hero;
import org.evdevel.ssfm.enums.LoadType;
import org.evdevel.ssfm.role.RoleAction;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.utils.Tools;

/**
 * 好友界面：好友、推荐、查询、信件四个标签页
 */
public class FriendScreen extends UIScreen implements TitleBar.TitleBarListener
{

	private ListView listView;
	private Division division, division2, division3, editdDivision;
	private Label label;
	private List<Hero> friendList;// 好友数组
	private List<Hero> recommentList;// 推荐好友
	private List<Hero> mailList;// 邮件好友
	/**
	 * Selected row in currentList, or -1 when nothing is selected; only selectOne sets it, and
	 * clickListener reads it to find the target player or mail.
	 */
	private int index;
	@SuppressWarnings("unused")
	private List<Hero> searchList;// 查询好友
	/**
	 * Whichever of friendList, recommentList or mailList the active tab shows; the search tab
	 * leaves it pointing at the previous list.
	 */
	private List<Hero> currentList;// 当前列表
	private TitleBar titleBar;
	private DivisionDrawable drawable;
	private EditView editView;
	/**
	 * Bottom-row buttons for the non-mail tabs; selectOne renames buttons[1] between "1" and "3",
	 * so its action changes with the selected player.
	 */
	private Button[] buttons;
	/**
	 * Four role previews indexed by profession number; selectOne hides them all before showing
	 * one, so at most one is visible at a time.
	 */
	private RoleAction[] roleActions;

	private FriendAdapter recommentAdapter;
	private FriendAdapter friendAdapter;
	private FriendAdapter searchAdapter;
	private MailAdapter mailAdapter;

	/**
	 * Single handler for all action buttons, where the actor name is the action code: 0 fight, 1
	 * unfriend, 2 send mail, 3 add friend, 4 search, 5 reply, 6 delete mail.
	 */
	ClickListener clickListener = new ClickListener_sound()
	{

		private SendMailDialog sendMailDialog;

		@Override
		public void clicked(InputEvent event, float x, float y)
		{
			// The local index is the action code and shadows the selection field, which is why the
			// selection is always reached as FriendScreen.this.index below.
			int index = Integer.valueOf(event.getListenerActor().getName());
			System.out.println(index);
			// Every action except search needs a selected row; with index -1, or a stale index
			// past the end of a shrunk list, the click does nothing.
			if ((FriendScreen.this.index == -1 || currentList.size() <= FriendScreen.this.index) && index != 4)
				return;
			else
				switch (index)
				{
				case 2: // 发信
					try
					{
						JSONObject jo = new JSONObject();
						// The request carries the selected player's user id under the key data,
						// the same shape the other friend requests use.
						jo.put("data", currentList.get(FriendScreen.this.index).getUser_id());
						sendMailDialog = new SendMailDialog(currentList.get(FriendScreen.this.index));
						sendMailDialog.show(getGameStage());
						GameManager.getIntance().controller.send("usermaillist", jo);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					break;
				case 3:
					try
					{
						// Adding yourself is refused with a toast instead of a request.
						if (currentList.get(FriendScreen.this.index).getUser_id() != Singleton.getIntance().getUserInfo().getUser_id())
						{
							JSONObject jo = new JSONObject();
							jo.put("data", currentList.get(FriendScreen.this.index).getUser_id());
							GameManager.getIntance().controller.send("addfriend", jo, false);

							Hero h = currentList.get(FriendScreen.this.index);
							// The hero is marked a friend and appended to friendList locally, then
							// dropped from the shown list; selectOne(0) then picks the new first
							// row, or falls back to the own card if the list is now empty.
							h.isFriend = 1;
							friendList.add(h);
							if (listView.getAdapter() != null)
								listView.getAdapter().removeItem(FriendScreen.this.index);
							selectOne(0);

						}
						else
						{
							GameManager.getIntance().getListener().showToast("不能添加自己");
						}

					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					break;
				case 1:
					try
					{
						if (currentList.get(FriendScreen.this.index).getUser_id() != Singleton.getIntance().getUserInfo().getUser_id())
						{
							// Everything in the callback below runs only after the player confirms
							// with the left button, and it reads the selection at that moment.
							final MessageDialog dialog = MessageDialog.make("是", "否", "确定绝交？");
							dialog.show(gameStage);
							dialog.setLeftClickListener(new OnClickListener()
							{

								@Override
								public void onClick(Actor actor)
								{
									try
									{
										JSONObject jo = new JSONObject();
										jo.put("data", currentList.get(FriendScreen.this.index).getUser_id());
										GameManager.getIntance().controller.send("delfriend", jo, false);
									}
									catch (JSONException e)
									{
										e.printStackTrace();
									}
									// The hero is fetched before removeItem so its user id is
									// still known for the friendList lookup below.
									Hero h = currentList.get(FriendScreen.this.index);
									if (listView.getAdapter() != null)
										listView.getAdapter().removeItem(FriendScreen.this.index);
									selectOne(0);
									// On the friend tab the row comes from friendList itself;
									// on the other tabs it is looked up there.
									if (Integer.valueOf(titleBar.getCurrentTitleBar().getName()) != 0)
									{
										for (int i = 0; i < friendList.size(); i++)
										{
											if (friendList.get(i).getUser_id() == h.getUser_id())
											{
												friendList.remove(i);
												break;
											}
										}

									}
								}
							});
						}
						else
						{
							GameManager.getIntance().getListener().showToast("不能与自己绝交");
						}

					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					break;
				case 0:
					try
					{
						Singleton.getIntance().drawRandomIndex();
						// The opponent is the selected hero itself, passed straight into the fight
						// screen.
						GameManager.getIntance().push(new PKScreen(currentList.get(FriendScreen.this.index)), LoadType.NODISS_LOAD, Assets.STATED_FIGHT, true);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					break;
				case 4:// 查询
					try
					{
						// Search skips the selection check above; input that is blank after
						// trimming only shows a toast.
						String name = editView.getText().trim();
						if (name == null || "".equals(name))
							BaseGame.getIntance().getListener().showToast("内容不能为空!");
						else
						{
							JSONObject jo = new JSONObject();
							jo.put("keyword", name);

							// After a search the first row of currentList is selected, and an
							// empty currentList triggers the not-found toast.
							selectOne(0);
							if (currentList.size() == 0)
								GameManager.getIntance().getListener().showToast("没有找到要查询玩家");
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				case 5: // 回复
					try
					{

						JSONObject jo = new JSONObject();
						// Reply follows the same flow as send mail; on the mail tab the selected
						// entry's user id names the other player.
						jo.put("data", currentList.get(FriendScreen.this.index).getUser_id());
						sendMailDialog = new SendMailDialog(currentList.get(FriendScreen.this.index));
						sendMailDialog.show(getGameStage());
						GameManager.getIntance().controller.send("usermaillist", jo);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				case 6: // 删除
					try
					{

						MessageDialog dialog = MessageDialog.make("是", "否", "确定删除该邮件！");
						dialog.show(BaseGame.getIntance().getBaseScreen().getGameStage());
						dialog.setLeftClickListener(new OnClickListener()
						{
							@Override
							public void onClick(Actor actor)
							{
								try
								{
									JSONObject jo = new JSONObject();
									// Mails are removed by their own id rather than by a user id.
									jo.put("data", currentList.get(FriendScreen.this.index).getId());
									GameManager.getIntance().controller.send("delmail", jo);
								}
								catch (JSONException e)
								{
									e.printStackTrace();
								}

								// The row is removed and the selection reset locally right after
								// the request is sent.
								listView.getAdapter().removeItem(FriendScreen.this.index);
								selectOne(0);

							}
						});

					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				}
		}
	};

	/**
	 * Resets the shared panel to the default 582-wide layout with the first button row shown, then
	 * adjusts it for the chosen tab; because each call starts from these defaults, tabs can be
	 * switched in any order.
	 */
	private void changeTab(int index)
	{
		drawable.setWidth(582);
		division.setWidth(543);
		editdDivision.setVisible(false);
		division2.setVisible(true);
		division3.setVisible(false);
		switch (index)
		{
		case 0:
			listView.getScrollPane().setSize(533, 232);
			listView.getScrollPane().layout();
			break;
		case 1:// 推荐
			listView.getScrollPane().setSize(533, 232);
			listView.getScrollPane().layout();
			break;
		case 2:// 查询
			// The search tab shortens the list from 232 to 152 to make room for the 70-high search
			// box above it.
			listView.setSize(533, 152);
			listView.getScrollPane().setSize(533, 152);
			listView.getScrollPane().layout();
			editdDivision.setVisible(true);
			break;
		case 3:// 信件
			// The mail tab widens the panel from 582 to 858 and the list to 809, and swaps the
			// player buttons for the reply and delete row.
			drawable.setWidth(858);
			division.setWidth(819);
			listView.getScrollPane().setSize(809, 232);
			listView.getScrollPane().layout();
			division2.setVisible(false);
			division3.setVisible(true);
			break;
		}
	}

	private void getleft()
	{
		DivisionDrawable.DivisionDrawableStyle style = new DivisionDrawable.DivisionDrawableStyle(PubAssets.border, 10, 10);

		drawable = new DivisionDrawable(new NinePatch(PubAssets.atlas_ui.findRegion("7"), 0, 0, 0, 0), 572, 422, style);
		titleBar = new TitleBar(true);
		titleBar.setTitleBarListener(this);
		TextureAtlas.AtlasRegion[] titles = LoadHomeAssets.friend_title;
		// One tab per region in friend_title; changeTitleBarItem expects each tab's name to parse
		// as 0 to 3.
		for (int i = 0; i < titles.length; i++)
		{
			TitleBarItem titleBarItem = new TitleBarItem(titles[i], PubAssets.titleBar);
			titleBar.addTitleBarItem(titleBarItem, i);
		}
		division = new Division(new NinePatch(LoadHomeAssets.shop_right, 2, 2, 2, 2));
		division.setSize(543, 252);
		listView = new ListView(533, 232, 10);
		// Row taps go through selectOne, keeping the card and the index field in step with the
		// list.
		listView.setListViewSelectedIndex(new ListView.ListViewSelectedIndex()
		{

			@Override
			public void click(int selectedIndex)
			{
				selectOne(selectedIndex);
			}
		});
		listView.setSelectModel(true);
		listView.setFixed(true);
		division.add(listView);

		division2 = new Division(533, 100);
		buttons = new Button[3];
		Button button;
		// Buttons 0 to 2 are named "0" to "2", which are their action codes; friend_buttons[3] is
		// left out here because selectOne puts it on buttons[1] for non-friends.
		for (int i = 0; i < 3; i++)
		{
			button = Button.make(LoadHomeAssets.buy_button_big, LoadHomeAssets.friend_buttons[i]);
			buttons[i] = button;
			buttons[i].setName(i + "");
			buttons[i].addListener(clickListener);
			division2.add(button).padLeft(60);
		}
		division3 = new Division(533, 100);
		// friend_buttons[5] and [6] form the mail row, named as action codes 5 and 6; index 4 is
		// the search button built below.
		for (int i = 5; i < 7; i++)
		{
			button = Button.make(LoadHomeAssets.buy_button_big, LoadHomeAssets.friend_buttons[i]);
			button.setName(i + "");
			button.addListener(clickListener);
			division3.add(button).padLeft(450);
		}
		division3.setVisible(false);

		titleBar.setPosition(285, 371);
		division.setPosition(20, 92);
		division2.setPosition(-5, 5);
		division3.setPosition(-55, 5);
		drawable.addActor(division);
		drawable.addActor(titleBar);
		drawable.addActor(division2);
		drawable.addActor(division3);
		drawable.setPosition(65, 23);

		gameLayout.addActor(drawable);
		// -------------------------------------编辑框-----------------------
		NinePatch np = new NinePatch(LoadHomeAssets.noticeAdapteBackground, 20, 20, 20, 20);
		editdDivision = new Division(np);
		editdDivision.setSize(522, 70);
		editView = new EditView("", Assets.skin, BaseGame.getIntance().keyBoardInterface);
		editView.setStyle(EditViewStyleRe.getEditViewStyle(LoadHomeAssets.lightBlue_ARGB, 10, 10, 10, 10));
		editView.setSize(410, 44);
		Button button2 = Button.make(LoadHomeAssets.searchButtonBack, LoadHomeAssets.friend_buttons[4]);
		// Named "4" so clickListener runs the search even with no row selected.
		button2.setName("4");
		button2.addListener(clickListener);
		editdDivision.add(editView, true).left();
		editdDivision.add(button2, true).right();
		editdDivision.setPosition(30, 262);
		editdDivision.setVisible(false);
		drawable.addActor(editdDivision);

	}

	/**
	 * 添加角色
	 */
	private void getright()
	{
		DivisionDrawable.DivisionDrawableStyle style = new DivisionDrawable.DivisionDrawableStyle(PubAssets.border, 10, 10);
		DivisionDrawable drawable = new DivisionDrawable(new NinePatch(PubAssets.chatRoomContentBackground), 255, 422, style);
		Image yuanxingImage = new Image(PubAssets.friend_roleImage);

		label = new Label("姓名:\n称号:\n积分:\n武器:", Assets.skin);
		yuanxingImage.setPosition(50, 200);
		label.setPosition(30, 50);
		drawable.addActor(yuanxingImage);
		drawable.addActor(label);
		drawable.setPosition(658, 23);

		// One preview per profession 0 to 3, each built from a blank hero with only that
		// profession set; selectOne indexes this array by profession, so a profession outside 0 to
		// 3 would run past its end.
		roleActions = new RoleAction[4];
		for (int i = 0; i < 4; i++)
		{

			Hero hero = new Hero();
			hero.setUser_profession(i);
			roleActions[i] = new RoleAction(hero);
			roleActions[i].setPosition(130, 250);
			roleActions[i].setVisible(false);
			roleActions[i].addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					// Tapping a preview plays its melee attack animation.
					RoleAction roleAction = (RoleAction) event.getListenerActor();
					roleAction.setStated(RoleAction.MELEE_ATTACK);
					super.clicked(event, x, y);
				}
			});
			drawable.addActor(roleActions[i]);
			// Per-profession tweaks: professions 2 and 3 are shrunk to 80% and 60%, and profession
			// 1 is raised 20 pixels above y 250.
			if (i == 2)
			{
				roleActions[i].setScale(0.8f, 0.8f);
			}
			if (i == 3)
			{
				roleActions[i].setScale(0.6f, 0.6f);
			}
			if (i == 1)
			{
				roleActions[i].setY(270);
			}
		}

		gameLayout.addActor(drawable);
	}

	@Override
	protected void build()
	{
		super.build();
		// getright runs before getleft so that label and roleActions, which selectOne uses, exist
		// before the left panel and its tab bar are built.
		getright();
		getleft();
	}

	@Override
	protected void loadData()
	{
		// Only the adapters are created here; each tab switch refills its adapter from the
		// matching list.
		friendAdapter = new FriendAdapter();
		recommentAdapter = new FriendAdapter();
		searchAdapter = new FriendAdapter();
		mailAdapter = new MailAdapter();
	}

	@Override
	protected Image setTitle()
	{
		return new Image(LoadHomeAssets.friendFont);
	}

	@Override
	public void changeTitleBarItem(Actor actor)
	{
		// The tab's actor name gives the tab number; changeTab fixes the layout first, and then
		// the list view is bound.
		int index = Integer.valueOf(actor.getName());
		changeTab(index);
		System.out.println(index);
		switch (index)
		{
		case 0: // 好友
			try
			{
				friendAdapter.setItems(friendList);
				listView.setAdapter(friendAdapter);
				currentList = friendList;
				selectOne(0);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			break;
		case 1:// 推荐
			try
			{
				recommentAdapter.setItems(recommentList);
				listView.setAdapter(recommentAdapter);
				currentList = recommentList;
				selectOne(0);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		case 2: // 查询
			try
			{
				// The search tab starts with an empty list view and the own card, because -1
				// clears the selection.
				listView.setAdapter(null);
				selectOne(-1);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		case 3: // 信件
			try
			{
				mailAdapter.setItems(mailList);
				listView.setAdapter(mailAdapter);
				currentList = mailList;
				selectOne(0);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;

		}
	}

	/**
	 * Sets the selection and refreshes the right panel. Example: with a 3-row list, selectOne(2)
	 * shows row 2, while selectOne(3), or selectOne(0) on an empty list, shows the own card and
	 * sets index to -1.
	 */
	public void selectOne(int index)
	{
		if (index == -1 || currentList.size() <= index)
		{
			label.setText("姓名:" + Singleton.getIntance().getUserInfo().getUser_nickname() + "\n称号:"
					+ Tools.getChenghaoString(Singleton.getIntance().getUserInfo().user_progress, Singleton.getIntance().getUserInfo().getUser_max_task()) + "\n积分:"
					+ Singleton.getIntance().getUserInfo().getUser_energy() + "\n武器:"
					+ PubAssets.equipments.getEquipMap().get(Singleton.getIntance().getHero().getWeapon()).getName());
			this.index = -1;
			for (int i = 0; i < 4; i++)
				roleActions[i].setVisible(false);

			// The own preview is chosen by the current hero's profession.
			roleActions[Singleton.getIntance().getHero().getUser_profession()].setVisible(true);
		}
		else
		{
			this.index = index;
			// On the mail tab only the index is stored, and the card keeps its previous text.
			if (currentList != mailList)
			{
				label.setText("姓名:" + currentList.get(this.index).getUser_nickname() + "\n称号:"
						+ Tools.getChenghaoString(currentList.get(this.index).user_progress, currentList.get(this.index).getUser_max_task()) + "\n积分:"
						+ currentList.get(this.index).getUser_energy() + "\n武器:"
						+ PubAssets.equipments.getEquipMap().get(currentList.get(this.index).getWeapon()).getName());
				for (int i = 0; i < 4; i++)
					roleActions[i].setVisible(false);
				roleActions[currentList.get(this.index).getUser_profession()].setVisible(true);

				// The middle button works as unfriend (name "1") for friends and as add friend
				// (name "3") for others, so the action clickListener runs follows the selected
				// player.
				if (currentList.get(this.index).getIsFriend() == 1)
				{
					buttons[1].getTextImage().setDrawable(new TextureRegionDrawable(LoadHomeAssets.friend_buttons[1]));
					buttons[1].setName("1");
				}
				else
				{
					buttons[1].getTextImage().setDrawable(new TextureRegionDrawable(LoadHomeAssets.friend_buttons[3]));
					buttons[1].setName("3");
				}
			}

		}
	}

}
