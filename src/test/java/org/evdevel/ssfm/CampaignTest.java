/*
 * Plays the campaign end to end through GameHarness: from the home screen into map select, section
 * select and the fight, then plays the fight with simulated touches until a condition holds. Actor
 * lookups and input run on the render thread through onRender, while the test thread waits with
 * await and clicks. play holds the attack key, steers toward the nearest monster and speeds up the
 * wave clock through reflection; the tests use it to reach a full charge bar, a cleared section or
 * a death, and then check the database and the screen. game is stopped after each test.
 */
package org.evdevel.ssfm;

import static org.evdevel.ssfm.GameHarness.DB;
import static org.evdevel.ssfm.GameHarness.sql;
import static org.evdevel.ssfm.MenuTest.awaitHome;
import static org.evdevel.ssfm.MenuTest.dialog;
import static org.evdevel.ssfm.MenuTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.evdevel.ssfm.action.SkillAction;
import org.evdevel.ssfm.actor.Bullet;
import org.evdevel.ssfm.actor.CoolingSlot;
import org.evdevel.ssfm.actor.SavingAtrack;
import org.evdevel.ssfm.actor.TalkPanel;
import org.evdevel.ssfm.assets.LoadFightingAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.dialog.FightOverDialog;
import org.evdevel.ssfm.dialog.GamePause;
import org.evdevel.ssfm.drawable.VirtualKeyboard;
import org.evdevel.ssfm.monster.DashMonster;
import org.evdevel.ssfm.monster.MonsterAction;
import org.evdevel.ssfm.role.RoleAction;
import org.evdevel.ssfm.screen.FightScreen;
import org.evdevel.ssfm.screen.HomeScreen;
import org.evdevel.ssfm.screen.MapSelectScreen;
import org.evdevel.ssfm.screen.SectionSelectScreen;
import org.evdevel.ssfm.utils.Singleton;
import org.junit.After;
import org.junit.Test;

/**
 * The campaign: map and section select, the fight and its controls, its win and
 * loss, pausing it; run through GameManager on the headless backend.
 */
public class CampaignTest {
	private GameHarness game;
	/** The monster the player in play() goes for. */
	private MonsterAction target;

	@After
	public void stop() throws Exception {
		if (game != null) {
			game.stop();
		}
	}

	/** From the home screen through map select and section select into the first map's section. */
	static FightScreen enterSection(GameHarness game, String section) throws Exception {
		game.hideMessages();
		// The actor named 8 leads to map select; each await blocks until the named screen is shown
		// and returns it.
		game.click(game.onRender(() -> game.find("8")));
		game.await(MapSelectScreen.class);
		game.click(game.onRender(() -> game.find("join")));
		game.await(SectionSelectScreen.class);
		game.click(game.onRender(() -> game.find(section)));
		return game.await(FightScreen.class);
	}

	/** Clicks through the story shown before the first fight. */
	static void readStory(GameHarness game) throws Exception {
		TalkPanel talk;
		// Clicks the first visible TalkPanel until no panel is visible; searching again each round
		// lets the story switch panels between clicks.
		while ((talk = game.onRender(() -> game.all(TalkPanel.class).stream().filter(Actor::isVisible).findFirst().orElse(null))) != null) {
			game.click(talk);
		}
	}

	static RoleAction role(GameHarness game) throws Exception {
		// Returns null once the role is gone, which the death test relies on.
		return game.all(RoleAction.class).stream().findFirst().orElse(null);
	}

	static VirtualKeyboard keys(GameHarness game) throws Exception {
		return game.all(VirtualKeyboard.class).get(0);
	}

	/** The coins shown in the fight. */
	static int coins(GameHarness game) throws Exception {
		// The label text starts with the three characters 铜钱:, so substring(3) leaves only the
		// number.
		return Integer.parseInt(MenuTest.label(game, "铜钱:").substring(3));
	}

