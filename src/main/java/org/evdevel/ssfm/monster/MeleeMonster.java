/*
 * Small monster that waits until it reaches its waiting point, then chases the target's attack
 * point and strikes in melee. Each animation update decides again between attacking and walking,
 * attacking at most once per 2 seconds and only when in range. Damage lands on frame 1 of the
 * attack animation, and the last death frame reports the kill and recycles the monster.
 */
package org.evdevel.ssfm.monster;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

import org.evdevel.ssfm.role.RoleAction;

/**
 * 近身怪
 * 
 * 
 */
public class MeleeMonster extends LittleMonster {
	private Action moveTo;

	private int walkState;
	private int attackState;

	private boolean attack;
	private long attackInterval = System.currentTimeMillis();

	public MeleeMonster(String name) {
		super(name);
	}

	/**
	 * True when the monster is within 1 unit of the point the target assigns to it.
	 */
	private boolean dis(float[] pianyi, RoleAction role) {
		return new Vector2(role.getX() + pianyi[0] - getX(),role.getY() + pianyi[1] - getY()).len() < 1;
	}

	@Override
	protected void onUpdate(float delta, int action, int index,	int playNumbers, boolean eventKey) {
		boolean playAEnd = false;
		if (playNumbers - 1 == index) 
			playAEnd = true;

		// 还活着
		if (!isDead) {
			if (!attack)// 是否到位
				return;

			RoleAction target = findTarget();
			if (target == null) {
				setStated(WALK);
				return;
			}
			float[] pianyi = target.getAttackPoint(this);
			// 如果敌人移动
			if (target.ismove) {
				long curTime = System.currentTimeMillis();
				// A moving target counts as in range when this monster's x lies between the
				// target's x and x plus the offset's x, within 100 units vertically, rather than
				// needing the exact point.
				if (curTime - attackInterval > 2000 && getX() > target.getX()
						&& getX() < target.getX() + pianyi[0]&& Math.abs(getY()-target.getY())<100) {// 满足攻击条件
																			// 设置攻击
																			// 移动设置为false
					attackState = 1;
					walkState = 0;
					attackInterval = curTime;
				} else {
					walkState = 0;
					attackState = 0;
				}
			} else {
				long curTime = System.currentTimeMillis();
				if (curTime - attackInterval > 2000
						&& dis(pianyi, target)) {
					attackState = 1;
					walkState = 0;
					attackInterval = curTime;
				} else {
					walkState = 0;
					attackState = 0;
				}
			}
			// walkState is always 0 here, so attackState alone selects WALK or ATTACK. A running
			// attack animation finishes before walking resumes.
			switch (attackState | walkState) {
			case WALK:
				if (stated == ATTACK) {
					if (playAEnd) {
						setStated(WALK);
					}
				} else {
					setStated(WALK);
					walkTo(target.getX() + pianyi[0], target.getY()
							+ pianyi[1]);
				}
				break;
			case ATTACK:
				setStated(ATTACK);
				break;
			}
		}

		if (eventKey) {
			switch (action) {
			case ATTACK:
				switch (index) {
				case 1:
					RoleAction role = findTarget();
					if (role != null)
						role.injured(monster.getAttack());
					break;
				default:

					break;
				}
				break;
			case DEAD:
				if (playAEnd) {
					RoleAction target = findTarget();
					if (target != null) {
						target.pointMap.remove(this);// 移除目标
					}
					worldListener.killedMonster(this);
					worldListener.recycleMonster(this);
				}
				break;
			}
		}
	}

	@Override
	public RunnableAction reachTarget() {
		return Actions.run(new Runnable() {
			@Override
			public void run() {
				attack = true;
			}
		});
	}

	/**
	 * Replaces any earlier move so that only one moveTo runs, at 100 units per second.
	 */
	public void walkTo(float x, float y) {
		if (moveTo != null) {
			removeAction(moveTo);
		}
		float dis = (float) Math.sqrt((x - getX()) * (x - getX()) + (y - getY()) * (y - getY()));
		moveTo = Actions.moveTo(x, y, dis / 100);
		addAction(moveTo);
	}
}
