/*
 * Drives the home screen's wheel end to end: each test starts a new player through GameHarness and
 * MenuTest.startGame, changes the in-process server's database where a case needs it, clicks
 * actors found by name on the render thread, and checks both the shown grids, labels and toasts
 * and the rows the server saved. The private helpers share the harness in the game field and
 * assume the screen they act on is current, so the order of calls in each test follows the order
 * of screens. Item ids in the asserts are derived from the profession read back by home().
 */
package org.evdevel.ssfm;

import static org.evdevel.ssfm.GameHarness.DB;
import static org.evdevel.ssfm.GameHarness.sql;
import static org.evdevel.ssfm.MenuTest.dialog;
import static org.evdevel.ssfm.MenuTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.evdevel.gdx.core.base.BaseScreen;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.evdevel.ssfm.actor.GoodsDiv;
import org.evdevel.ssfm.actor.TitleBarItem;
import org.evdevel.ssfm.dialog.TeachDialog;
import org.evdevel.ssfm.dialog.UnlockDialog;
import org.evdevel.ssfm.dialog.UpgradeDialog;
import org.evdevel.ssfm.screen.BagScreen;
import org.evdevel.ssfm.screen.HomeScreen;
import org.evdevel.ssfm.screen.ShopScreen;
import org.evdevel.ssfm.screen.TaskScreen;
import org.evdevel.ssfm.utils.Singleton;
import org.junit.After;
import org.junit.Test;

/**
 * What the home screen's wheel opens (bag, upgrade, unlock, shop, tasks, the tutorial's
 * pages), run through GameManager on the headless backend.
 */
public class HomeMenuBarTest {
	/**
	 * Set by home() or GameHarness.start; stays null if a test fails before the game starts.
	 */
	private GameHarness game;

	@After
	public void stop() throws Exception {
		// The null check keeps a failure in home() from being hidden by an exception in the
		// cleanup.
		if (game != null) {
			game.stop();
		}
	}

	/** A new player on the home screen, the tutorial prompt closed; returns the profession. */
	private int home() throws Exception {
		game = GameHarness.start(true);
		startGame(game);
		game.hideMessages();
		// The fresh account's profession, read from the single user row, so tests can work out
		// which items belong to this hero.
		return Integer.parseInt(sql(DB, "select user_profession from user"));
	}

	/** Clicks the wheel's button (0 bag, 1 tasks, 3 shop) and waits for its screen. */
	private void open(int button, Class<? extends BaseScreen> screen) throws Exception {
		game.click(game.onRender(() -> game.find(String.valueOf(button))));
		game.await(screen);
	}

	/** The return button at the top right corner of a UIScreen. */
	private void back() throws Exception {
		// The stage is 960x540, so (925, 505) is 35 pixels in from the right and top edges; hit
		// with touchable true returns the topmost touchable actor there.
		game.click(game.onRender(() -> game.game.getBaseScreen().getGameStage().hit(925, 505, true)));
		game.await(HomeScreen.class);
	}

	/** The cell of the item grid. */
	private GoodsDiv cell(int index) throws Exception {
		// Grid cells are named by their index, and the first ScrollPane on the screen holds the
		// grid, so other actors named "0", "1"... are not picked.
		return game.onRender(() -> (GoodsDiv) GameHarness.find(game.all(ScrollPane.class).get(0), String.valueOf(index)));
	}

	private void select(int index) throws Exception {
		game.click(cell(index));
	}

	/** The ids of the items in the grid. */
	private List<Integer> grid() throws Exception {
		return game.onRender(() -> ids(GameHarness.all(game.all(ScrollPane.class).get(0), GoodsDiv.class)));
	}

	private static List<Integer> ids(List<GoodsDiv> divs) {
		// Cells with no equipment are empty places in the grid and are dropped, so an empty grid
		// gives an empty list.
		return divs.stream().filter(d -> d.getEquipment() != null).map(d -> d.getEquipment().getId()).collect(Collectors.toList());
	}

	/** Clicks the first actor of the type with this name on the screen (bag buttons, tabs). */
	private void press(Class<? extends Actor> type, String name) throws Exception {
		// findFirst().get() throws NoSuchElementException when no actor of that type has the name,
		// which fails the test at once.
		game.click(game.onRender(() -> game.all(type).stream().filter(a -> name.equals(a.getName())).findFirst().get()));
	}

	private void press(String button) throws Exception {
		press(Button.class, button);
	}

	/** Clicks 确定 on the confirm dialog and waits until it has gone. */
	private void confirm() throws Exception {
		MessageDialog dialog = dialog(game, MessageDialog.class);
		// The dialog's first TextButton is the confirming one; waiting for getStage() to be null
		// makes the next step see the screen after the dialog has closed.
		game.click(game.onRender(() -> GameHarness.all(dialog, TextButton.class).get(0)));
		game.await(() -> dialog.getStage() == null);
	}

	/** The label on the screen that reads text, or null (render thread). */
	private Label label(String text) throws Exception {
		// contentEquals compares the text with the label's CharSequence, so no toString is needed;
		// callers run this inside onRender.
		return game.all(Label.class).stream().filter(l -> text.contentEquals(l.getText())).findFirst().orElse(null);
	}

