/*
 * Drives the start menu, and the screens and dialogs it opens, through a running GameHarness, and
 * checks the outcome against the database via sql(DB, ...), the listener's saved info and the
 * actors on stage. The static helpers wrap a common pattern: look up actors inside onRender, click
 * them, then poll with await until a condition holds. Each test puts its harness in the field
 * game, and stop() shuts it down after the test. startGame reads the saved info before clicking:
 * null means a first start, which brings up the new-account MessageDialog.
 */
package org.evdevel.ssfm;

import static org.evdevel.ssfm.GameHarness.DB;
import static org.evdevel.ssfm.GameHarness.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.evdevel.gdx.gui.EditView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.evdevel.jxss.service.BaseService;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.dialog.AboutDialog;
import org.evdevel.ssfm.dialog.HelpDialog;
import org.evdevel.ssfm.dialog.LoginDialog;
import org.evdevel.ssfm.dialog.RegistDialog;
import org.evdevel.ssfm.dialog.SettingDialog;
import org.evdevel.ssfm.screen.GameMenuScreen;
import org.evdevel.ssfm.screen.HomeScreen;
import org.evdevel.ssfm.screen.MenuScreen;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.vo.Weapon;
import org.junit.After;
import org.junit.Test;

/**
 * The start menu and what it opens, run through GameManager on the headless backend.
 */
public class MenuTest {
	/**
	 * Tests that restart the game reassign this field, so stop() always shuts down whichever
	 * harness ran last.
	 */
	private GameHarness game;

	@After
	public void stop() throws Exception {
		// Stays null when a test fails before GameHarness.start returns.
		if (game != null) {
			game.stop();
		}
	}

	/** The text of the first label on the current screen that starts with prefix (render thread). */
	static String label(GameHarness game, String prefix) throws Exception {
		// Returns the first match in the order all(Label.class) yields, or null when none matches,
		// so callers can assert on the result.
		for (Label label : game.all(Label.class)) {
			if (label.getText().toString().startsWith(prefix)) {
				return label.getText().toString();
			}
		}
		return null;
	}

	/** Waits for the home screen's player panel to be filled. */
	static void awaitHome(GameHarness game) throws Exception {
		game.await(HomeScreen.class);
		// The panel label reads just "昵称:" until the player data arrives; a missing label (null)
		// also ends the wait.
		game.await(() -> !"昵称:".equals(label(game, "昵称:")));
	}

	/**
	 * Clicks "开始游戏" on the start menu and waits for the home screen; a first start shows the new
	 * account, confirmed with "确定" after the statements have changed its server data.
	 */
	static void startGame(GameHarness game, String... statements) throws Exception {
		// Must be read before the click: without saved info, the click quick-registers and shows
		// the account dialog.
		boolean first = game.game.getListener().getInfo() == null;
		game.await(MenuScreen.class);
		game.click(game.onRender(() -> game.find("button")));
		if (first) {
			MessageDialog account = dialog(game, MessageDialog.class);
			// Builds the expected label from the single user row, so the dialog must show the
			// login the server stored.
			assertNotNull(game.onRender(() -> label(game, "用户账号:" + sql(DB, "select user_loginname from user"))));
			// Runs before the confirm click, so the home screen loads the changed data.
			for (String statement : statements) {
				sql(DB, statement);
			}
			// Takes the dialog's first TextButton as its confirm button.
			game.click(game.onRender(() -> GameHarness.all(account, TextButton.class).get(0)));
		}
		awaitHome(game);
	}

	/** Turns the start menu's wheel to entry index and clicks it. */
	static void menu(GameHarness game, int index) throws Exception {
		game.await(MenuScreen.class);
		// Each "next" advances one entry, so index 0 clicks the current entry and menu(game, 2)
		// clicks "next" twice first.
		for (int i = 0; i < index; i++) {
			game.click(game.onRender(() -> game.find("next")));
		}
		game.click(game.onRender(() -> game.find("button")));
	}

