/*
 * Image widget with an optional click handler: clicks play through a sound click listener and
 * forward to an OnClickListener, and the image grows by 0.1 scale while pressed.
 */
package org.evdevel.ssfm;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;
import com.evdevel.gdx.core.interfaces.OnClickListener;

public class Image extends com.badlogic.gdx.scenes.scene2d.ui.Image {

	public Image(NinePatch patch) {
		super(patch);
	}

	public Image(TextureRegion region) {
		super(region);
	}
	public void setOnClickListener(OnClickListener onClickListener){
		this.onClickListener = onClickListener;
		// The origin is taken from the current size so scaling grows around the center; an image
		// resized later keeps the old origin.
		this.setOrigin(this.getWidth()/2, this.getHeight()/2);
		super.addListener(clickListener);
	}
	private OnClickListener onClickListener;
	/**
	 * Attached only by setOnClickListener; clicked relies on onClickListener having been set
	 * there.
	 */
	protected ClickListener clickListener = new ClickListener_sound(){
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			onClickListener.onClick(Image.this);
		}
		
		public boolean touchDown(InputEvent event, float x,
				float y, int pointer, int button) {
			// Each press taken adds 0.1 to the scale and its release removes it, so the scale
			// returns to its start.
			if (!super.touchDown(event, x, y, pointer, button))
				return false;
			Image.this.setScale(Image.this.getScaleX()+0.1f);
			return true;
		}
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			Image.this.setScale(Image.this.getScaleX()-0.1f);
			super.touchUp(event, x, y, pointer, button);
		}
	};
}
