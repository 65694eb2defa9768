/*
 * Draws the same layers as DivisionDrawable, on top of the project's HorizontalGroup instead of a
 * plain Group. The content is a stretched nine patch or a region at its own size, optionally inset
 * inside a style border, and the children follow. Unlike DivisionDrawable, draw never sets the
 * batch color itself, so both layers use whatever color the batch already holds. setSelect either
 * sets the actor color or swaps the background for one of two atlas nine patches.
 */
package org.evdevel.ssfm.drawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.evdevel.ssfm.HorizontalGroup;
import org.evdevel.ssfm.assets.PubAssets;

public class DivisionDrawable2 extends HorizontalGroup {
	private DivisionDrawableStyle2 style;
	private NinePatchDrawable ninePatchDrawable;
	private Drawable drawable;
	public boolean isSelect;
	public TextureAtlas.AtlasRegion[] selectedRegion;
	/**
	 * Every public constructor delegates here and then assigns drawable; a style adds offx and
	 * offy to the size and creates the border drawable.
	 */
	private DivisionDrawable2(float width, float height,
			DivisionDrawableStyle2 style) {
		this.style = style;
		if (style != null) {
			this.ninePatchDrawable = new NinePatchDrawable(style.border);
			// Example: a 64x64 region with offx 8 and offy 8 gives a 72x72 group.
			setSize(width + style.offx, height + style.offy);
		} else {
			setSize(width, height);
		}
	}

	public DivisionDrawable2(NinePatch patch, float width, float height) {
		this(patch, width, height, null);
	}

	public DivisionDrawable2(NinePatch patch, float width, float height,
			DivisionDrawableStyle2 style) {
		this(width, height, style);
		drawable = new NinePatchDrawable(patch);
	}

	public DivisionDrawable2(TextureRegion region) {
		this(region, null);
	}

	public DivisionDrawable2(TextureRegion region, DivisionDrawableStyle2 style) {
		this(region.getRegionWidth(), region.getRegionHeight(), style);
		this.drawable = new TextureRegionDrawable(region);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// For the 72x72 example the content is drawn at (x+4, y+4) at 64x64, centred inside the
		// border.
		if (style == null)
			drawable.draw(batch, getX(), getY(), getWidth(), getHeight());
		else
			drawable.draw(batch, getX() + style.offx / 2, getY() + style.offy
					/ 2, getWidth() - style.offx, getHeight() - style.offy);
		// The border covers the full group bounds and is drawn after the content, so it stays on
		// top.
		if (ninePatchDrawable != null)
			ninePatchDrawable.draw(batch, getX(), getY(), getWidth(),
					getHeight());
		// Children are drawn last.
		super.draw(batch, parentAlpha);
	}

	public static enum SelectType {
		COLOR, BACKGROUD;
	}

	public static class DivisionDrawableStyle2 {
		public NinePatch border;
		public float offx, offy;

		public DivisionDrawableStyle2(NinePatch border, float offx, float offy) {
			this.border = border;
			this.offx = offx;
			this.offy = offy;
		}
	}

	public TextureAtlas.AtlasRegion[] getSelectedRegion() {
		return selectedRegion;
	}

	/**
	 * With COLOR only the actor color changes; BACKGROUD builds a new NinePatch from region "40"
	 * or "39" on every call.
	 */
	public void setSelect(boolean select, SelectType selectType) {

		switch (selectType) {
		case COLOR:
			if (select)
				setColor(Color.YELLOW);
			else
				setColor(new Color(255f, 255f, 255f, 255f));
			break;
		case BACKGROUD:
			if (select)
				drawable = new NinePatchDrawable(new NinePatch(
						PubAssets.atlas_ui.findRegion("40")));
			else
				drawable = new NinePatchDrawable(new NinePatch(
						PubAssets.atlas_ui.findRegion("39")));
			break;
		}
		isSelect = select;
	}

	public void setSelectedRegion(
			TextureAtlas.AtlasRegion[] selectedRegion) {
		this.selectedRegion = selectedRegion;
	}
}
