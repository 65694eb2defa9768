/*
 * Implements the game's platform callbacks for the desktop. Messages go to the console and,
 * through a libGDX runnable, to a label that fades out over the current screen. Table data comes
 * from an SQLite database on the classpath and is handed to Dao row by row. The saved account
 * lives in libGDX Preferences, and payments go to SmsBilling with only failures reported. The
 * object keeps no fields, so each call fetches the connection or preferences it needs.
 */
package com.evdevel.libgdx.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.base.BaseConstant;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.base.BaseScreen;
import com.evdevel.gdx.core.interfaces.PlatformListener;
import com.evdevel.gdx.core.interfaces.SMSCallback;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.evdevel.billing.SmsBilling;
import org.evdevel.jxss.Dao;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.enums.FoundType;

/**
 * The platform side of the desktop program: toasts on the screen and the console, the saved
 * account in Preferences, the game data read from zieckey.db through JDBC by Dao's rule.
 */
public class DesktopPlatform implements PlatformListener {

	@Override
	public void showToast(final String msg) {
		System.out.println(msg);
		// postRunnable runs the block on the render thread, where the stage is drawn, while the
		// console line above is printed at once on the caller's thread.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				BaseScreen screen = BaseGame.getIntance().getBaseScreen();
				// With no screen yet, the toast is only printed to the console.
				if (screen != null) {
					Label label = new Label(msg, Assets.skin);
					// Centred on the base width, 60 units above the bottom; for example, a
					// 200-wide label on a 480 base width goes to x = 140.
					label.setPosition((BaseConstant.BASE_WIDTH - label.getWidth()) / 2, 60);
					// The label stays for 2 s, fades over 0.5 s, then removes itself from the
					// stage.
					label.addAction(Actions.sequence(Actions.delay(2), Actions.fadeOut(0.5f), Actions.removeActor()));
					screen.getGameStage().addActor(label);
				}
			}
		});
	}

	@Override
	public Object getObject(String sql, FoundType type) {
		// A new connection is opened for each call and closed by try-with-resources when
		// Dao.getObject returns, so the ResultSet is usable only during that call.
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite::resource:zieckey.db")) {
			final ResultSet rs = connection.createStatement().executeQuery(sql);
			return Dao.getObject(new Dao.Rows() {
				@Override
				public boolean next() {
					try {
						return rs.next();
					} catch (SQLException e) {
						// Rows.next cannot throw checked exceptions, so SQL errors are rethrown as
						// RuntimeException.
						throw new RuntimeException(e);
					}
				}

				@Override
				public int getColumnIndex(String name) {
					try {
						return rs.findColumn(name);
					} catch (SQLException e) {
						// An unknown column gives -1 rather than an error.
						return -1;
					}
				}

				@Override
				public Object get(int index, Class cls) {
					try {
						// Only int, Integer and String columns are read; any other class gives
						// null.
						if (cls.equals(int.class) || cls.equals(Integer.class)) {
							return rs.getInt(index);
						} else if (cls.equals(String.class)) {
							return rs.getString(index);
						}
						return null;
					} catch (SQLException e) {
						throw new RuntimeException(e);
					}
				}
			}, type);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void playSound(String path) {
		PubAssets.soundPool.playEx(path);
	}

	private Preferences preferences() {
		return Gdx.app.getPreferences("jxss");
	}

	@Override
	public Object getInfo() {
		Preferences preferences = preferences();
		// Without a saved login there is no account, even if a password key is present.
		if (!preferences.contains("login")) {
			return null;
		}
		return new String[] { preferences.getString("login"), preferences.getString("password") };
	}

	@Override
	public void setInfo(String loginName, String password) {
		Preferences preferences = preferences();
		// A null login clears every key under this preferences name, which removes the saved
		// account.
		if (loginName == null) {
			preferences.clear();
		} else {
			preferences.putString("login", loginName);
			preferences.putString("password", password);
		}
		// flush writes the changes to storage for both the clear and the put branches.
		preferences.flush();
	}

	@Override
	public void pay(String cpparam, String code) {
		// Success needs no action here; a failure is shown as a toast carrying the billing error
		// code.
		SmsBilling.pay(cpparam, code, new SMSCallback() {
			@Override
			public void onOk() {
			}

			@Override
			public void onFaild(int errorCode) {
				showToast("支付失败(" + errorCode + ")");
			}
		});
	}

	@Override
	public void moreGame() {
		Gdx.net.openURI("http://www.games.example");
	}

	@Override
	public void exitGame() {
		Gdx.app.exit();
	}
}
