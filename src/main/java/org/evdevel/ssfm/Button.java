/*
 * Builds an image button from one atlas region, drawing the pressed state with a pink-tinted
 * sprite and optionally placing a text image in the button's table. A sound click listener tints
 * the text cyan while pressed and forwards clicks to an OnClickListener. That listener is attached
 * only when setOnClickListener is called.
 */
package org.evdevel.ssfm;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;
import com.evdevel.gdx.core.interfaces.OnClickListener;

/**
 * 文字按钮
 */
public class Button extends com.badlogic.gdx.scenes.scene2d.ui.Button {
	private com.badlogic.gdx.scenes.scene2d.ui.Image textImage;

	private Button(Drawable up, Drawable down, Drawable checked,
			TextureAtlas.AtlasRegion textRegion) {
		super(up, down, checked);
		if (textRegion != null) {
			textImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(textRegion);
			add(textImage);
		}
	}

	public static Button make(TextureAtlas.AtlasRegion region) {
		return make(region, null);
	}

	/**
	 * Up and checked states share the plain region, so a checked button looks like an idle one.
	 */
	public static Button make(TextureAtlas.AtlasRegion region, TextureAtlas.AtlasRegion textRegion) {
		Sprite s = new Sprite(region);
		s.setColor(Color.PINK);
		Drawable touchUp = new TextureRegionDrawable(region);
		Drawable touchDown = new SpriteDrawable(s);
		Drawable touchChecked = new TextureRegionDrawable(region);
		return new Button(touchUp, touchDown, touchChecked, textRegion);
	}

	private OnClickListener onClickListener;
	/**
	 * During a drag, records whether the text is currently tinted cyan, so the color is changed
	 * only when isPressed() differs from it.
	 */
	private boolean isClick;
	private ClickListener clickListener = new ClickListener_sound() {
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			if (textImage != null)
				textImage.getColor().set(new Color(255, 255, 255, 255));
			super.touchUp(event, x, y, pointer, button);
		}

		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			if (textImage != null)
				textImage.getColor().set(Color.CYAN);
			return super.touchDown(event, x, y, pointer, button);
		}

		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			if (isPressed() && !isClick) {
				if (textImage != null)
					textImage.getColor().set(Color.CYAN);
				isClick = true;
			}
			if (!isPressed() && isClick) {
				if (textImage != null)
					textImage.getColor().set(new Color(255, 255, 255, 255));
				isClick = false;
			}
			super.touchDragged(event, x, y, pointer);
		};

		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			// Relies on onClickListener, which is set by the same call that attaches this
			// listener.
			onClickListener.onClick(Button.this);
		}
	};

	public com.badlogic.gdx.scenes.scene2d.ui.Image getTextImage() {
		return textImage;
	}

	/**
	 * Stores the target first, then attaches the click listener; until this runs, the button has
	 * no click handling from this class.
	 */
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		addListener(clickListener);
	}
}
