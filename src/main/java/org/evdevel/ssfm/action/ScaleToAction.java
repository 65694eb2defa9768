/*
 * Tweens a Label's font scale from the actor's scale, read when the action begins, to a target
 * pair set through the constructor or the setters.
 */
package org.evdevel.ssfm.action;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

class ScaleToAction extends TemporalAction {

	private float startX, startY, endX, endY;

	public ScaleToAction(float scaleX, float scaleY, float duration) {
		setScale(scaleX, scaleY);
		setDuration(duration);
	}

	/**
	 * The start values are read here rather than in the constructor, so the tween starts from
	 * whatever scale the actor has when the action first runs.
	 */
	protected void begin() {
		startX = actor.getScaleX();
		startY = actor.getScaleY();
	}
 

	public float getX() {
		return endX;
	}

	public float getY() {
		return endY;
	}

	public void setScale(float scale) {
		this.endY = endX = scale;
	}

	public void setScale(float scaleX, float scaleY) {
		this.endX = scaleX;
		this.endY = scaleY;
	}
	public void setX(float scaleX){
		this.endX = scaleX;
	}
	
	public void setY(float scaleY ){
		this.endY = scaleY;
	}

	protected void update(float percent) {
		((Label) actor).setFontScale(startX + (endX - startX) * percent, startY + (endY - startY) * percent);
	}
}
