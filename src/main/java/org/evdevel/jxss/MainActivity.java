package org.evdevel.jxss;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.evdevel.gdx.core.interfaces.PlatformListener;
import com.evdevel.gdx.core.interfaces.SMSCallback;
import com.evdevel.libgdx.android.Activitys.GameActivity;
import com.evdevel.libgdx.android.interfaces.EditInterface;

import org.evdevel.billing.SmsBilling;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.enums.FoundType;

/**
 * 游戏入口: runs GameManager on libGDX's Android backend and is its platform listener.
 */
public class MainActivity extends GameActivity implements PlatformListener {

	/**
	 * getApplication is passed rather than the activity, because the manager keeps its context in
	 * a static field.
	 */
	@Override
	public void initGame(Bundle savedInstanceState, EditInterface editInterface) {
		// Dao opens zieckey.db through the manager, so it is set up before the game loads its data.
		AssetsDatabaseManager.initManager(getApplication());
		GameManager game = new GameManager(editInterface);
		game.setListener(this);
		initialize(game, new AndroidApplicationConfiguration());
	}

	/**
	 * Called from the GL thread and from network threads, so the toast is posted to the UI thread.
	 */
	@Override
	public void showToast(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public Object getObject(String sql, FoundType type) {
		return new Dao().getObject(sql, type);
	}

	@Override
	public void playSound(String path) {
		PubAssets.soundPool.playEx(path);
	}

	/**
	 * 保存的账号: String[]{login, password}, or null before any is saved.
	 */
	@Override
	public Object getInfo() {
		// The "user" file, kept apart from the desktop's "jxss" preferences.
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		String login = sp.getString("login", null);
		if (login == null) {
			return null;
		}
		return new String[] { login, sp.getString("password", null) };
	}

	@Override
	public void setInfo(String login, String password) {
		// commit writes synchronously. A null login removes the "login" key, so getInfo returns
		// null again.
		getSharedPreferences("user", MODE_PRIVATE).edit().putString("login", login)
				.putString("password", password).commit();
	}

	/**
	 * A paid order is announced by the server's "chongzhi_sucess" push; only a failure is shown here.
	 */
	@Override
	public void pay(String cpparam, String code) {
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
		// Opens the page in whatever app handles the link.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.games.example")));
	}

	@Override
	public void exitGame() {
		// finish ends this activity, not the process.
		finish();
	}
}
