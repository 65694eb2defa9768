package com.evdevel.gdx.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.gui.interfaces.Editable;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;

/**
 * A text field of the game. Where the platform gives a keyboard (KeyBoardInterface), a touch opens
 * it for this field and its typing comes back through Editable.commit; without one the field takes
 * the keys itself.
 */
public class EditView extends TextField {

	public static class EditViewStyle extends TextFieldStyle {
		public EditViewStyle() {
		}

		public EditViewStyle(BitmapFont font, Color fontColor, Drawable cursor, Drawable selection,
				Drawable background, Drawable focusedBackground) {
			super(font, fontColor, cursor, selection, background);
			// Drawn instead of background while the field has the focus.
			this.focusedBackground = focusedBackground;
		}
	}

	/**
	 * This field as the platform keyboard sees it.
	 */
	private final Editable editable = new Editable() {
		@Override
		public String getValue() {
			return getText();
		}

		@Override
		public boolean isPassWord() {
			return isPasswordMode();
		}

		@Override
		public int getMaxLength() {
			// TextField takes 0 as no limit, so the keyboard gets Integer.MAX_VALUE.
			return EditView.this.getMaxLength() == 0 ? Integer.MAX_VALUE : EditView.this.getMaxLength();
		}

		@Override
		public boolean hasNext(boolean up) {
			// up is ignored: this is true whenever any other visible EditView is on the stage.
			return getStage() != null && hasEditView(getStage().getRoot());
		}

		@Override
		public String getHint() {
			return getMessageText();
		}

		@Override
		public Editable next(boolean up) {
			// Returns null when the focus did not move to another EditView.
			EditView.this.next(up);
			Actor focus = getStage() == null ? null : getStage().getKeyboardFocus();
			return focus instanceof EditView && focus != EditView.this ? ((EditView) focus).editable : null;
		}

		@Override
		public void commit(final String value) {
			// Posted so the text always changes on the render thread, whatever thread the keyboard
			// calls from.
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					setText(value);
					// The cursor goes to the end, so further typing appends.
					setCursorPosition(value.length());
				}
			});
		}
	};

	public EditView(String text, Skin skin, final KeyBoardInterface keyBoardInterface) {
		// Black text with no cursor, selection or background drawables.
		super(text, new EditViewStyle(skin.getFont("default-font"), Color.BLACK, null, null, null, null));
		// With no interface, TextField's default onscreen keyboard stays in place.
		if (keyBoardInterface != null) {
			setOnscreenKeyboard(new OnscreenKeyboard() {
				@Override
				public void show(boolean visible) {
					// Only opening is forwarded; hiding is left to the platform.
					if (visible) {
						keyBoardInterface.show(editable);
					}
				}
			});
		}
	}

	/**
	 * The text shown while the field is empty.
	 */
	public void setHint(String hint) {
		setMessageText(hint);
	}

	/**
	 * Whether another EditView than this one is under the actor.
	 */
	private boolean hasEditView(Actor actor) {
		// Only the actor's own visibility is checked, not its parents'.
		if (actor instanceof EditView && actor != this && actor.isVisible()) {
			return true;
		}
		if (actor instanceof com.badlogic.gdx.scenes.scene2d.Group) {
			for (Actor child : ((com.badlogic.gdx.scenes.scene2d.Group) actor).getChildren()) {
				if (hasEditView(child)) {
					return true;
				}
			}
		}
		return false;
	}
}
