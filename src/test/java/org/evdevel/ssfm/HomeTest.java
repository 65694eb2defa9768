/*
 * Checks the home screen and a dialog's server messages: each test starts a fresh player through
 * GameHarness and MenuTest.startGame, then compares labels found on the render thread with rows
 * read from the in-process server's database. firstHomeOffersTheTutorialOnce restarts with the
 * same database and account to check what is kept across runs.
 */
package org.evdevel.ssfm;

import static org.evdevel.ssfm.GameHarness.DB;
import static org.evdevel.ssfm.GameHarness.sql;
import static org.evdevel.ssfm.MenuTest.dialog;
import static org.evdevel.ssfm.MenuTest.label;
import static org.evdevel.ssfm.MenuTest.startGame;
import static org.evdevel.ssfm.MenuTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.gui.EditView;

import org.evdevel.ssfm.dialog.SendMailDialog;
import org.evdevel.ssfm.dialog.TeachDialog;
import org.evdevel.ssfm.entity.Hero;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.utils.Tools;
import org.junit.After;
import org.junit.Test;

/**
 * The home screen (the player's panel, the first visit's tutorial prompt) and the server
 * messages of a shown dialog, run through GameManager on the headless backend.
 */
public class HomeTest {
	private GameHarness game;

	/**
	 * Stops whatever game the test last started; a test that restarts assigns the new harness to
	 * the same field.
	 */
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
		assertEquals("等级:" + sql(DB, "select user_level from user"), game.onRender(() -> label(game, "等级:")));
		assertEquals("昵称:" + sql(DB, "select user_nickname from user"), game.onRender(() -> label(game, "昵称:")));
		assertEquals("称号:初入江湖", game.onRender(() -> label(game, "称号:")));
		assertNotNull(game.onRender(() -> label(game, sql(DB, "select user_mcoin from user"))));
		// Tools.profession maps the stored profession number to the name shown on the panel.
		String profession = Tools.profession[Integer.parseInt(sql(DB, "select user_profession from user"))];
		assertNotNull(game.onRender(() -> label(game, profession)));
	}

	@Test
	public void clearingTheSixthMapsLastSectionGivesTheHighestTitle() throws Exception {
		game = GameHarness.start(true);
		startGame(game, "update user set user_progress = 680, user_max_task = 6");
		assertEquals("称号:降魔天尊", game.onRender(() -> label(game, "称号:")));
		// The same progress with 5 as the second argument gives another title than the one shown.
		assertEquals("忘仙客", Tools.getChenghaoString(680, 5));
	}

	@Test
	public void firstHomeOffersTheTutorialOnce() throws Exception {
		game = GameHarness.start(true);
		startGame(game);
		MessageDialog prompt = dialog(game, MessageDialog.class);
		game.click(game.onRender(() -> GameHarness.all(prompt, TextButton.class).get(0)));
		TeachDialog teach = dialog(game, TeachDialog.class);
		// Accepting the prompt is saved as user_isteach = 1 by the server, which is polled because
		// the save may come later.
		game.await(() -> "1".equals(sql(DB, "select user_isteach from user")));
		game.click(game.onRender(() -> GameHarness.find(teach, "1")));
		game.await(() -> teach.getStage() == null);
		game.stop();

		game = GameHarness.start(false);
		startGame(game);
		// After a restart without fresh, the saved flag keeps the prompt from opening.
		assertEquals(0, (int) game.onRender(() -> game.all(MessageDialog.class).size()));
	}

	@Test
	public void aShownDialogGetsTheServerMessagesItWaitsFor() throws Exception {
		game = GameHarness.start(true);
		startGame(game);
		Hero me = Singleton.getIntance().getHero();
		SendMailDialog mail = game.onRender(() -> (SendMailDialog) new SendMailDialog(me).show(game.game.getBaseScreen().getGameStage()));
		ListView list = game.onRender(() -> GameHarness.all(mail, ListView.class).get(0));
		// Kept to detect the history's arrival: the dialog replaces its adapter when the mail list
		// comes in.
		Adapter<?> empty = list.getAdapter();
		// Requests this user's mail list through the game's client, on the render thread.
		game.onRender(() -> game.game.controller.send("usermaillist", new JSONObject().put("data", me.getUser_id())));
		// the history has come
		game.await(() -> list.getAdapter() != empty);
		type(game, game.onRender(() -> GameHarness.all(mail, EditView.class).get(0)), "你好");
		// The dialog's first Button sends what was typed in its first EditView.
		game.click(game.onRender(() -> GameHarness.all(mail, Button.class).get(0)));
		// one line for the mail sent, one for the same mail received (sent to oneself)
		game.await(() -> GameHarness.all(mail, Label.class).stream().filter(l -> l.getText().toString().equals("你好")).count() == 2);

		// a mail sent before the history has come shows at once
		SendMailDialog early = game.onRender(() -> (SendMailDialog) new SendMailDialog(me).show(game.game.getBaseScreen().getGameStage()));
		type(game, game.onRender(() -> GameHarness.all(early, EditView.class).get(0)), "再见");
		game.click(game.onRender(() -> GameHarness.all(early, Button.class).get(0)));
		// Read right after the click, without await, so the sent line must already be there before
		// the history answer comes.
		assertNotNull(game.onRender(() -> GameHarness.all(early, Label.class).stream().filter(l -> l.getText().toString().equals("再见")).findFirst().orElse(null)));
	}
}
