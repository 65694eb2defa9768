package com.evdevel.gdx.core.interfaces;

import org.evdevel.ssfm.enums.FoundType;

/**
 * What the game asks of the platform it runs on (Android activity or desktop program).
 */
public interface PlatformListener {
	/**
	 * Shows a short message; called from the render thread and from the network thread.
	 */
	void showToast(String msg);

	/**
	 * Reads the game data (zieckey.db) into the container that type names.
	 */
	Object getObject(String sql, FoundType type);

	/**
	 * Plays the sound at path.
	 */
	void playSound(String path);

	/**
	 * The saved account as String[]{loginName, password}, or null when none is saved.
	 */
	Object getInfo();

	/**
	 * Saves the account that getInfo returns later as {loginName, password}.
	 */
	void setInfo(String loginName, String password);

	/**
	 * Starts a carrier payment for the order cpparam with the consume code.
	 */
	void pay(String cpparam, String code);

	void moreGame();

	/**
	 * Ends the game on the platform.
	 */
	void exitGame();
}
