/*
 * Stacks its children vertically, first child at the top, with margin between them, and places the
 * stack inside the group according to gravity bit flags. Adding or removing a child, and setting
 * width or height, each rerun layout. layout may grow the group to fit its content but never
 * shrinks it. Drawing paints an optional background tinted by the group's colour, then the visible
 * children. When a culling area is set, children outside it are skipped.
 */
package org.evdevel.ssfm;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

public class VerticalGroup extends Group {
	/**
	 * Gravity flags are separate bits so they combine with |; for example, LEFT | CENTER is 3.
	 */
	public static final int CENTER = 1;

	public static final int LEFT = 1 << 1;

	public static final int RIGHT = 1 << 2;

	public static final int TOP = 1 << 3;

	public static final int BOTTOM = 1 << 4;

	protected int gravity = CENTER;

	/**
	 * Vertical gap between neighbouring children; it is not added above the first child or below
	 * the last.
	 */
	protected float margin = 5f;

	private Drawable background;

	public VerticalGroup() {

	}

	@Override
	public void addActor(Actor actor) {
		super.addActor(actor);
		layout();
	}

	// Adds the actor without running layout().
	public void addActor(Actor actor, boolean layout) {
		// Callers adding several actors this way must call layout() afterwards, or the new
		// children keep their own positions.
		super.addActor(actor);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (background != null) {
			Color color = getColor();
			// The background takes the group's colour, with its alpha scaled by the parent's
			// alpha.
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			background.draw(batch, getX(), getY(), getWidth(), getHeight());
		}

		super.draw(batch, parentAlpha);
	}

	/**
	 * Kept here as well as in the superclass so drawChildren can read it; setCullingArea updates
	 * both.
	 */
	Rectangle cullingArea;