	private void upgrade(int coin) throws Exception {
		press("0");
		UpgradeDialog dialog = dialog(game, UpgradeDialog.class);
		// Index 0 pays in copper and 1 in yuanbao, as the queries after upgrade(0) and upgrade(1)
		// show (user_mcoin drops after 0, user_hcoin after 1).
		game.click(game.onRender(() -> GameHarness.all(dialog, Button.class).get(coin)));
		game.await(() -> dialog.getStage() == null);
	}

	private void awaitQuery(String expected, String select) throws Exception {
		// The query runs again on every check of await, because the server may save after the
		// screen has changed.
		game.await(() -> expected.equals(sql(DB, select)));
	}

	@Test
	public void bagEquipsAndDiscardsAndKeepsTheLoadoutSavedOnLeaving() throws Exception {
		int profession = home();
		// For profession 2: oldWeapon is 51 (the hero's own weapon), weapon is 56, armour is 126;
		// a profession of 0 or 1 gives armour 106.
		int oldWeapon = profession * 25 + 1, weapon = profession * 25 + 6, armour = profession < 2 ? 106 : 126;
		sql(DB, "insert into bag values (null, 1, ?, 0), (null, 1, ?, 0), (null, 1, 149, 0)", weapon, armour);
		open(0, BagScreen.class);
		// Only the weapon shows on the first tab, so the armour and item 149 sit on other tabs.
		assertEquals(Arrays.asList(weapon), grid());
		select(0);
		press("2");
		assertEquals(Arrays.asList(oldWeapon), grid());
		press(TitleBarItem.class, "1");
		select(0);
		press("2");
		select(0);
		press("1");
		confirm();
		assertEquals(Arrays.asList(), grid());
		press(TitleBarItem.class, "2");
		// Index 8 is item 149 counted from 141, the first id on the third tab.
		select(149 - 141);
		press("4");
		back();
		// The loadout is saved only after leaving the bag, so the hero row is polled instead of
		// read once.
		awaitQuery(weapon + "," + armour + ",141,145,149", "select weapon||','||armor||','||ji1||','||ji2||','||ji3 from hero");
		assertEquals("141,145,149," + oldWeapon, sql(DB, "select group_concat(equip) from (select equip from bag order by id)"));

		open(0, BagScreen.class);
		assertEquals(Arrays.asList(oldWeapon), grid());
		// Equipped items are still drawn on the bag screen outside the grid, so all GoodsDiv on
		// the screen are searched.
		assertTrue(game.onRender(() -> ids(game.all(GoodsDiv.class))).containsAll(Arrays.asList(weapon, armour, 149)));
	}

	@Test
	public void upgradeWithCopperThenYuanbaoUntilTheYuanbaoIsShort() throws Exception {
		home();
		sql(DB, "insert into bag values (null, 1, 6, 0)");
		open(0, BagScreen.class);
		select(0);
		upgrade(0);
		// Joining bag and user with equip < 100 leaves out the skills (141 and up), so the single
		// row is the upgraded item with both balances.
		awaitQuery("7,9600,30", "select equip||','||user_mcoin||','||user_hcoin from bag, user where equip < 100");
		assertEquals(Arrays.asList(7), grid());
		assertTrue(game.onRender(() -> label("9600") != null));
		upgrade(1);
		// The yuanbao upgrade takes 30 to 10, i.e. 20 yuanbao, which leaves too few for the next
		// one.
		awaitQuery("8,9600,10", "select equip||','||user_mcoin||','||user_hcoin from bag, user where equip < 100");
		assertTrue(game.onRender(() -> label("10") != null));

		press("0");
		UpgradeDialog dialog = dialog(game, UpgradeDialog.class);
		game.click(game.onRender(() -> GameHarness.all(dialog, Button.class).get(1)));
		assertTrue(game.toasts.contains("元宝不足"));
		// The refused dialog stays open and the database keeps 8, 9600 and 10.
		assertNotNull(dialog.getStage());
		game.click(game.onRender(() -> GameHarness.find(dialog, "shut")));
		assertEquals(Arrays.asList(8), grid());
		assertEquals("8,9600,10", sql(DB, "select equip||','||user_mcoin||','||user_hcoin from bag, user where equip < 100"));
	}

	@Test
	public void unlockOnlyTheNextSkillAndOnlyWithEnoughYuanbao() throws Exception {
		home();
		open(0, BagScreen.class);
		press(TitleBarItem.class, "2");
		select(2);
		press("3");
		// Skill 2 is refused before skill 1 is unlocked, and no dialog opens.
		assertTrue(game.toasts.contains("请先解锁低级技能"));
		select(1);
		press("3");
		UnlockDialog dialog = dialog(game, UnlockDialog.class);
		game.click(game.onRender(() -> GameHarness.all(dialog, TextButton.class).get(0)));
		awaitQuery("141,145,142|10", "select group_concat(equip)||'|'||user_hcoin from bag, user");
		// Unlocking clears the cell's selection.
		assertFalse(cell(1).isSelect);
		assertTrue(game.onRender(() -> label("10") != null));
		game.await(() -> dialog.getStage() == null);

		select(5);
		press("3");
		UnlockDialog twenty = dialog(game, UnlockDialog.class);
		game.click(game.onRender(() -> GameHarness.all(twenty, TextButton.class).get(0)));
		assertTrue(game.toasts.contains("元宝不足"));
		assertNotNull(twenty.getStage());
		// With 10 yuanbao left the second unlock is refused; the dialog stays and nothing is
		// saved.
		assertEquals("141,145,142|10", sql(DB, "select group_concat(equip)||'|'||user_hcoin from bag, user"));
	}

