package com.evdevel.gdx.core.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * A screen with two stages: backStage (background and menus) drawn first, gameStage (game UI and
 * dialogs) on top. The constructor does nothing, so a screen can be made on any thread; BaseGame
 * calls build() and loadData() on the render thread once the screen's assets are loaded.
 */
public abstract class BaseScreen implements Screen {
	protected Stage backStage;
	protected Stage gameStage;

	/**
	 * Creates the stages; subclasses add their actors after calling it.
	 */
	protected void build() {
		backStage = new Stage(new ExtendViewport(BaseConstant.BASE_WIDTH, BaseConstant.BASE_HEIGHT));
		gameStage = new Stage(new ExtendViewport(BaseConstant.BASE_WIDTH, BaseConstant.BASE_HEIGHT));
	}

	/**
	 * Fills the built screen with its data, mostly by requests to the server.
	 */
	protected abstract void loadData();

	public Stage getGameStage() {
		return gameStage;
	}

	@Override
	public void render(float delta) {
		// Clears to opaque black, then draws backStage under gameStage.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		backStage.act(delta);
		backStage.draw();
		gameStage.act(delta);
		gameStage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// true centres the camera, so the 960x540 world stays in view after a resize.
		backStage.getViewport().update(width, height, true);
		gameStage.getViewport().update(width, height, true);
	}

	@Override
	public void show() {
		// gameStage comes first, so dialogs and game UI get input before the menus under them.
		Gdx.input.setInputProcessor(new InputMultiplexer(gameStage, backStage));
	}

	/**
	 * The game calls this on the current screen too, so it releases nothing.
	 */
	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// Requires build() to have run, since the stages are null before it.
		backStage.dispose();
		gameStage.dispose();
	}
}
