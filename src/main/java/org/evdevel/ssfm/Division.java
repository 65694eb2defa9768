/*
 * A Table used as a list item cell. It is built around a drawable background, sized to that
 * background, and covered by a fully transparent image of the same size; selection tints the whole
 * table yellow.
 */
package org.evdevel.ssfm;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;

import org.evdevel.ssfm.assets.Assets;

/**
 * 在Table的基础上扩展的，专门用于分隔listView item
 */
public class Division extends Table implements Disposable {

	public boolean isSelect;

	public Division() {
	}

	/**
	 * Sets a size without a background; init is not called, so no overlay image is added.
	 */
	public Division(float width, float height) {
		this();
		this.setSize(width, height);
	}

	public Division(NinePatch ninePatch) {
		init(new NinePatchDrawable(ninePatch));
	}

	public Division(Sprite sprite) {
		init(new SpriteDrawable(sprite));
	}

	public Division(TextureRegion region) {
		init(new TextureRegionDrawable(region));
	}

	/**
	 * With reSize, the cell is fixed to the actor's width and height at the time of adding.
	 */
	public Cell<?> add(Actor actor, boolean reSize) {
		if (reSize) {
			return super.add(actor).width(actor.getWidth())
					.height(actor.getHeight());
		} else {
			return super.add(actor);
		}
	}

	@Override
	public void dispose() {
	}

	public void init(Drawable drawable) {
		setBackground(drawable);
		// Width and height come from the preferred size the background gives the table, so they
		// must be set after setBackground.
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());

		com.badlogic.gdx.scenes.scene2d.ui.Image i = new com.badlogic.gdx.scenes.scene2d.ui.Image(Assets.transition);
		// Alpha 0 makes the overlay invisible while it still covers the full area.
		i.getColor().a = (0f);
		i.setSize(getWidth(), getHeight());
		this.addActor(i);
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		if (isSelect)
			setColor(Color.YELLOW);
		else
			setColor(new Color(255, 255, 255, 255));
		this.isSelect = isSelect;
	}

}
