package com.evdevel.gdx.core.base;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.evdevel.anotation.Request;
import com.evdevel.gdx.core.interfaces.PlatformListener;
import com.evdevel.gdx.core.interfaces.TimerInterface;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;
import com.evdevel.mina.client.inerfaces.ClientListener;
import com.evdevel.refect.MethodInstance;
import com.evdevel.ssfm.network.ClientNetService;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.evdevel.ssfm.LoadingDialog;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.Loading;
import org.evdevel.ssfm.enums.LoadType;

/**
 * The game: loads the shared assets, switches screens (loading each screen state's assets behind
 * the loading screen), shows the busy indicator, holds music and effect volume, and hands the
 * server's messages to the @Request methods of the current screen and its shown dialogs, on the
 * render thread.
 */
public abstract class BaseGame extends Game implements ClientListener {
	/**
	 * Set by the constructor, so the most recently made game is the one returned.
	 */
	private static BaseGame intance;

	public ClientNetService controller;
	public KeyBoardInterface keyBoardInterface;
	protected Music curMusic;
	/**
	 * Dialogs shown on the current screen (BaseDialog.show/hide keep it).
	 */
	final List<BaseDialog> dialogs = new CopyOnWriteArrayList<BaseDialog>();
	/**
	 * The toast callbacks below use it without a null check, so it must be set before the network
	 * reports anything.
	 */
	private PlatformListener listener;
	private float volume = 1f;
	private float effect = 1f;
	private Thread renderThread;
	private BaseAssets pubAssets;
	private BaseAssets assets;
	private LoadingDialog loadingDialog;
	private Stage loadingStage;
	private Loading loading;
	/**
	 * The screen shown once the assets being loaded are done, or null when nothing loads.
	 */
	private BaseScreen loadScreen;
	/**
	 * loadMusic and loadPush keep the change's flags until loading ends. assetsLoaded makes
	 * loaded(assets) run once per load.
	 */
	private boolean loadMusic, loadPush, assetsLoaded;
	/**
	 * Volatile so other threads see the latest screen; only replace() writes it, on the render
	 * thread.
	 */
	private volatile BaseScreen current;
	/**
	 * Screens kept by push; all of them are disposed at the next change that is not a push.
	 */
	private final List<BaseScreen> pushed = new ArrayList<BaseScreen>();

	public BaseGame(KeyBoardInterface keyBoardInterface) {
		this.keyBoardInterface = keyBoardInterface;
		// Set here, so getIntance works before create() runs.
		intance = this;
	}

	public static BaseGame getIntance() {
		return intance;
	}

	public PlatformListener getListener() {
		return listener;
	}

	public void setListener(PlatformListener listener) {
		this.listener = listener;
	}

	/**
	 * Connects to the server and shows the first screen.
	 */
	public abstract void initFirstScreen();

	/**
	 * Called after each screen change with the change's music flag.
	 */
	public void setMusic(BaseScreen screen, boolean ignoreMusicPlaying) {
	}

	@Override
	public void create() {
		// create() runs on the render thread; onRender compares threads against this one.
		renderThread = Thread.currentThread();
		pubAssets = new PubAssets();
		// The shared assets load synchronously before anything is shown.
		pubAssets.loadAssets();
		pubAssets.assetManager.finishLoading();
		loaded(pubAssets);
		// Loaded before the dialogs below are made, since getBackgroud uses Assets.transition.
		Assets.wait = new Texture(Gdx.files.internal("img/wait.png"));
		Assets.back = new Texture(Gdx.files.internal("img/back.png"));
		Assets.pause = new Texture(Gdx.files.internal("img/pause.png"));
		Assets.transition = new Texture(Gdx.files.internal("img/transition.png"));
		assets = new Assets();
		loadingDialog = new LoadingDialog();
		loadingStage = new Stage(new ExtendViewport(BaseConstant.BASE_WIDTH, BaseConstant.BASE_HEIGHT));
		loading = new Loading();
		loading.setLoadingListener(new Loading.LoadingListener() {
			@Override
			public void loadDone() {
				// Cleared before replace(), so from the next frame render() draws the normal
				// screen.
				BaseScreen screen = loadScreen;
				loadScreen = null;
				replace(screen, loadMusic, loadPush);
			}
		});
		loadingStage.addActor(loading);
		initFirstScreen();
	}

