package org.evdevel.ssfm;

import static org.evdevel.ssfm.GameHarness.DB;
import static org.evdevel.ssfm.GameHarness.sql;
import static org.evdevel.ssfm.MenuTest.dialog;
import static org.evdevel.ssfm.MenuTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.dialog.HcoinGiftDialog;
import org.evdevel.ssfm.drawable.HomeMenuBar;
import org.evdevel.ssfm.screen.ShopScreen;
import org.junit.After;
import org.junit.Test;

/**
 * Recharge in the desktop program: the shop's "充值" lists the yuanbao packs of the game data, and
 * a buy makes the pack's order on the server and hands it to the carrier's billing, which answers
 * unpaid: the player is told.
 */
public class RechargeTest {
	private GameHarness game;

	@After
	public void stop() throws Exception {
		if (game != null) {
			game.stop();
		}
	}

	/** the buttons under root whose text image is the region (render thread) */
	private static List<Button> buttons(Actor root, TextureRegion text) {
		List<Button> found = new ArrayList<Button>();
		for (Button button : GameHarness.all(root, Button.class)) {
			// Regions are compared by identity, so only buttons built with that very region match;
			// buttons without a text image are skipped.
			if (button.getTextImage() != null && ((TextureRegionDrawable) button.getTextImage().getDrawable()).getRegion() == text) {
				found.add(button);
			}
		}
		return found;
	}

	@Test
	public void rechargeListsThePacksAndABuyMakesTheOrderAndEndsUnpaid() throws Exception {
		game = GameHarness.start(true);
		startGame(game);
		// Button "3" of the home menu bar opens the shop.
		game.click(game.onRender(() -> GameHarness.find(game.all(HomeMenuBar.class).get(0), "3")));
		ShopScreen shop = game.await(ShopScreen.class);
		game.click(game.onRender(() -> buttons(shop.getGameStage().getRoot(), LoadHomeAssets.chongzhi_font).get(0)));
		HcoinGiftDialog recharge = dialog(game, HcoinGiftDialog.class);
		// Every pack row has a buy button whose text image is the "200" region.
		List<Button> buy = game.onRender(() -> buttons(recharge, LoadHomeAssets.atlas_home.findRegion("200")));
		// the ten packs of the game data (equipments 200-209, type 17), one row each
		assertEquals(10, buy.size());
		List<String> names = game.onRender(() -> {
			List<String> texts = new ArrayList<String>();
			for (Label label : GameHarness.all(recharge, Label.class))
				texts.add(label.getText().toString());
			return texts;
		});
		// The label texts are the failure message, so a mismatch shows what the dialog listed.
		assertTrue(names.toString(), names.contains("  10元宝") && names.contains("  100元宝"));
		game.click(buy.get(0));
		// The code in the message is the one the billing passed to onFaild.
		game.await(() -> game.toasts.contains("支付失败(1)"));
		// the order of the first pack (goods 200, consume code 1) for this player
		assertEquals("200|1", sql(DB, "select goods_id||'|'||consumecode from smsbuy where user_id = (select user_id from user)"));
	}
}
