/*
 * Builds a full-screen confirmation dialog with a message and up to two buttons, made either from
 * atlas images or from text. Each public entry goes through the private no-argument constructor
 * and then an init overload. init lays out a nine-patch panel, the message and a row of buttons.
 * Every button click first hides the dialog, then forwards to the left or right listener if one is
 * set. isShow follows whichever of show or hide was called last.
 */
package org.evdevel.ssfm;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;

public class MessageDialog extends BaseDialog {
	private Label content;
	private OnClickListener leftClickListener;
	private OnClickListener rightClickListener;
	private boolean isShow;
	
	/**
	 * Reachable only through the AtlasRegion make factory.
	 */
	private MessageDialog(AtlasRegion leftText, AtlasRegion rightText, AtlasRegion img){
		this();
		init(leftText, rightText, img);
	}
	
	public static MessageDialog make(AtlasRegion leftText, AtlasRegion rightText, AtlasRegion img){
		return new MessageDialog(leftText, rightText, img);
	}
	
	public MessageDialog(String leftText, String rightText, String label){
		this();
		init(leftText, rightText, label);
	}

	public static MessageDialog make(String leftText, String rightText, String label){
		return new MessageDialog(leftText, rightText, label);
	}
	
	private MessageDialog(){
		super(getBackgroud());
		setFillParent(true);
	}

	@Override
	public void hide() {
		isShow = false;
		super.hide();
	}

	public void init(AtlasRegion leftText, AtlasRegion rightText, AtlasRegion label) {
		// The nine-patch keeps a fixed 63-pixel border on every side and stretches only its middle
		// when the panel is resized.
		DivisionDrawable.DivisionDrawableStyle bgs = new DivisionDrawable.DivisionDrawableStyle(
				new NinePatch(PubAssets.atlas_public.findRegion("21"),63,63,63,63), 10, 10);
		DivisionDrawable bg = new DivisionDrawable(PubAssets.atlas_ui.findRegion("48"),
				bgs);
		// The inner layout is given the background's own size, so its content is arranged within
		// the panel area.
		final Division div = new Division(bg.getWidth(),bg.getHeight());
		bg.addActor(div);
		add(bg);
		Image messge = new Image(label);
		Division horizitalGroup = new Division();
		Button buttons = Button.make(PubAssets.atlas_public.findRegion("11"), leftText);
		Button buttont = Button.make(PubAssets.atlas_public.findRegion("11"), rightText);
		horizitalGroup.add(buttons).padRight(30f);
		horizitalGroup.add(buttont).padLeft(30f);
		div.add(messge);
		div.row().padTop(30f);
		div.row().height(150);
		div.add(horizitalGroup).padBottom(-60f);

		// Button.make always returns a button, so these null checks never leave one unwired.
		if (buttons != null) {
			buttons.setOnClickListener(new OnClickListener() {
				public void onClick(Actor actor) {
					hide();
					// Listeners are read at click time, so setLeftClickListener and
					// setRightClickListener may be called before or after init.
					if (leftClickListener != null)
						leftClickListener.onClick(MessageDialog.this);
				}
			});
		}

		if (buttont != null) {
			buttont.setOnClickListener(new OnClickListener() {
				public void onClick(Actor actor) {
					hide();
					if (rightClickListener != null)
						rightClickListener.onClick(MessageDialog.this);
				}
			});
		}
	}


	public void init(String leftText, String rightText, String label) {
		DivisionDrawable.DivisionDrawableStyle bgs = new DivisionDrawable.DivisionDrawableStyle(
				new NinePatch(PubAssets.atlas_public.findRegion("21"),63,63,63,63), 10, 10);
		DivisionDrawable bg = new DivisionDrawable(PubAssets.atlas_ui.findRegion("48"),
				bgs);
		final Division div = new Division(bg.getWidth(),bg.getHeight());
		bg.addActor(div);
		add(bg);
		content = new Label(label, Assets.skin);
		content.setFontScale(1.03f);
		content.setColor(0.5f, 0.5f, 0.5f, 1);
		content.setAlignment(Align.center);
		Division horizitalGroup = new Division();
		// A null text for either side leaves that button out entirely.
		TextButton buttons = null;
		TextButton buttont = null;
		if (leftText != null)
			buttons = TextButton.make(leftText, PubAssets.atlas_public.findRegion("11"), Assets.font);
		if (rightText != null)
			buttont = TextButton.make(rightText, PubAssets.atlas_public.findRegion("11"), Assets.font);
		// With only the right button, it sits alone with 10 of bottom padding; with only the left,
		// it gets no padding. With both, 30 on each inner side gives a 60-pixel gap between them.
		if (buttons == null) {
			horizitalGroup.add(buttont).padBottom(10f);
		} else if (buttont == null) {
			horizitalGroup.add(buttons);
		} else {
			horizitalGroup.add(buttons).padRight(30f);
			horizitalGroup.add(buttont).padLeft(30f);
		}
		div.add(content).padTop(40f);
		div.row().height(140);
		div.add(horizitalGroup).padBottom(-35f);

		if (buttons != null) {
			buttons.setOnClickListener(new OnClickListener() {
				public void onClick(Actor actor) {
					// Hiding first means isShow is already false when the listener runs.
					hide();
					if (leftClickListener != null)
						leftClickListener.onClick(MessageDialog.this);
				}
			});
		}

		if (buttont != null) {
			buttont.setOnClickListener(new OnClickListener() {
				public void onClick(Actor actor) {
					hide();
					if (rightClickListener != null)
						rightClickListener.onClick(MessageDialog.this);
				}
			});
		}
	}


	/**
	 * Reports the last show or hide; setShow can overwrite it without showing or hiding anything.
	 */
	public boolean isShow() {
		return isShow;
	}

	public void setLeftClickListener(OnClickListener leftClickListener) {
		this.leftClickListener = leftClickListener;
	}

	public void setRightClickListener(OnClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	@Override
	public Dialog show(Stage source) {
		// Set on every show, before the superclass displays the dialog.
		isShow = true;
		return super.show(source);
	}
}
