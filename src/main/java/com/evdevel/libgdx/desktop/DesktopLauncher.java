package com.evdevel.libgdx.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import org.evdevel.ssfm.GameManager;

/**
 * The desktop program: the game in a 960x540 window.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("剑侠");
		// Matches the 960x540 world, so the view starts unscaled.
		config.setWindowedMode(960, 540);
		GameManager game = new GameManager(new DesktopKeyBoard());
		game.setListener(new DesktopPlatform());
		// Returns only after the window has closed.
		new Lwjgl3Application(game, config);
		// The in-process server's threads would keep the program alive after the window closed.
		System.exit(0);
	}
}
