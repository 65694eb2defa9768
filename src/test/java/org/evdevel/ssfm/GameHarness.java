package org.evdevel.ssfm;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.evdevel.gdx.core.base.BaseScreen;
import com.evdevel.libgdx.desktop.DesktopKeyBoard;
import com.evdevel.libgdx.desktop.DesktopPlatform;
import com.evdevel.mina.Server;
import com.evdevel.mina.client.BaseClient;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: runs GameManager on libGDX's headless backend with a GL that only pretends (shaders
 * "compile", textures and buffers get ids), with the desktop program's platform listener and
 * keyboard. Work on the game goes through onRender (the render thread); await waits for a
 * condition checked there.
 *
 * <pre>
 * GameHarness h = GameHarness.start(true);   // first run: no server database, no saved account
 * MenuScreen menu = h.await(MenuScreen.class);
 * h.click(h.onRender(() -> h.find("button")));
 * ...
 * h.stop();
 * </pre>
 */
public class GameHarness {
	/** The in-process server's database, in the working folder. */
	public static final String DB = "jdbc:sqlite:jxss.db";
	public final GameManager game;
	/**
	 * The threads that ran before the game started.
	 */
	private final Set<Thread> threads;
	/**
	 * Every toast shown so far.
	 */
	public final List<String> toasts = new CopyOnWriteArrayList<String>();
	private final App app;

	/**
	 * The headless application, whose render loop can be waited for.
	 */
	private static class App extends HeadlessApplication {
		App(GameManager game, HeadlessApplicationConfiguration config) {
			super(game, config);
		}

		void join() throws InterruptedException {
			// This waits at most 10 s and does not throw if the loop is still alive. isRunning()
			// shows which case happened.
			mainLoopThread.join(10000);
		}

		boolean running() {
			return mainLoopThread.isAlive();
		}

		/**
		 * The game sees a 960x540 window, as in the desktop program (the mock graphics is 0x0,
		 * which leaves stages and clipping without an area); time comes from the mock.
		 */
		@Override
		protected void mainLoop() {
			// This runs on the loop thread, after the constructor installed its own MockGraphics.
			// Delta time and frame id are taken from that instance, because the loop keeps
			// advancing it, not this replacement.
			Gdx.graphics = new MockGraphics() {
				@Override
				public int getWidth() {
					return 960;
				}

				@Override
				public int getHeight() {
					return 540;
				}

				@Override
				public int getBackBufferWidth() {
					return 960;
				}

				@Override
				public int getBackBufferHeight() {
					return 540;
				}

				@Override
				public float getDeltaTime() {
					return graphics.getDeltaTime();
				}

				@Override
				public long getFrameId() {
					return graphics.getFrameId();
				}
			};
			super.mainLoop();
		}
	}

	private GameHarness() {
		// The snapshot comes before the game, its client and the in-process server exist. stop()
		// interrupts only threads missing from this set, so any thread started earlier is left
		// alone.
		threads = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		Gdx.gl = Gdx.gl20 = mockGL();
		game = new GameManager(new DesktopKeyBoard());
		game.setListener(new DesktopPlatform() {
			@Override
			public void showToast(String msg) {
				toasts.add(msg);
				super.showToast(msg);
			}
		});
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// Preferences live under target/, not in the home folder the desktop program uses.
		config.preferencesDirectory = Paths.get(System.getProperty("user.home")).toAbsolutePath()
				.relativize(Paths.get("target", "prefs").toAbsolutePath()).toString();
		// HeadlessApplication starts its main-loop thread in its constructor, so the game begins
		// running here. The GL and the listener must already be set by this point.
		app = new App(game, config);
	}

	/**
	 * Starts the game with the desktop listener. fresh: as on a first run, without the server's
	 * database (jxss.db in the working folder) and without a saved account.
	 */
	public static GameHarness start(boolean fresh) {
		if (fresh) {
			// delete() returns false when the file is missing, which is ignored. It must run
			// before the harness starts the server on that database.
			new File("jxss.db").delete();
			new File("target/prefs/jxss").delete();
		}
		return new GameHarness();
	}

	/**
	 * Runs the call on the render thread and returns its result.
	 */
	public <T> T onRender(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		Gdx.app.postRunnable(task);
		// The task runs on the next frame. A stalled or stopped loop gives a TimeoutException
		// after 10 s, and an exception from the call comes back wrapped in an ExecutionException.
		// Calling this from the render thread blocks that thread until the timeout.
		return task.get(10, TimeUnit.SECONDS);
	}

	/**
	 * Waits (up to 20 s) until the condition, checked on the render thread, is true.
	 */
	public void await(Callable<Boolean> condition) throws Exception {
		// The deadline is checked only after a false result. Each check can itself wait up to 10
		// s, so the whole wait can run past 20 s.
		long end = System.currentTimeMillis() + 20000;
		while (!onRender(condition)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(50);
		}
	}

