package org.evdevel.ssfm;

import static org.evdevel.ssfm.MenuJobsTest.all;
import static org.evdevel.ssfm.MenuJobsTest.dialog;
import static org.evdevel.ssfm.MenuJobsTest.label;
import static org.evdevel.ssfm.MenuJobsTest.query;
import static org.evdevel.ssfm.MenuJobsTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.evdevel.ssfm.dialog.TeachDialog;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.utils.Tools;
import org.junit.After;
import org.junit.Test;

/**
 * The home screen's jobs (J11, J12), run through GameManager on the headless backend.
 */
public class HomeJobsTest {
	private GameHarness game;

	@After
	public void stop() throws Exception {
		if (game != null) {
			game.stop();
		}
	}

	@Test
	public void homeShowsThePlayerFromTheServer() throws Exception {
		game = GameHarness.start(true);
		startGame(game);
		assertEquals("等级:" + query("select user_level from user"), game.onRender(() -> label(game, "等级:")));
		assertEquals("昵称:" + query("select user_nickname from user"), game.onRender(() -> label(game, "昵称:")));
		assertEquals("称号:初入江湖", game.onRender(() -> label(game, "称号:")));
		assertNotNull(game.onRender(() -> label(game, query("select user_mcoin from user"))));
		String profession = Tools.profession[Integer.parseInt(query("select user_profession from user"))];
		assertNotNull(game.onRender(() -> label(game, profession)));
		game.await(() -> Singleton.getIntance().getDayTaskInfo() != null);
	}

	@Test
	public void firstHomeOffersTheTutorialOnce() throws Exception {
		game = GameHarness.start(true);
		startGame(game);
		MessageDialog prompt = dialog(game, MessageDialog.class);
		game.click(game.onRender(() -> GameHarness.all(prompt, TextButton.class).get(0)));
		TeachDialog teach = dialog(game, TeachDialog.class);
		game.await(() -> "1".equals(query("select user_isteach from user")));
		game.click(game.onRender(() -> GameHarness.find(teach, "1")));
		game.await(() -> teach.getStage() == null);
		game.stop();

		game = GameHarness.start(false);
		startGame(game);
		assertEquals(0, (int) game.onRender(() -> all(game, MessageDialog.class).size()));
	}
}