	@Override
	protected void drawChildren(Batch batch, float parentAlpha) {
		parentAlpha *= getColor().a;
		SnapshotArray<Actor> children = getChildren();
		// begin and end hand out a snapshot, so children added or removed while drawing do not
		// disturb this loop.
		Actor[] actors = children.begin();
		Rectangle cullingArea = this.cullingArea;

		if (cullingArea != null) {
			// Draw children only if inside culling area.
			float cullLeft = cullingArea.x;
			float cullRight = cullLeft + cullingArea.width;
			float cullBottom = cullingArea.y;
			float cullTop = cullBottom + cullingArea.height;
			if (isTransform()) {
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (child == null || !child.isVisible()) {
						continue;
					}
					float cx = child.getX(), cy = child.getY();
					// A child is drawn if its box overlaps the culling rectangle at all. For
					// example, with the area spanning x 0 to 100, a child at x 90 with width 30 is
					// drawn and one at x 101 is not.
					if (cx <= cullRight && cy <= cullTop
							&& cx + child.getWidth() >= cullLeft
							&& cy + child.getHeight() >= cullBottom)
						child.draw(batch, parentAlpha);
				}

				batch.flush();

			} else {
				// No need to transform the children; offset them by this
				// group's position while drawing.
				float offsetX = getX(), offsetY = getY();
				// The group's own position is zeroed for this pass and restored afterwards. Each
				// child is shifted by that position while it draws and then put back, so children
				// land in parent coordinates without a transform.
				setX(0);
				setY(0);
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (!child.isVisible()) {
						continue;
					}
					float cx = child.getX(), cy = child.getY();
					if (cx <= cullRight && cy <= cullTop
							&& cx + child.getWidth() >= cullLeft
							&& cy + child.getHeight() >= cullBottom) {
						child.setX(cx + offsetX);
						child.setY(cy + offsetY);
						child.draw(batch, parentAlpha);
						child.setX(cx);
						child.setY(cy);
					}
				}
				setX(offsetX);
				setY(offsetY);
			}
		} else {
			if (isTransform()) {
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (child.isVisible()) {
						child.draw(batch, parentAlpha);
					}
				}

				batch.flush();

			} else {
				// No need to transform the children; offset them by this
				// group's position while drawing.
				float offsetX = getX(), offsetY = getY();
				setX(0);
				setY(0);
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (!child.isVisible()) {
						continue;
					}
					float cx = child.getX(), cy = child.getY();
					child.setX(cx + offsetX);
					child.setY(cy + offsetY);
					child.draw(batch, parentAlpha);
					child.setX(cx);
					child.setY(cy);
				}
				setX(offsetX);
				setY(offsetY);
			}
		}

		children.end();
	}

	public int getGravity() {
		return gravity;
	}

	public float getMargin() {
		return margin;
	}

	public void layout() {
		Array<Actor> children = getChildren();
		// With no children, the group keeps its size and nothing is placed.
		if (children.size == 0)
			return;
		float width = getWidth();
		float height = getHeight();

		float w = width;
		float h = 0;
		for (Actor child : children) {
			if (child.getWidth() > w)
				w = child.getWidth();
			// Adds each height plus margin, then removes the extra margin after the last child.
			// Heights 40 and 60 with margin 5 give h = 105.
			h += child.getHeight() + margin;
		}
		h -= margin;

		w = Math.max(w, width);
		// h stays the content height, maxH is the resulting group height
		float maxH = Math.max(h, Math.max(h, height));

		// The super setters are used because this class's setWidth and setHeight would call layout
		// again. The group only grows: if it is 200 high and the content needs 105, it stays 200.
		super.setWidth(w);
		super.setHeight(maxH);

		float cy;
		float cx;
		switch (gravity) {
		case TOP:
		// TOP alone aligns children left, the same as TOP | LEFT.
		case TOP | LEFT:
			cy = maxH - h;
			// Children are placed from the last one upward, so the first child ends on top. Top
			// gravity starts at maxH - h, e.g. 200 - 105 = 95. That puts the last child at y 95
			// and a 60-high first child at y 160, flush with the top edge.
			for (int i = children.size - 1; i > -1; i--) {
				Actor child = children.get(i);
				cx = 0;
				child.setX(cx);
				child.setY(cy);
				cy += child.getHeight() + margin;
			}
			break;

		case TOP | CENTER:
			cy = maxH - h;
			for (int i = children.size - 1; i > -1; i--) {
				Actor child = children.get(i);
				cx = (w - child.getWidth()) / 2;
				child.setX(cx);
				child.setY(cy);
				cy += child.getHeight() + margin;
			}
			break;

		case TOP | RIGHT:
			cy = maxH - h;
			for (int i = children.size - 1; i > -1; i--) {
				Actor child = children.get(i);
				cx = w - child.getWidth();
				child.setX(cx);
				child.setY(cy);
				cy += child.getHeight() + margin;
			}
			break;

		case CENTER:
			// Centres the stack vertically: with a group height of 200 and content of 105, the
			// bottom child starts at 47.5.
			cy = (maxH - h) / 2;
			for (int i = children.size - 1; i > -1; i--) {
				Actor child = children.get(i);
				// Horizontal centring uses the group width after it has grown to the widest child.
				cx = (w - child.getWidth()) / 2;
				child.setX(cx);
				child.setY(cy);
				cy += child.getHeight() + margin;
			}
			break;

		case LEFT | CENTER:
			cy = (maxH - h) / 2;
			for (int i = children.size - 1; i > -1; i--) {
				Actor child = children.get(i);
				cx = 0;
				child.setX(cx);
				child.setY(cy);
				cy += child.getHeight() + margin;
			}
			break;

		case RIGHT | CENTER:
			cy = (maxH - h) / 2;
			for (int i = children.size - 1; i > -1; i--) {
				Actor child = children.get(i);
				cx = w - child.getWidth();
				child.setX(cx);
				child.setY(cy);
				cy += child.getHeight() + margin;
			}
			break;

		case BOTTOM | CENTER:
			cy = 0;
			for (int i = children.size - 1; i > -1; i--) {
				Actor child = children.get(i);
				cx = (w - child.getWidth()) / 2;
				child.setX(cx);
				child.setY(cy);
				cy += child.getHeight() + margin;
			}
			break;

		case RIGHT:
		// RIGHT alone behaves the same as RIGHT | BOTTOM.
		case RIGHT | BOTTOM:
			cy = 0;
			for (int i = children.size - 1; i > -1; i--) {
				Actor child = children.get(i);
				cx = w - child.getWidth();
				child.setX(cx);
				child.setY(cy);
				cy += child.getHeight() + margin;
			}
			break;

		default:
			// Covers LEFT, BOTTOM, LEFT | BOTTOM and any combination not listed above, stacking
			// from the bottom-left corner.
			cy = 0;
			for (int i = children.size - 1; i > -1; i--) {
				Actor child = children.get(i);
				cx = 0;
				child.setX(cx);
				child.setY(cy);
				cy += child.getHeight() + margin;
			}
			break;
		}
	}

	@Override
	public boolean removeActor(Actor actor) {
		// Layout reruns only when the actor really was a child.
		if (super.removeActor(actor)) {
			layout();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Set the background,set it to null to remove
	 * 
	 * @param drawable
	 */
	public void setBackground(Drawable drawable) {
		this.background = drawable;
	}

	@Override
	public void setCullingArea(Rectangle cullingArea) {
		super.setCullingArea(cullingArea);
		this.cullingArea = cullingArea;
	}

	/**
	 * Set the gravity, can be CENTER or combination with it and LEFT RIGHT TOP
	 * BOTTOM</br> </br>like CENTER = 0b001</br>LEFT = 0b010</br>RIGHT =
	 * 0b100</br>TOP = 0b1000</br>BOTTOM = 0b10000</br>LEFT | CENTER = 0b011
	 * 
	 * @param gravity
	 */
	public void setGravity(int gravity) {
		// Takes effect at the next layout(); setting it does not move any child.
		this.gravity = gravity;
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		layout();
	}

	/**
	 * Set the margin for every children item
	 * 
	 * @param margin
	 */
	public void setMargin(float margin) {
		// Like gravity, a new margin applies only at the next layout().
		this.margin = margin;
	}

	@Override
	public void setWidth(float width) {
		// Resizing reruns layout, which may enlarge the size just set if the content needs more
		// room.
		super.setWidth(width);
		layout();
	}

}