	/** The dialog of this type shown on the current screen, once there is one. */
	static <T> T dialog(GameHarness game, Class<T> type) throws Exception {
		// Polls outside the render thread, then fetches the dialog inside it.
		game.await(() -> !game.all(type).isEmpty());
		return game.onRender(() -> game.all(type).get(0));
	}

	/** Types text into the field through the platform keyboard, as a touch on it opens it. */
	static void type(GameHarness game, EditView field, String text) throws Exception {
		game.click(field);
		// Sets the value as if it came from the keyboard; the wait covers the field not showing it
		// at once.
		game.game.keyBoardInterface.setValue(text);
		game.await(() -> field.getText().equals(text));
	}

	@Test
	public void startShowsTheMenuWithTheGameData() throws Exception {
		game = GameHarness.start(true);
		game.await(MenuScreen.class);
		assertNotNull(game.onRender(() -> game.find("button")));
		// Checks that the game data loaded: equipment 1 is a Weapon and there are 200 roles.
		assertTrue(PubAssets.equipments.getEquipMap().get(1) instanceof Weapon);
		assertEquals(200, PubAssets.roles.getRolesMap().size());
	}

	@Test
	public void startQuickRegistersThenLogsInToTheSameAccount() throws Exception {
		game = GameHarness.start(true);
		startGame(game);
		String login = sql(DB, "select user_loginname from user");
		// Saved info is a String array holding the login name then the password.
		String[] saved = (String[]) game.game.getListener().getInfo();
		assertEquals(login, saved[0]);
		// The stored password column differs from the saved one, so the database does not keep it
		// as given.
		assertNotEquals(sql(DB, "select user_password from user"), saved[1]);
		game.stop();

		// With saved info present, startGame takes the path without the account dialog; a count of
		// 1 shows no second account was made.
		game = GameHarness.start(false);
		startGame(game);
		assertEquals("昵称:" + login, game.onRender(() -> label(game, "昵称:")));
		assertEquals("1", sql(DB, "select count(*) from user"));
	}

	@Test
	public void quickRegistrationKeepsTheNewAccountsInfo() throws Exception {
		// Clears the user info first, so only the registration can fill it.
		Singleton.getIntance().setUserInfo(null);
		game = GameHarness.start(true);
		menu(game, 0);
		dialog(game, MessageDialog.class);
		assertEquals(sql(DB, "select user_loginname from user"), Singleton.getIntance().getUserInfo().getUser_loginname());
	}

	@Test
	public void loginDialogTakesTheTypedAccountLogsInAndSavesIt() throws Exception {
		game = GameHarness.start(true);
		startGame(game);
		String login = sql(DB, "select user_loginname from user");
		String password = ((String[]) game.game.getListener().getInfo())[1];
		game.stop();
		// Removes the preferences file from the first run, so logging in has to go through the
		// LoginDialog.
		new File("target/prefs/jxss").delete();

		game = GameHarness.start(false);
		game.await(MenuScreen.class);
		LoginDialog dialog = game.onRender(() -> (LoginDialog) new LoginDialog().show(game.game.getBaseScreen().getGameStage()));
		List<EditView> fields = game.onRender(() -> GameHarness.all(dialog, EditView.class));
		type(game, fields.get(0), login);
		type(game, fields.get(1), password);
		// The second field masks what is typed.
		assertTrue(fields.get(1).isPasswordMode());
		game.click(game.onRender(() -> GameHarness.all(dialog, Button.class).get(0)));
		awaitHome(game);
		assertEquals("昵称:" + login, game.onRender(() -> label(game, "昵称:")));
		assertEquals(login, ((String[]) game.game.getListener().getInfo())[0]);
	}