	/**
	 * Waits until a screen of this type is the current one, and returns it.
	 */
	public <T extends BaseScreen> T await(final Class<T> type) throws Exception {
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return type.isInstance(game.getBaseScreen());
			}
		});
		return type.cast(game.getBaseScreen());
	}

	/**
	 * Every actor of a type on the current screen's two stages, in drawing order (render thread).
	 */
	public <T> List<T> all(Class<T> type) throws Exception {
		List<T> actors = new ArrayList<T>();
		for (String stage : new String[] { "backStage", "gameStage" }) {
			// These are BaseScreen's private fields, read by name. Renaming either field breaks
			// this. backStage is read first, so its actors come before gameStage's.
			Field field = BaseScreen.class.getDeclaredField(stage);
			field.setAccessible(true);
			actors.addAll(all(((Stage) field.get(game.getBaseScreen())).getRoot(), type));
		}
		return actors;
	}

	/**
	 * Hides every MessageDialog on the current screen, such as the first visit's tutorial prompt.
	 */
	public void hideMessages() throws Exception {
		onRender(() -> {
			all(MessageDialog.class).forEach(MessageDialog::hide);
			return null;
		});
	}

	/**
	 * The actor and every actor under it that is a type, in drawing order (render thread).
	 */
	public static <T> List<T> all(Actor actor, Class<T> type) {
		List<T> actors = new ArrayList<T>();
		// A pre-order walk matches scene2d's drawing order, and the root itself is included.
		if (type.isInstance(actor)) {
			actors.add(type.cast(actor));
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				actors.addAll(all(child, type));
			}
		}
		return actors;
	}

	/**
	 * The first actor with this name on the current screen, or null (render thread).
	 */
	public Actor find(String name) throws Exception {
		return find(all(Actor.class), name);
	}

	/**
	 * The first actor with this name under root (itself included), or null (render thread).
	 */
	public static Actor find(Actor root, String name) {
		return find(all(root, Actor.class), name);
	}

	private static Actor find(List<Actor> actors, String name) {
		for (Actor actor : actors) {
			// Actors with a null name are skipped. A null name argument throws.
			if (name.equals(actor.getName())) {
				return actor;
			}
		}
		return null;
	}

	/**
	 * Presses and releases the pointer on the actor's centre, on the render thread.
	 */
	public void click(final Actor actor) throws Exception {
		onRender(new Callable<Void>() {
			@Override
			public Void call() {
				// The events are fired straight at the actor, with no hit test. Ancestors still
				// see them during capture and bubbling.
				touch(actor, InputEvent.Type.touchDown, actor.getWidth() / 2, actor.getHeight() / 2);
				touch(actor, InputEvent.Type.touchUp, actor.getWidth() / 2, actor.getHeight() / 2);
				return null;
			}
		});
	}

	/** Fires a pointer event at (x, y) in the actor's own coordinates (render thread). */
	static void touch(Actor actor, InputEvent.Type type, float x, float y) {
		// Listeners take the stage coordinates and convert them back into their own actor's space,
		// so the stage coordinates must be set.
		Vector2 at = actor.localToStageCoordinates(new Vector2(x, y));
		InputEvent event = new InputEvent();
		event.setType(type);
		event.setStage(actor.getStage());
		event.setStageX(at.x);
		event.setStageY(at.y);
		actor.fire(event);
	}

	/**
	 * Whether the game's render loop still runs.
	 */
	public boolean isRunning() {
		return app.running();
	}

	/**
	 * Ends the game, then its client and in-process server, and stops the threads they started.
	 */
	public void stop() throws Exception {
		// The order matters: stop the render loop first, then the client and server, then whatever
		// threads are left.
		app.exit();
		app.join();
		if (game.controller != null) {
			stopClient(game.controller);
		}
		Set<Thread> started = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		started.removeAll(threads);
		// Each leftover thread gets at most 1 s to end.
		for (Thread thread : started) {
			thread.interrupt();
			thread.join(1000);
		}
	}

	/**
	 * Closes a client and stops the in-process server it runs.
	 */
	public static void stopClient(BaseClient client) throws Exception {
		client.close();
		// This reads BaseClient's private field "server" by name.
		Field server = BaseClient.class.getDeclaredField("server");
		server.setAccessible(true);
		((Server) server.get(client)).stop();
	}

	/**
	 * Runs a statement with its parameters on the database at url; for a query, returns the first
	 * column of its first row, or null.
	 */
	public static String sql(String url, String statement, Object... params) throws Exception {
		try (Connection connection = DriverManager.getConnection(url); PreparedStatement prepared = connection.prepareStatement(statement)) {
			for (int i = 0; i < params.length; i++) {
				prepared.setObject(i + 1, params[i]);
			}
			// execute() returns false for an update count, so statements other than queries give
			// null.
			if (!prepared.execute()) {
				return null;
			}
			try (ResultSet rs = prepared.getResultSet()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/**
	 * A GL20 that does nothing: ids are 1, shaders compile and link, no uniform or attribute is
	 * listed (their locations are then asked for one by one).
	 */
	static GL20 mockGL() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, (proxy, method, args) -> {
			String name = method.getName();
			if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
				int pname = (Integer) args[1];
				((IntBuffer) args[2]).put(0, pname == GL20.GL_ACTIVE_UNIFORMS || pname == GL20.GL_ACTIVE_ATTRIBUTES ? 0 : 1);
				return null;
			}
			Class<?> type = method.getReturnType();
			if (type == int.class) {
				// Every gen call returns id 1, and every boolean query returns false.
				return 1;
			} else if (type == boolean.class) {
				return false;
			} else if (type == float.class) {
				return 0f;
			} else if (type == String.class) {
				return "";
			}
			return null;
		});
	}
}
