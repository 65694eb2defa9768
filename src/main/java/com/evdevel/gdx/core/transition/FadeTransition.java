/*
 * Transition built on scene2d actions. showAction fades alpha to 0 and then runs the callback, and
 * hiddenAction fades to 1 and then runs it, both over the same duration. The show and hidden
 * methods skip any animation and only queue the runnable on the libGDX render thread.
 */
package com.evdevel.gdx.core.transition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class FadeTransition implements BaseTransition {
	/**
	 * Length in seconds of each fade, shared by both actions.
	 */
	private float duration;
	public FadeTransition(float duration) {
		this.duration = duration;
	}
	
	@Override
	public void hidden(Runnable runnable) {
		Gdx.app.postRunnable(runnable);
	}

	@Override
	public void show(Runnable runnable) {
		Gdx.app.postRunnable(runnable);
	}

	public Action showAction(Runnable runnable) {
		return Actions.sequence(
				Actions.alpha(0, duration),
				Actions.run(runnable));
	}

	public Action hiddenAction(Runnable runnable) {
		return Actions.sequence(
				Actions.alpha(1, duration),
				Actions.run(runnable));
	}
	
}