	@Test
	public void shopSellsForCopperAndYuanbaoWhatTheHeroMayUseAndCanPay() throws Exception {
		int profession = home();
		int armour = profession < 2 ? 0 : 1;
		open(3, ShopScreen.class);
		// the grid scrolls with the mouse wheel
		game.await(() -> {
			ScrollPane pane = game.all(ScrollPane.class).get(0);
			InputEvent wheel = new InputEvent();
			wheel.setType(InputEvent.Type.scrolled);
			wheel.setStage(pane.getStage());
			wheel.setScrollAmountY(1);
			pane.fire(wheel);
			return pane.getScrollY() > 0;
		});
		select(profession);
		press("coin");
		confirm();
		awaitQuery("8000", "select user_mcoin from user");
		game.await(() -> label("8000") != null);
		// Shop index profession sells id profession*25+6 and index 4+profession sells
		// profession*25+11, as the bag checked at the end shows; for profession 1 that is 31 and
		// 36.
		select(4 + profession);
		press("yuanbao");
		confirm();
		awaitQuery("10", "select user_hcoin from user");
		game.await(() -> label("10") != null);

		// refused before anything is sent: too poor, not sold for copper, another profession's
		press("yuanbao");
		assertTrue(game.toasts.contains("您的元宝不够，请充值！"));
		press("coin");
		assertTrue(game.toasts.contains("这件装备不能用铜钱购买!"));
		select((profession + 1) % 4);
		press("coin");
		assertTrue(game.toasts.get(game.toasts.size() - 1).startsWith("这件武器只能"));
		// None of the three refusals opened a confirm dialog.
		assertEquals(0, (int) game.onRender(() -> game.all(MessageDialog.class).size()));

		press(TitleBarItem.class, "1");
		// Index 0 of the armour tab for professions 0 and 1, index 1 otherwise, matching armour id
		// 106 or 126 in the final bag.
		select(armour);
		press("coin");
		confirm();
		awaitQuery("6500", "select user_mcoin from user");
		assertEquals("141,145," + (profession * 25 + 6) + "," + (profession * 25 + 11) + "," + (profession < 2 ? 106 : 126),
				sql(DB, "select group_concat(equip) from (select equip from bag order by id)"));
	}

	@Test
	public void tasksShowWhatIsDoneAndTodaysPoints() throws Exception {
		home();
		// The database is changed while the game is stopped, so the restarted game reads the new
		// task values.
		game.stop();
		sql(DB, "update task set day_integral = 25");
		sql(DB, "update user set user_max_task = 1");
		// a new process has no day's task info yet
		Singleton.getIntance().setDayTaskInfo(null);
		// false keeps the database and the saved account, so the same player logs in again.
		game = GameHarness.start(false);
		startGame(game);
		game.hideMessages();
		// The task screen is opened only after the day's task info has arrived from the server.
		game.await(() -> Singleton.getIntance().getDayTaskInfo() != null);
		open(1, TaskScreen.class);
		List<String> texts = game.onRender(() -> game.all(Label.class).stream().map(l -> l.getText().toString()).collect(Collectors.toList()));
		for (String[] task : new String[][] { { "积分达到20", "已完成" }, { "积分达到40", "未完成" }, { "初出茅庐", "已完成" }, { "小试牛刀", "未完成" } }) {
			// Each task name's label is followed by its status label in drawing order, so the
			// status is found at the next index.
			assertEquals(task[1], texts.get(texts.indexOf(task[0]) + 1));
		}
		assertTrue(game.onRender(() -> label("今日已经获得(8/8)积分") != null));
		game.click(game.onRender(() -> label("积分达到40")));
		// Clicking the 40-point goal switches the tally from 8/8 to today's 25 points against 40.
		assertTrue(game.onRender(() -> label("今日已经获得(25/40)积分") != null));
	}

	@Test
	public void theTutorialRunsToItsEnd() throws Exception {
		home();
		game.click(game.onRender(() -> game.find("2")));
		TeachDialog teach = dialog(game, TeachDialog.class);
		// Seven clicks on the next button step through the pages, after which the end button "3"
		// is shown.
		for (int page = 1; page < 8; page++) {
			game.click(game.onRender(() -> GameHarness.find(teach, "2")));
		}
		Actor end = game.onRender(() -> GameHarness.find(teach, "3"));
		assertTrue(end.isVisible());
		game.click(end);
		game.await(() -> teach.getStage() == null);
	}
}
