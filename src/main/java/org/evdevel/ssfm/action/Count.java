/*
 * Animates a Label's text as a whole-number count from begin to end over the duration, while
 * tweening its font scale from the actor's scale at start to 1.
 */
package org.evdevel.ssfm.action;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

class Count extends TemporalAction {

	private int begin, end,current;

	private float startX, startY, endX, endY;

	public Count(int begin, int end, float duration) {
		super(duration);
		this.begin = begin;
		this.end = end;
		current = begin;
		if (begin == end) {
			endX = endY = 1.0f;
		} else if (begin < end) {
			endX = endY = 1;
		} else {
			endX = endY = 1;
		}
	}

	protected void begin() {
		startX = actor.getScaleX();
		startY = actor.getScaleY();
	}

	protected void update(float percent) {
		// The cast truncates toward zero: 0 to 100 at percent 0.37 shows 37, and 100 to 0 at 0.25
		// shows 75.
		current = begin+(int)((end-begin)*percent);
		((Label)actor).setText(current+"");
		((Label)actor).setFontScale(startX + (endX - startX) * percent, startY + (endY - startY) * percent);
	}
}
