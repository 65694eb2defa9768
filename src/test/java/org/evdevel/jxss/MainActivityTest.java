/*
 * Starts MainActivity under Robolectric and checks in one pass what startup produces: the toasts
 * shown, a second content view that serves as the game's keyboard interface, the GameManager
 * singleton installed as application listener with the activity as its own listener, and the game
 * data read through getObject. It then checks that saved credentials survive a recreate, that
 * moreGame starts a view intent and that exitGame finishes the activity.
 */
package org.evdevel.jxss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.evdevel.libgdx.android.interfaces.EditInterface;

import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.enums.FoundType;
import org.evdevel.ssfm.vo.Equipments;
import org.evdevel.ssfm.vo.Monsters;
import org.evdevel.ssfm.vo.Roles;
import org.evdevel.ssfm.vo.Tasks;
import org.evdevel.ssfm.vo.Weapon;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The app starts: toasts, the text field over the game view, GameManager on libGDX, the game
 * data from the asset database, the saved account, the games page, exit.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsTheGame() {
		// setup() takes the activity through create, start and resume, so everything below
		// inspects the started state.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		// ShadowToast counts every toast shown since the test began, so this fixes the number that
		// startup shows.
		assertEquals(8, ShadowToast.shownToastCount());

		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Child 1 is the view added over the game view; the cast fails if it is not an
		// EditInterface.
		assertEquals(2, content.getChildCount());
		EditInterface editInterface = (EditInterface) content.getChildAt(1);
		GameManager game = GameManager.getIntance();
		// assertSame requires the singleton instance itself to be the running listener, and the
		// view and activity to be the very objects wired into it.
		assertSame(game, activity.getApplicationListener());
		assertSame(editInterface, game.keyBoardInterface);
		assertSame(activity, game.getListener());

		// Each getObject call runs its query and returns the container selected by the FoundType;
		// the cast fails if query and type do not match.
		Equipments<?> equipments = (Equipments<?>) activity.getObject("select * from equipments", FoundType.EQUIPMENT);
		// The equipment with key 1 must also appear in the weapon list, and equipment 76 must be a
		// Weapon with a positive attack.
		assertTrue(equipments.getWeapons().contains(equipments.getEquipMap().get(1)));
		assertTrue(((Weapon) equipments.getEquipMap().get(76)).getAttack() > 0);
		assertEquals(12, equipments.getSkills().size());
		Monsters<?> monsters = (Monsters<?>) activity.getObject("select * from monsters", FoundType.MONSTER);
		assertNotNull(monsters.getMonsterMap().get("z11"));
		assertNotNull(monsters.getMonsterMap().get("b68"));
		Tasks<?> tasks = (Tasks<?>) activity.getObject("select * from tasks", FoundType.TASKS);
		assertNotNull(tasks.getTasksMap().get(15).getTaskname());
		Roles<?> roles = (Roles<?>) activity.getObject("select * from role", FoundType.ROLE);
		assertNotNull(roles.getRolesMap().get(151));

		// A fresh start has no saved account yet.
		assertNull(activity.getInfo());
		activity.setInfo("user12", "secret");
		// recreate() destroys and rebuilds the activity, so the array read back must come from
		// stored state and not from fields of the old instance.
		controller.recreate();
		activity = controller.get();
		assertArrayEquals(new String[] { "user12", "secret" }, (String[]) activity.getInfo());

		activity.moreGame();
		// getNextStartedActivity returns the intent that moreGame started; the shadow records the
		// intent and does not launch anything.
		Intent page = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.games.example", page.getDataString());

		activity.exitGame();
		// isFinishing turns true once finish() has been called.
		assertTrue(activity.isFinishing());
	}
}