	@Test
	public void registDialogRegistersTheAccountTyped() throws Exception {
		game = GameHarness.start(true);
		game.await(MenuScreen.class);
		RegistDialog dialog = game.onRender(() -> (RegistDialog) new RegistDialog().show(game.game.getBaseScreen().getGameStage()));
		List<EditView> fields = game.onRender(() -> GameHarness.all(dialog, EditView.class));
		type(game, fields.get(0), "hero_1");
		type(game, fields.get(1), "剑客");
		type(game, fields.get(2), "abc123");
		type(game, fields.get(3), "abc123");
		game.click(game.onRender(() -> GameHarness.all(dialog, Button.class).get(0)));
		awaitHome(game);
		assertEquals("昵称:剑客", game.onRender(() -> label(game, "昵称:")));
		// The database holds a different password value, while the saved info keeps the typed one.
		assertNotEquals("abc123", sql(DB, "select user_password from user where user_loginname=?", "hero_1"));
		assertEquals("abc123", ((String[]) game.game.getListener().getInfo())[1]);
	}

	@Test
	public void moreGamesOpensTheGamesPage() throws Exception {
		game = GameHarness.start(true);
		List<String> opened = new CopyOnWriteArrayList<String>();
		// the page is recorded, not opened in a browser
		Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] { Net.class },
				(proxy, method, args) -> method.getName().equals("openURI") && opened.add((String) args[0]));
		// Entry 1 on a fresh menu is the games page.
		menu(game, 1);
		game.await(() -> !opened.isEmpty());
		assertEquals("http://www.games.example", opened.get(0));
	}

	@Test
	public void settingsSetMusicAndEffectVolume() throws Exception {
		game = GameHarness.start(true);
		menu(game, 2);
		SettingDialog dialog = dialog(game, SettingDialog.class);
		List<Slider> sliders = game.onRender(() -> GameHarness.all(dialog, Slider.class));
		// Joined with && so both sliders are set in one render task.
		game.onRender(() -> sliders.get(0).setValue(0.3f) && sliders.get(1).setValue(0.6f));
		assertEquals(0.3f, game.game.getVolume(), 0.01f);
		assertEquals(0.6f, game.game.getEffect(), 0.01f);
		// The effect volume also reaches the shared sound pool.
		assertEquals(0.6f, PubAssets.soundPool.getVolume(), 0.01f);
	}

	@Test
	public void helpAndAboutOpenAndClose() throws Exception {
		game = GameHarness.start(true);
		menu(game, 3);
		HelpDialog help = dialog(game, HelpDialog.class);
		List<Image> images = game.onRender(() -> GameHarness.all(help.backgroud, Image.class));
		// The last Image in the help background is clicked as the close control; a null stage
		// shows the dialog was removed.
		game.click(images.get(images.size() - 1));
		game.await(() -> help.getStage() == null);
		// Counts on from where menu(game, 3) left the wheel, not from the first entry, so one more
		// "next" reaches About.
		menu(game, 1);
		assertNotNull(dialog(game, AboutDialog.class));
	}

	@Test
	public void logOutToTheMenuThenExit() throws Exception {
		game = GameHarness.start(true);
		startGame(game);
		game.hideMessages();
		// "4" on the home menu bar leads to the game menu, where "2" asks to log out.
		game.click(game.onRender(() -> game.find("4")));
		game.await(GameMenuScreen.class);
		game.click(game.onRender(() -> game.find("2")));
		MessageDialog confirm = dialog(game, MessageDialog.class);
		// The confirm dialog's first Button accepts the logout.
		game.click(game.onRender(() -> GameHarness.all(confirm, Button.class).get(0)));
		// the server has been told (offline): the player is no longer online
		game.await(() -> !BaseService.idHRequestMapping.containsKey(1));
		// Entry 5 exits; the loop polls up to 100 times at 50 ms, about 5 seconds, for the game to
		// stop.
		menu(game, 5);
		for (int i = 0; i < 100 && game.isRunning(); i++) {
			Thread.sleep(50);
		}
		assertFalse(game.isRunning());
	}
}
