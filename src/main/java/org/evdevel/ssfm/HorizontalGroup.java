/*
 * Lays its children out in one row with a margin between them, sizing itself to fit and placing
 * the row by a gravity made of OR-ed flags. Adding or removing a child and setting width or height
 * all rerun layout. Gravity, margin, offset and wrap settings take effect only at the next layout.
 * An optional background is drawn under the children.
 */
package org.evdevel.ssfm;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

/**
 * 横序group，可设置margin，gravity等属性
 */
public class HorizontalGroup extends Group {
	/**
	 * Flags are combined with |, but layout handles only particular combinations; any other value,
	 * such as LEFT or BOTTOM alone, falls to the default of starting at offx with bottom
	 * alignment.
	 */
	public final static int CENTER = 1;
	public final static int LEFT = 2;
	public final static int RIGHT = 4;
	public final static int TOP = 8;
	public final static int BOTTOM = 16;

	private float offx = 0;
	protected float margin = 5;
	protected int gravity = CENTER;
	private boolean wrapcontent = false;
	private Drawable background;

	@Override
	public void addActor(Actor actor) {
		super.addActor(actor);
		layout();
	}

	/**
	 * Adds without running layout, so children keep their positions until layout next runs.
	 */
	public void addActor(Actor actor, boolean layout) {
		super.addActor(actor);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (background != null) {
			Color color = getColor();
			// The background uses this group's color with alpha scaled by parentAlpha.
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			background.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		super.draw(batch, parentAlpha);
	}

	public int getGravity() {
		return gravity;
	}

	public float getMargin() {
		return margin;
	}

	public void layout() {
		Array<Actor> actors = getChildren();
		if (actors.size == 0)
			return;
		float parentWidth = getWidth();
		float parentHeight = getHeight();

		float max_height = parentHeight;
		// Width starts at offx and adds each width plus margin, then drops the trailing margin:
		// offx 0, widths 40 and 60 and margin 5 give 105.
		float contentWidth = offx;
		for (Actor a : actors) {
			if (a.getHeight() > max_height)
				max_height = a.getHeight();
			contentWidth += a.getWidth() + margin;
		}
		contentWidth -= margin;
		float max_w = parentWidth;
		// With wrapcontent, the width equals the content; otherwise the current width is kept
		// unless the content is wider. Height is likewise never smaller than the tallest child.
		if (wrapcontent) {
			max_w = contentWidth;
		} else if (max_w < contentWidth)
			max_w = contentWidth;
		// The super setters are used because this class's setWidth and setHeight call layout
		// again.
		super.setWidth(max_w);
		super.setHeight(max_height);
		float x = offx;
		switch (gravity) {
		case CENTER:
			// Continuing the example in a 200-wide group: x starts at 47.5 and the second child
			// lands at 92.5; this start does not add offx.
			x = (max_w - contentWidth) / 2;
			for (Actor a : actors) {
				a.setX(x);
				a.setY((max_height - a.getHeight()) / 2);
				x += a.getWidth() + margin;
			}
			break;
		case CENTER | LEFT:
			x = offx;
			for (Actor a : actors) {
				a.setX(x);
				a.setY((max_height - a.getHeight()) / 2);
				x += a.getWidth() + margin;
			}
			break;
		case RIGHT:
		case RIGHT | BOTTOM:
			x = max_w - contentWidth;
			for (Actor a : actors) {
				a.setX(x);
				a.setY(0);
				x += a.getWidth() + margin;
			}
			break;
		case RIGHT | CENTER:
			x = max_w - contentWidth;
			for (Actor a : actors) {
				a.setX(x);
				a.setY((max_height - a.getHeight()) / 2);
				x += a.getWidth() + margin;
			}
			break;
		case TOP:
		case TOP | LEFT:
			x = offx;
			for (Actor a : actors) {
				a.setX(x);
				a.setY(max_height - a.getHeight());
				x += a.getWidth() + margin;
			}
			break;
		case TOP | CENTER:
			x = (max_w - contentWidth) / 2;
			for (Actor a : actors) {
				a.setX(x);
				a.setY(max_height - a.getHeight());
				x += a.getWidth() + margin;
			}
			break;
		case TOP | RIGHT:
			x = max_w - contentWidth;
			for (Actor a : actors) {
				a.setX(x);
				a.setY(max_height - a.getHeight());
				x += a.getWidth() + margin;
			}
			break;
		case BOTTOM | CENTER:
			x = (max_w - contentWidth) / 2;
			for (Actor a : actors) {
				a.setX(x);
				a.setY(0);
				x += a.getWidth() + margin;
			}
			break;
		default:
			x = offx;
			for (Actor a : actors) {
				a.setX(x);
				a.setY(0);
				x += a.getWidth() + margin;
			}
			break;
		}

	}

	@Override
	public boolean removeActor(Actor actor) {
		if (super.removeActor(actor)) {
			layout();
			return true;
		}
		return false;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		layout();
	}

	public void setMargin(float margin) {
		this.margin = margin;
	}

	public void setOffx(float offx) {
		this.offx = offx;
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		layout();
	}

	public void setWrapcontent(boolean wrapcontent) {
		this.wrapcontent = wrapcontent;
	}

	public void superRemoveActor(Actor actor) {
		super.removeActor(actor);
	}
}
