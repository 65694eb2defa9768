package com.evdevel.gdx.core.base;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import org.evdevel.ssfm.assets.Assets;

/**
 * A modal dialog that covers the whole stage. Subclasses lay out their content in build(), which
 * the constructor runs through init(), so their fields are ready right after construction. A shown
 * dialog receives the server's messages for its @Request methods.
 */
public abstract class BaseDialog extends Dialog {

	public BaseDialog() {
		this(null);
	}

	public BaseDialog(Drawable backgroud) {
		// Assets.font must be loaded before any dialog is constructed.
		super("", new Window.WindowStyle(Assets.font, Color.WHITE, backgroud));
		// Dialog's own content and button tables are not used; the content starts at the first row.
		clearChildren();
		setFillParent(true);
		setMovable(false);
		// build() runs inside the super constructor. Subclass fields declared with an initializer
		// are set again after it returns, which overwrites what build() put in them.
		init();
	}

	/**
	 * The dimmed background of a message box.
	 */
	protected static Drawable getBackgroud() {
		return new NinePatchDrawable(new NinePatch(Assets.transition));
	}

	public void init() {
		build();
	}

	public void build() {
	}

	@Override
	public Dialog show(Stage stage) {
		super.show(stage);
		// Dialog.show centres the packed size; filling the stage puts it at the origin.
		setPosition(0, 0);
		// The contains check keeps a dialog shown twice from getting each message twice.
		if (!BaseGame.getIntance().dialogs.contains(this)) {
			BaseGame.getIntance().dialogs.add(this);
		}
		return this;
	}

	@Override
	public void hide() {
		// Removed before hiding, so it stops getting server messages even while the hide action
		// runs.
		BaseGame.getIntance().dialogs.remove(this);
		super.hide();
	}
}
