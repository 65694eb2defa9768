package com.evdevel.gdx.core;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.evdevel.gdx.core.base.BaseConstant;
import com.evdevel.gdx.core.base.BaseScreen;

/**
 * A screen with a background image on backStage and a 960x540 layout table on gameStage.
 */
public abstract class GameScreen extends BaseScreen {
	protected Table gameLayout;

	@Override
	protected void build() {
		// Must run first, because it creates the backStage and gameStage used below.
		super.build();
		Image backgroud = setBackgroud();
		if (backgroud != null) {
			backStage.addActor(backgroud);
		}
		gameLayout = new Table();
		// The table covers the 960x540 world; the viewport may show extra space around it.
		gameLayout.setSize(BaseConstant.BASE_WIDTH, BaseConstant.BASE_HEIGHT);
		gameStage.addActor(gameLayout);
	}

	/**
	 * The background of the screen, or null for none.
	 */
	protected Image setBackgroud() {
		return null;
	}
}
