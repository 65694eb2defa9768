package com.evdevel.gdx.core.base;

/**
 * Size of the game's world in pixels; every screen is laid out for 960x540.
 */
public class BaseConstant {
	/**
	 * The world size of every stage's viewport and of the desktop window.
	 */
	public static final float BASE_WIDTH = 960;
	public static final float BASE_HEIGHT = 540;
}
