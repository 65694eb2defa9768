/*
 * Monster that dashes left to x = -width once its approach ends, then is recycled. While attack is
 * set and it is alive, each update replaces the dash with a fresh one from the current position.
 * Otherwise any dash is removed, which stops it.
 */
package org.evdevel.ssfm.monster;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

/**
 * 冲刺型的怪物
 */
public class DashMonster extends LittleMonster {
	private boolean attack;// 是否开始攻击
	private Action moveTo;

	public DashMonster(String code) {
		super(code);
	}

	@Override
	protected void onUpdate(float delta, int animationEventType, int frameIndex,
			int frameSize, boolean eventKey) {
		boolean animationFinished = (frameSize - 1 == frameIndex);// 动画结束
		if (!isDead && attack) {
			if (attack) {
				if (moveTo != null)
					removeAction(moveTo);
				// The base speed is 500 px/s before easing: from x 900 with width 100, the dash
				// takes 2 s.
				float duration = (getX() + getWidth()) / 500;
				moveTo = Actions.sequence(
						Actions.moveTo(-getWidth(), getY(), duration,
								Interpolation.pow2Out), attackEnd());
				addAction(moveTo);
			}
		} else {// 停止移动
			if (moveTo != null)
				removeAction(moveTo);
		}
		if (eventKey) {
			switch (animationEventType) {
			case DEAD:// 死亡阶段
				if (animationFinished) {
					// On the last death frame the monster is recycled and reported as killed.
					// Finishing the dash recycles it without that report.
					worldListener.recycleMonster(this);
					worldListener.killedMonster(this);
				}
				break;
			}
		}
	}

	// 攻击结束
	public RunnableAction attackEnd() {
		return Actions.run(new Runnable() {
			@Override
			public void run() {
				isDead = true;
				worldListener.recycleMonster(DashMonster.this);
			}
		});
	}

	@Override
	public RunnableAction reachTarget() {
		return Actions.run(new Runnable() {//让怪物到指定位置后发起攻击
			@Override
			public void run() {
				attack = true;
			}
		});
	}
}
