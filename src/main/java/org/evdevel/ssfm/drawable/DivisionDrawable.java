/*
 * Draws a scene2d Group whose background is either a nine patch stretched to a given size or a
 * texture region at its own size. An optional style makes the group larger than that content,
 * draws the content inset by half the extra on each side, and draws a border nine patch over the
 * full bounds. Children are drawn after both layers. setSelect shows selection either by tinting
 * the group or by swapping the background for one of two atlas nine patches, and records the state
 * in isSelect.
 */
package org.evdevel.ssfm.drawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.evdevel.ssfm.assets.PubAssets;

public class DivisionDrawable extends Group {
	private DivisionDrawableStyle style;
	private NinePatchDrawable ninePatchDrawable;
	private Drawable drawable;
	public boolean isSelect;
	public TextureAtlas.AtlasRegion[] selectedRegion;
	/**
	 * Shared by every public constructor, which assign drawable only after this returns; with a
	 * style the border drawable is built here and the size grows by the style's offsets.
	 */
	private DivisionDrawable(float width, float height,
			DivisionDrawableStyle style) {
		this.style = style;
		if (style != null) {
			this.ninePatchDrawable = new NinePatchDrawable(style.border);
			// Example: content 100x50 with offx 10 and offy 6 gives a group of 110x56.
			setSize(width + style.offx, height + style.offy);
		} else {
			setSize(width, height);
		}
	}

	public DivisionDrawable(NinePatch patch, float width, float height) {
		this(patch, width, height, null);
	}

	public DivisionDrawable(NinePatch patch, float width, float height,
			DivisionDrawableStyle style) {
		this(width, height, style);
		drawable = new NinePatchDrawable(patch);
	}

	public DivisionDrawable(TextureRegion region) {
		this(region, null);
	}

	public DivisionDrawable(TextureRegion region, DivisionDrawableStyle style) {
		this(region.getRegionWidth(), region.getRegionHeight(), style);
		this.drawable = new TextureRegionDrawable(region);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		// The actor color is multiplied into the batch, so a COLOR selection tints both the
		// content and the border.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// With a style the content is inset by half the offsets; for the 110x56 example it is
		// drawn at (x+5, y+3) at 100x50.
		if (style == null)
			drawable.draw(batch, getX(), getY(), getWidth(), getHeight());
		else
			drawable.draw(batch, getX() + style.offx / 2, getY() + style.offy
					/ 2, getWidth() - style.offx, getHeight() - style.offy);
		// Drawn after the content so the border sits on top of it.
		if (ninePatchDrawable != null)
			ninePatchDrawable.draw(batch, getX(), getY(), getWidth(),
					getHeight());
		// Children are drawn last, above both the content and the border.
		super.draw(batch, parentAlpha);
	}

	public static enum SelectType {
		COLOR, BACKGROUD;
	}

	public static class DivisionDrawableStyle {
		public NinePatch border;
		public float offx, offy;

		public DivisionDrawableStyle(NinePatch border, float offx, float offy) {
			this.border = border;
			this.offx = offx;
			this.offy = offy;
		}
	}

	public TextureAtlas.AtlasRegion[] getSelectedRegion() {
		return selectedRegion;
	}

	/**
	 * BACKGROUD replaces drawable, so a nine patch or region passed to a constructor is lost after
	 * the first call; with a style the new background still keeps the same inset.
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
		// Set for both select types.
		isSelect = select;
	}

	public void setSelectedRegion(
			TextureAtlas.AtlasRegion[] selectedRegion) {
		this.selectedRegion = selectedRegion;
	}
}
