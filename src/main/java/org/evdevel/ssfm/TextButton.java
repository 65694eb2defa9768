/*
 * Provides a text button that turns its label cyan while pressed and forwards clicks to an
 * OnClickListener. make builds a style whose up and checked states draw the atlas region unchanged
 * and whose down state draws a cyan-tinted sprite of it. When no font is given, the font comes
 * from the skin. The touch callbacks keep the font colour in step with whether the pointer is
 * still pressing the button.
 */
package org.evdevel.ssfm;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.ssfm.assets.Assets;

public class TextButton extends com.badlogic.gdx.scenes.scene2d.ui.TextButton {
	private boolean isClick;
	private OnClickListener onClickListener;
	/**
	 * Attached only by setOnClickListener; until that call the button reacts to no touches.
	 */
	private ClickListener clickListener = new ClickListener_sound() {
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			// The forwarded click runs after the superclass has handled the click.
			onClickListener.onClick(TextButton.this);
		}
		
		
		
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			getStyle().fontColor=Color.CYAN;
			return super.touchDown(event, x, y, pointer, button);
		}


		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			// isPressed turns false when a drag leaves the button and true again when it returns.
			// isClick records which colour was set last, so each change is applied only once.
			if (isPressed() && !isClick) {
				getStyle().fontColor=Color.CYAN;
				isClick = true;
			}
			if (!isPressed() && isClick) {
				getStyle().fontColor=new Color(255, 255, 255, 255);
				isClick = false;
			}
			super.touchDragged(event, x, y, pointer);
		}

		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			// The colour is reset on every release, whether or not the release counted as a click.
			getStyle().fontColor=new Color(255, 255, 255, 255);
			super.touchUp(event, x, y, pointer, button);
		}
	};
	
	public TextButton(String text, TextButtonStyle style) {
		super(text, style);
	}


	public static TextButton make(String text ,AtlasRegion region){
		return make(text , region , null);
	}
	
	public static TextButton make(String text ,AtlasRegion region , BitmapFont bitmapFont){
		Sprite sprite = new Sprite(region);
		sprite.setColor(Color.CYAN);
		TextureRegionDrawable up = new TextureRegionDrawable(region);
		SpriteDrawable down = new SpriteDrawable(sprite);
		TextureRegionDrawable checked = new TextureRegionDrawable(region);
		// Each call creates its own style, so the colour changes made while touching affect only
		// this button.
		TextButtonStyle style = new TextButtonStyle(up, down, checked, null);
		if(bitmapFont == null)
			style.font = Assets.skin.getFont("default-font");
		else
			style.font = bitmapFont;
		return new TextButton(text, style);
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		super.addListener(clickListener);
	}
}