	/** The fight's image of this region of the fight atlas (render thread). */
	static Actor image(GameHarness game, String region) throws Exception {
		for (com.badlogic.gdx.scenes.scene2d.ui.Image image : game.all(com.badlogic.gdx.scenes.scene2d.ui.Image.class)) {
			// findRegion returns the atlas's own region object, so an identity check picks out the
			// images drawn from that region.
			if (image.getDrawable() instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) image.getDrawable()).getRegion() == LoadFightingAssets.atlas_core.findRegion(region)) {
				return image;
			}
		}
		return null;
	}

	/**
	 * Plays until done as a player does: holds the attack key and steers the role on the touchpad
	 * to face the monster nearest to it. The wave clock (wall clock, FightScreen.lastTime) runs
	 * five times as fast, so the waves come sooner.
	 */
	void play(FightScreen fight, Callable<Boolean> done) throws Exception {
		// lastTime is private, so it is reached through reflection to shift the wave clock.
		Field clock = FightScreen.class.getDeclaredField("lastTime");
		clock.setAccessible(true);
		Touchpad pad = game.onRender(() -> GameHarness.all(keys(game), Touchpad.class).get(0));
		game.onRender(() -> {
			// Key 3 stays pressed for the whole run, and the touchpad is pressed at 110,110, the
			// centre from which the drags below move.
			GameHarness.touch(GameHarness.find(keys(game), "3"), InputEvent.Type.touchDown, 10, 10);
			GameHarness.touch(pad, InputEvent.Type.touchDown, 110, 110);
			return null;
		});
		// The run fails with still playing after 60 seconds of real time.
		long end = System.currentTimeMillis() + 60000;
		long last = System.currentTimeMillis();
		while (!game.onRender(done)) {
			assertTrue("still playing", System.currentTimeMillis() < end);
			long passed = System.currentTimeMillis() - last;
			// last moves forward by the measured interval, so each step shifts the clock only by
			// the time since the previous step.
			last += passed;
			game.onRender(() -> {
				// Moving lastTime back by four times the elapsed time makes the fight count five
				// times as much; for example, 30 ms passed moves it back 120 ms, so 150 ms are
				// counted.
				clock.setLong(fight, clock.getLong(fight) - 4 * passed);
				RoleAction role = role(game);
				if (role == null) {
					return null;
				}
				// A new target is the live monster on the field with the smallest sum of x and y
				// distance to the role.
				if (target == null || target.isDead() || !onField(target)) {
					target = null;
					for (MonsterAction m : game.all(MonsterAction.class)) {
						if (!m.isDead() && onField(m) && (target == null || distance(m, role) < distance(target, role))) {
							target = m;
						}
					}
				}
				// With no target the role heads for 150,250; otherwise it heads for a point 110
				// left of the monster's x and 50 below its vertical middle.
				float dx = target == null ? 150 - role.getX() : target.getX() - 110 - role.getX();
				float dy = target == null ? 250 - role.getY() : target.getY() + target.getHeight() / 2 - role.getY() - 50;
				// Each offset is divided by 40, clamped to -1..1 and scaled by 80 around 110; for
				// example, dx 20 gives 0.5 and a drag to 150, while dx 200 clamps to 1 and gives
				// 190.
				GameHarness.touch(pad, InputEvent.Type.touchDragged, 110 + Math.max(-1, Math.min(1, dx / 40)) * 80, 110 + Math.max(-1, Math.min(1, dy / 40)) * 80);
				return null;
			});
			// The pause between steps lets the render thread run frames.
			Thread.sleep(30);
		}
	}

	static boolean onField(MonsterAction m) {
		// The field spans x from 0 to 900 and y up to 540, and a monster counts as long as its top
		// is above 0.
		return m.getX() > 0 && m.getX() < 900 && m.getY() + m.getHeight() > 0 && m.getY() < 540;
	}

	static float distance(MonsterAction m, RoleAction role) {
		return Math.abs(m.getX() - role.getX()) + Math.abs(m.getY() - role.getY());
	}

	@Test
	public void firstSectionOfTheFirstMapStartsAFightWithItsWaves() throws Exception {
		game = GameHarness.start(true);
		startGame(game);
		game.hideMessages();
		game.click(game.onRender(() -> game.find("8")));
		game.await(MapSelectScreen.class);
		// next pages to a map whose join only shows a not-unlocked toast; back returns to the
		// first map, whose join opens section select.
		assertNotNull(game.onRender(() -> MenuTest.label(game, "进入黑暗结界")));
		game.click(game.onRender(() -> game.find("next")));
		game.click(game.onRender(() -> game.find("join")));
		game.await(() -> game.toasts.contains("光明结界暂未解锁!"));
		game.click(game.onRender(() -> game.find("back")));
		game.click(game.onRender(() -> game.find("join")));
		game.await(SectionSelectScreen.class);
		// A new account sees seven sections named unjoin, and clicking one only shows a toast.
		assertEquals(7L, (long) game.onRender(() -> game.all(Actor.class).stream().filter(a -> "unjoin".equals(a.getName())).count()));
		game.click(game.onRender(() -> game.find("unjoin")));
		game.await(() -> game.toasts.contains("请先解锁前面关卡~!"));
		game.click(game.onRender(() -> game.find("0")));
		game.await(FightScreen.class);
		readStory(game);
		// the first wave: three z1, dashing monsters of section 1 of map 1
		game.await(() -> game.all(MonsterAction.class).size() == 3);
		for (MonsterAction monster : game.onRender(() -> game.all(MonsterAction.class))) {
			assertTrue(monster instanceof DashMonster);
			assertEquals("z11", monster.getMonster().getCode());
		}
		assertNotNull(game.onRender(() -> role(game)));
	}

	@Test
	public void theRoleMovesAttacksShootsCastsItsSkillsAndFiresTheChargedShot() throws Exception {
		game = GameHarness.start(true);
		// startGame also receives an update that sets hero ji3 to 149 before the game starts.
		startGame(game, "update hero set ji3=149");
		FightScreen fight = enterSection(game, "0");
		readStory(game);
		RoleAction role = game.onRender(() -> role(game));
		float x = role.getX(), y = role.getY();
		Touchpad pad = game.onRender(() -> GameHarness.all(keys(game), Touchpad.class).get(0));
		game.onRender(() -> {
			GameHarness.touch(pad, InputEvent.Type.touchDown, 110, 110);
			// A drag 80 right and up from the centre, the full reach that play uses, moves the
			// role up and to the right; releasing must clear ismove.
			GameHarness.touch(pad, InputEvent.Type.touchDragged, 190, 190);
			return null;
		});
		game.await(() -> role.getX() > x + 30 && role.getY() > y + 30);
		game.onRender(() -> {
			GameHarness.touch(pad, InputEvent.Type.touchUp, 190, 190);
			return null;
		});
		assertFalse(role.ismove);

		// the three skill keys: invincible (ji3), heal (ji1), attack bonus (ji2)
		List<String> sounds = new CopyOnWriteArrayList<String>();
		List<CoolingSlot> slots = game.onRender(() -> {
			// SoundPool is replaced on the render thread with one that only records sound names,
			// so the test can count how often a sound plays.
			PubAssets.soundPool = new SoundPool(null) {
				@Override
				public void play(String soundName) {
					sounds.add(soundName);
				}
			};
			for (String key : new String[] { "0", "1", "2" }) {
				Actor slot = GameHarness.find(keys(game), key);
				GameHarness.touch(slot, InputEvent.Type.touchDown, 5, 5);
				GameHarness.touch(slot, InputEvent.Type.touchUp, 5, 5);
			}
			// Pressing keys 0, 1 and 2 shows three visible SkillActions on the role, puts all
			// three slots into cooldown and sets wudi.
			assertEquals(3, GameHarness.all(role, SkillAction.class).stream().filter(Actor::isVisible).count());
			return GameHarness.all(keys(game), CoolingSlot.class);
		});
		assertEquals(3, slots.size());
		for (CoolingSlot slot : slots) {
			assertTrue(slot.isCd());
		}
		assertTrue(role.wudi);

		// shooting, melee when a monster is near, kills that bring coins, the charge bar filling
		SavingAtrack bar = game.onRender(() -> game.all(SavingAtrack.class).get(0));
		// Array elements let the lambda keep its flags across the render steps of play.
		boolean[] seen = new boolean[2];
		play(fight, () -> {
			// The flags are ORed across frames because bullets and melee come and go; play stops
			// only once both have been seen, coins are earned and the bar is full.
			seen[0] |= game.all(Bullet.class).stream().anyMatch(Bullet::isGood);
			seen[1] |= role.stated == RoleAction.MELEE_ATTACK;
			return seen[0] && seen[1] && coins(game) > 0 && bar.getPercent() == 1;
		});
		// the heal's sound played once, not on each frame of its animation
		assertEquals(1, sounds.stream().filter(PubAssets.sound_jiaxue::equals).count());
		// Clicking the full bar empties it and, as the wait below shows, fires volleys of six
		// bullets at the same x.
		game.click(bar);
		assertEquals(0, bar.getPercent(), 0);
		// the charged shot: volleys of six bullets side by side
		game.await(() -> game.all(Bullet.class).stream().filter(Bullet::isGood).collect(Collectors.groupingBy(Bullet::getX, Collectors.counting()))
				.containsValue(6L));
	}

	@Test
	public void clearingTheLastWaveShowsTheRewardsAndUnlocksTheNextSection() throws Exception {
		game = GameHarness.start(true);
		// The account starts at user_level 20.
		startGame(game, "update user set user_level=20");
		FightScreen fight = enterSection(game, "0");
		readStory(game);
		play(fight, () -> !game.all(FightOverDialog.class).isEmpty());
		int coins = game.onRender(() -> coins(game));
		assertTrue(coins > 0);
		// Clearing the first section sets progress to 120 and adds the coins shown to the starting
		// 10000 mcoin.
		assertEquals("120", sql(DB, "select user_progress from user"));
		assertEquals(String.valueOf(10000 + coins), sql(DB, "select user_mcoin from user"));
		assertTrue(Integer.parseInt(sql(DB, "select user_exp from user")) > 0);
		FightOverDialog result = game.onRender(() -> game.all(FightOverDialog.class).get(0));
		List<String> lines = game.onRender(() -> GameHarness.all(result, Label.class).stream().map(l -> l.getText().toString()).collect(Collectors.toList()));
		// The dialog lists the level read back from the database, the coins earned and a score of
		// 4.
		assertTrue(lines.toString(), lines.contains("等级 " + sql(DB, "select user_level from user")));
		assertTrue(lines.toString(), lines.contains("获得铜钱 " + coins));
		assertTrue(lines.toString(), lines.contains("得分 4"));
		// a click on the result, once it takes one, returns to the section select with section 2 open
		Thread.sleep(3000);
		game.click(result);
		game.await(SectionSelectScreen.class);
		assertNotNull(game.onRender(() -> game.find("1")));
		// One fewer unjoin than the seven before, and the actor named 1 now exists.
		assertEquals(6L, (long) game.onRender(() -> game.all(Actor.class).stream().filter(a -> "unjoin".equals(a.getName())).count()));
	}

	@Test
	public void dyingShowsTheLossDialogAndRecordsNothing() throws Exception {
		game = GameHarness.start(true);
		startGame(game);
		FightScreen fight = enterSection(game, "0");
		// the section's monsters hit as hard as the hero has hit points
		game.onRender(() -> {
			// Changed on the render thread, where the fight reads the monster data.
			PubAssets.monsters.getMonsterMap().get("z11").setAttack(1000);
			return null;
		});
		readStory(game);
		play(fight, () -> !game.all(FightOverDialog.class).isEmpty());
		// After the death the role is gone, the image from region 126 is shown, and no level line
		// of the win dialog appears.
		assertNull(game.onRender(() -> role(game)));
		assertNotNull(game.onRender(() -> image(game, "126")));
		assertNull(game.onRender(() -> MenuTest.label(game, "等级 ")));
		// Progress stays at 110 and exp at 0, as for a new account.
		assertEquals("110", sql(DB, "select user_progress from user"));
		assertEquals("0", sql(DB, "select user_exp from user"));
	}

	@Test
	public void pauseStopsTheFightResumeGoesOnAndExitGoesHome() throws Exception {
		game = GameHarness.start(true);
		startGame(game);
		enterSection(game, "0");
		readStory(game);
		game.await(() -> !game.all(MonsterAction.class).isEmpty());
		// The pause button is the image drawn from region 2.
		Actor pause = game.onRender(() -> image(game, "2"));
		game.click(pause);
		GamePause dialog = dialog(game, GamePause.class);
		assertTrue(Singleton.getIntance().isPause());
		MonsterAction monster = game.onRender(() -> game.all(MonsterAction.class).get(0));
		float x = monster.getX(), y = monster.getY();
		// No movement over 300 ms shows that the monsters are frozen while paused.
		Thread.sleep(300);
		assertEquals(x, monster.getX(), 0);
		assertEquals(y, monster.getY(), 0);

		// Button 2 resumes: the dialog leaves the stage, pause clears and the monster moves again;
		// button 3 in a second pause dialog goes home with pause cleared.
		game.click(game.onRender(() -> GameHarness.find(dialog, "2")));
		game.await(() -> dialog.getStage() == null);
		assertFalse(Singleton.getIntance().isPause());
		game.await(() -> monster.getX() != x || monster.getY() != y);

		game.click(pause);
		GamePause again = dialog(game, GamePause.class);
		game.click(game.onRender(() -> GameHarness.find(again, "3")));
		game.await(HomeScreen.class);
		awaitHome(game);
		assertFalse(Singleton.getIntance().isPause());
	}
}
