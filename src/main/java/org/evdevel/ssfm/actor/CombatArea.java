/*
 * Defines a group that stops updating its children while the shared pause flag is set and draws
 * them back to front by y. drawChildren first reorders the live child array so higher y comes
 * first, which lets lower actors overlap higher ones. It then draws through a culling or
 * no-culling path, each with a transform and an offset variant. setCullingArea keeps its own
 * reference so drawChildren can read the area.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;

import org.evdevel.ssfm.utils.Singleton;

/**
 * 自定义group，优化 ，不绘制超出边界的Actor
 * 
 */
public class CombatArea extends Group {
	private Rectangle cullingArea;

	public CombatArea(float width,float height){
		setSize(width, height);
	}
	
	@Override
	public void act(float delta) {
		if (!Singleton.getIntance().isPause()) {
			super.act(delta);
		}
	}
	
	@Override
	protected void drawChildren(Batch batch, float parentAlpha) {
		parentAlpha *= this.getColor().a;
		SnapshotArray<Actor> children = getChildren();

		// The swaps write into children.items itself, so the new order persists for other code
		// that walks the children. The sort runs before begin() takes its snapshot.
		for (int i = 0, n = children.size; i < n; i++) {
			for (int j = i + 1; j < n; j++) {
				// 这里进行Actor的排序
				if (children.items[i].getY() < children.items[j].getY()) {
					Actor tmp = children.items[i];
					children.items[i] = children.items[j];
					children.items[j] = tmp;
				}
			}
		}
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
					if (!child.isVisible())
						continue;
					float cx = child.getX(), cy = child.getY();
					// An overlap test in local coordinates: a child at x 100 with width 40 is
					// drawn when cullLeft ≤ 140 and cullRight ≥ 100.
					if (cx <= cullRight && cy <= cullTop && cx + child.getWidth() >= cullLeft
							&& cy + child.getHeight() >= cullBottom)
						// 这里依然进行绘制Actor
						child.draw(batch, parentAlpha);
				}
				// Flushes so the queued children render under this group's transform before it is
				// reset.
				batch.flush();
			} else {
				float offsetX = getX(), offsetY = getY();
				// Without a transform, each child is drawn with the group's position added to its
				// own and restored after, while the group sits at 0, 0 until its position is
				// restored below.
				setX(0);
				setY(0);
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (!child.isVisible())
						continue;
					float cx = child.getX(), cy = child.getY();
					if (cx <= cullRight && cy <= cullTop && cx + child.getWidth() >= cullLeft
							&& cy + child.getHeight() >= cullBottom) {
						child.setX(cx + offsetX);
						child.setY(cy + offsetY);
						// 这里依然进行绘制Actor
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
					if (!child.isVisible())
						continue;
					child.draw(batch, parentAlpha);
				}
				batch.flush();
			} else {
				float offsetX = getX(), offsetY = getY();
				setX(0);
				setY(0);
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (!child.isVisible())
						continue;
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
	
	@Override
	public void setCullingArea(Rectangle cullingArea) {
		super.setCullingArea(cullingArea);
		this.cullingArea = cullingArea;
	}
}
