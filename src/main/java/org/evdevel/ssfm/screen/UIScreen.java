/*
 * Base for menu screens: build() sets a shared background, centres the subclass's title image 8
 * pixels below the top, and adds a top-right return button that calls close() and then switches to
 * a new HomeScreen. Subclasses supply the title through setTitle() and may override close() to run
 * before the switch.
 */
package org.evdevel.ssfm.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.GameScreen;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.assets.PubAssets;

public abstract class UIScreen extends GameScreen {
	@Override
	protected void build() {
		super.build();
		gameLayout.setBackground(new TextureRegionDrawable(PubAssets.other_backgroud));
		final Image t = setTitle();
		// With a 480-wide layout and a 200-wide title, x is (480-200)/2 = 140.
		t.setPosition((gameLayout.getWidth()-t.getWidth())/2, gameLayout.getHeight()-t.getHeight()-8);
		gameLayout.addActor(t);
		
		final org.evdevel.ssfm.Image returnBtn = new org.evdevel.ssfm.Image(PubAssets.atlas_public.findRegion("2"));
		returnBtn.setPosition(gameLayout.getWidth() - returnBtn.getWidth() - 5,
				gameLayout.getHeight() - returnBtn.getHeight() - 5);
		gameLayout.addActor(returnBtn);
		returnBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(Actor actor) {
				UIScreen.this.close();
				
				GameManager.getIntance().change(new HomeScreen(), false);
			}
		});
	}
	
	public void close(){
		
	}

	protected abstract Image setTitle();


	@Override
	protected void loadData() {
		
	}

	@Override
	protected Image setBackgroud() {
		return new Image(PubAssets.backgroud);
	}

}