	@Override
	public void render() {
		if (loadScreen == null) {
			super.render();
			return;
		}
		// update() loads a part per frame. Once it reports done, the assets are taken into use
		// once and the loading screen is told.
		if (!assetsLoaded && assets.assetManager.update()) {
			assetsLoaded = true;
			loaded(assets);
			loading.assetsEnd();
		}
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		loadingStage.act(Gdx.graphics.getDeltaTime());
		loadingStage.draw();
	}

	/**
	 * Takes the loaded assets into use.
	 */
	private void loaded(BaseAssets baseAssets) {
		baseAssets.getTextures();
		baseAssets.loadTextures();
		baseAssets.loadSound();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Keeps the loading stage sized even while no loading is shown.
		loadingStage.getViewport().update(width, height, true);
	}

	/**
	 * Replaces the current screen. DISS_* first unloads the assets of the current screen state,
	 * *_LOAD loads those of stated behind the loading screen. Callable from any thread.
	 */
	public void change(BaseScreen screen, LoadType type, int stated, boolean changeMusic) {
		load(screen, type, stated, changeMusic, false);
	}

	/**
	 * Replaces the current screen without touching the assets.
	 */
	public void change(final BaseScreen screen, final boolean changeMusic) {
		// Posted, so the screen is always built on the render thread.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				replace(screen, changeMusic, false);
			}
		});
	}

	/**
	 * Like change, but the current screen is kept (not disposed) until the next change.
	 */
	public void push(BaseScreen screen, LoadType type, int stated, boolean changeMusic) {
		load(screen, type, stated, changeMusic, true);
	}

	private void load(final BaseScreen screen, final LoadType type, final int stated,
			final boolean changeMusic, final boolean push) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				// Unloads with the old stated value, before it is overwritten below.
				if (type == LoadType.DISS_LOAD || type == LoadType.DISS_NOLOAD) {
					assets.unloadAssets();
				}
				// The NOLOAD types switch at once and leave the asset state as it was.
				if (type == LoadType.DISS_NOLOAD || type == LoadType.NODISS_NOLOAD) {
					replace(screen, changeMusic, push);
					return;
				}
				assets.stated = stated;
				assets.loadAssets();
				// A non-null loadScreen hands render() over to the loading screen from the next
				// frame.
				loadScreen = screen;
				loadMusic = changeMusic;
				loadPush = push;
				assetsLoaded = false;
				loading.setVisible(true);
			}
		});
	}

	/**
	 * Builds and shows the screen (render thread). Its requests are sent once it is current, so
	 * the replies reach it.
	 */
	private void replace(BaseScreen screen, boolean changeMusic, boolean push) {
		BaseScreen old = current;
		// The old screen's dialogs stop getting messages before the new screen exists.
		dialogs.clear();
		// Built before setScreen, because show() uses the new screen's stages.
		screen.build();
		current = screen;
		setScreen(screen);
		setMusic(screen, changeMusic);
		// A pushed old screen stays undisposed; any other change disposes it together with all
		// earlier pushed screens.
		if (old != null && push) {
			pushed.add(old);
		} else if (old != null) {
			old.dispose();
			for (BaseScreen pushedScreen : pushed) {
				pushedScreen.dispose();
			}
			pushed.clear();
		}
		// Runs last, once the screen is current, so replies to its requests find it.
		screen.loadData();
	}

	public BaseScreen getBaseScreen() {
		return current;
	}

	public float getVolume() {
		return volume;
	}

	/**
	 * Music volume 0..1, applied at once to the music playing.
	 */
	public void setVolume(float volume) {
		this.volume = volume;
		// Only the music playing now is changed; the value itself is always kept.
		if (curMusic != null) {
			curMusic.setVolume(volume);
		}
	}

	public float getEffect() {
		return effect;
	}

	/**
	 * Sound effect volume 0..1.
	 */
	public void setEffect(float effect) {
		this.effect = effect;
		// soundPool may not exist yet; the value is kept in any case.
		if (PubAssets.soundPool != null) {
			PubAssets.soundPool.setVolume(effect);
		}
	}

	/**
	 * Shows the busy indicator over the current screen; after timeoutMs it hides and calls
	 * onTimerout.
	 */
	public void showProgress(final long timeoutMs, final TimerInterface timerInterface) {
		onRender(new Runnable() {
			@Override
			public void run() {
				// Requires that a screen has already been shown.
				loadingDialog.show(current.getGameStage(), timeoutMs, timerInterface);
			}
		});
	}

	public void showProgress() {
		onRender(new Runnable() {
			@Override
			public void run() {
				loadingDialog.show(current.getGameStage());
			}
		});
	}

	public void hiddenProgress() {
		onRender(new Runnable() {
			@Override
			public void run() {
				loadingDialog.hide();
			}
		});
	}

	/**
	 * Runs now on the render thread, else on the render thread's next frame.
	 */
	private void onRender(Runnable runnable) {
		// On the render thread it runs at once, so it keeps its order with the caller's own work.
		if (Thread.currentThread() == renderThread) {
			runnable.run();
		} else {
			Gdx.app.postRunnable(runnable);
		}
	}

	public void startThread(Runnable runnable) {
		// A non-daemon thread: it keeps the JVM alive until it ends.
		new Thread(runnable).start();
	}

	/**
	 * JDBC url of the in-process server's database: a local copy of the template appinfo/jxss.db,
	 * made on the first start.
	 */
	public String getSqliteUrl() {
		FileHandle db = Gdx.files.local("jxss.db");
		// Copied only when missing, so saved data survives restarts; deleting the local file
		// brings the template back.
		if (!db.exists()) {
			Gdx.files.internal("appinfo/jxss.db").copyTo(db);
		}
		return "jdbc:sqlite:" + db.file().getAbsolutePath();
	}

	public InputStream getAssetsResourceAsStream(String path) {
		return Gdx.files.internal(path).read();
	}

	@Override
	public List<MethodInstance> findMethodInstance(String url) {
		List<MethodInstance> methods = new ArrayList<MethodInstance>();
		// The current screen first, then dialogs in the order they were shown; every matching
		// method is called.
		addRequests(methods, current, url);
		for (BaseDialog dialog : dialogs) {
			addRequests(methods, dialog, url);
		}
		return methods;
	}

	/**
	 * Adds the target's @Request(url) methods; each call is run on the render thread.
	 */
	private void addRequests(List<MethodInstance> methods, Object target, String url) {
		if (target == null) {
			return;
		}
		// getMethods sees only public methods, inherited ones included, so a non-public @Request
		// method is never called.
		for (Method method : target.getClass().getMethods()) {
			Request request = method.getAnnotation(Request.class);
			if (request != null && request.value().equals(url)) {
				final MethodInstance direct = new MethodInstance(method, target);
				// The caller gets null at once and never sees the handler's result or exception.
				methods.add(new MethodInstance(method, target) {
					@Override
					public Object invoke(final Object... args) throws Exception {
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								try {
									direct.invoke(args);
								} catch (Exception e) {
									// Exceptions are only printed, because the network caller has
									// already returned.
									e.printStackTrace();
								}
							}
						});
						return null;
					}
				});
			}
		}
	}

	@Override
	public void onConnectFail() {
		listener.showToast("连接服务器失败");
	}

	@Override
	public void showClose() {
		listener.showToast("网络已断开");
	}

	@Override
	public void showConnect() {
		listener.showToast("网络未连接");
	}
}
