package org.evdevel.ssfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.screen.HomeScreen;
import org.evdevel.ssfm.screen.MenuScreen;
import org.evdevel.ssfm.vo.Weapon;
import org.junit.After;
import org.junit.Test;

/**
 * The start menu's jobs (J1, J3), run through GameManager on the headless backend.
 */
public class MenuJobsTest {
	private GameHarness game;

	@After
	public void stop() throws Exception {
		if (game != null) {
			game.stop();
		}
	}

	/** The text of the first label on the current screen that starts with prefix (render thread). */
	static String label(GameHarness game, String prefix) throws Exception {
		for (Actor actor : game.actors()) {
			if (actor instanceof Label && ((Label) actor).getText().toString().startsWith(prefix)) {
				return ((Label) actor).getText().toString();
			}
		}
		return null;
	}

	/** Clicks "开始游戏" and waits for the home screen's player panel. */
	static void startGame(GameHarness game) throws Exception {
		game.await(MenuScreen.class);
		game.click(game.onRender(() -> game.find("button")));
		game.await(HomeScreen.class);
		game.await(() -> !"昵称:".equals(label(game, "昵称:")));
	}

	static String query(String sql) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:jxss.db"); ResultSet rs = c.createStatement().executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	@Test
	public void startShowsTheMenuWithTheGameData() throws Exception {
		game = GameHarness.start(true);
		game.await(MenuScreen.class);
		assertNotNull(game.onRender(() -> game.find("button")));
		assertTrue(PubAssets.equipments.getEquipMap().get(1) instanceof Weapon);
		assertEquals(50, PubAssets.roles.getRolesMap().size() / 4);
	}

	@Test
	public void startQuickRegistersThenLogsInToTheSameAccount() throws Exception {
		game = GameHarness.start(true);
		startGame(game);
		String login = query("select user_loginname from user");
		assertEquals("等级:1", game.onRender(() -> label(game, "等级:")));
		assertEquals("昵称:" + login, game.onRender(() -> label(game, "昵称:")));
		assertNotNull(game.onRender(() -> label(game, "10000")));
		String[] saved = (String[]) game.game.getListener().getInfo();
		assertEquals(login, saved[0]);
		assertEquals(query("select user_password from user"), saved[1]);
		game.stop();

		game = GameHarness.start(false);
		startGame(game);
		assertEquals("昵称:" + login, game.onRender(() -> label(game, "昵称:")));
		assertEquals("1", query("select count(*) from user"));
	}
}
