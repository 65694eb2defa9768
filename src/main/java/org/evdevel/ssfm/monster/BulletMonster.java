/*
 * Base class for monsters that stop, shoot for a while, then leave. The runnable from reachTarget
 * records stayTime and sets attack. onUpdate then fires toward findTarget at most once every three
 * seconds until cd seconds have passed. It then adds runAwayAction, which moves the monster left
 * and recycles it. Subclasses implement fire to choose the bullet pattern.
 */
package org.evdevel.ssfm.monster;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

import org.evdevel.ssfm.actor.Bullet;

public abstract class BulletMonster extends LittleMonster {

	private boolean attack;// 是否开始攻击
	private long stayTime;// 停留攻击时间
	private long attackInterval;// 攻击间隔
	private int cd = 0;
	private int attackState;

	public BulletMonster(String code) {
		super(code);
		// This is counted from construction, so the first shot waits three seconds from creation,
		// not from arrival.
		attackInterval = System.currentTimeMillis();

		// Stay time in seconds for each code. Any other code keeps cd at 0 and leaves on the first
		// update after arriving.
		if (code.equals("z3")||code.equals("z4")) {
			cd=3;
		} else 	if (code.equals("z5")) {
			cd=4;
			
		} else 	if (code.equals("z6")) {
			cd=5;
			
		} else 	if (code.equals("z7")) {
			cd=12;
			
		} else 	if (code.equals("z9")) {
			cd=10;
			
		}else 	if (code.equals("z10")) {
			cd=12;
			
		}
		
		
	}

	public abstract void fire(Vector2 direction, float srcX, float srcY);

	// 发射子弹
	public void fireBullets(Bullet.BulletType type, Vector2 direction, float x, float y) {
		Bullet bullet = new Bullet(type, false, direction);
		bullet.setDead(false);
		bullet.setPosition(x, y);
		bullet.setHurt(monster.getAttack());
		worldListener.addBulletToWorld(bullet);
	}

	@Override
	protected void onUpdate(float delta, int animationEventType, int frameIndex,
			int frameSize, boolean eventKey) {
		boolean animationFinished = (frameSize - 1 == frameIndex);// 动画结束
		if (!isDead && attack) {
			long currentTimeMillis = System.currentTimeMillis();
			if (currentTimeMillis - stayTime > cd* 1000) {//停留时间结束,离开
				attackState = 0;
				attack = false;
				// attack is cleared here, so runAwayAction is added only once.
				addAction(runAwayAction());
			} else  {
				
				if (currentTimeMillis - attackInterval > 3 * 1000) {
					attackState = 1;
					attackInterval = currentTimeMillis;
				}else{
					attackState = 0;
				}
			}

		}
		if (!isDead) {
			switch (attackState) {
			case 1: // 可攻击(攻击) 1
				setStated(ATTACK);
				break;
			
			// attackState is 1 for only one frame. After that the state returns to WALK only on
			// the last frame, so the attack animation finishes.
			default:
				if (animationFinished)
					setStated(WALK);
				break;
			}
		}
		if (eventKey) {
			switch (animationEventType) {
			case ATTACK:// 攻击阶段
				if (frameIndex == 1) {// 第1帧发射
					if (findTarget() != null) {
						float dx = findTarget().getX() - getX();
						float dy = findTarget().getY() - getY();
						float len = (float) Math.sqrt(dx * dx + dy * dy);
						Vector2 direction = new Vector2(dx / len, dy / len);
						fire(direction, getX(), getY());
					}
				}
				break;
			case DEAD:// 死亡阶段
				if (animationFinished) {
					worldListener.killedMonster(this);
					worldListener.recycleMonster(this);
					// 销毁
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
				stayTime = System.currentTimeMillis();
				attack = true;
			}
		});
	}
	
	public Action runAwayAction() {
		// Moves left at 50 px/s: from x 400 with width 100, it covers 500 px in 10 s. This path
		// recycles without calling killedMonster.
		return Actions
				.sequence(Actions.moveTo(-getWidth(), getY(),
						(getX() + getWidth()) / 50), Actions.run(new Runnable() {
					@Override
					public void run() {
						isDead = true;
						worldListener.recycleMonster(BulletMonster.this);
					}
				}));
	}
}
