/*
 * Boss enemy that makes an invincible entry move, then loops through sixteen fixed waypoints. Each
 * frame, onUpdate walks toward the current waypoint at 100 pixels per second and fires aimed
 * bullets every two seconds on the way. On arrival, attack-animation events either advance to the
 * next waypoint or, in dash and throughout modes, launch a LightBullet whose finish callback
 * advances it instead. index, arrive and end are the state shared between onUpdate and these
 * callbacks.
 */
package org.evdevel.ssfm.monster;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

import org.evdevel.ssfm.action.LightBullet;
import org.evdevel.ssfm.actor.Bullet;
import org.evdevel.ssfm.assets.PubAssets;

public class BossMonster extends MonsterAction {
	public int attackState;
	public int walkState;
	public boolean invincible;//是否无敌
	private Bullet.BulletType type;
	
	private final static int NORMAL = 0;
	private final static int DASH = 1;
	private final static int THROUGHOUT = 2;

	private long attackInterval;// 攻击间隔
	private boolean arrive;// 是否到达目的地
	private int index; // 目标点
	private int[][] paths;//飞行模式: {模式, x, y}
	boolean end = true;
	private Action moveTo;

	
	public BossMonster(String code) {
		super(code);
		type = Bullet.BulletType.valueOf("b" + code);
		// Each entry is {mode, x, y}. Coordinates use getWidth and getHeight, so they depend on
		// the size set by the time super(code) returns.
		paths=new int[][] { { NORMAL,660,(int)((540-getHeight())/2) }, { NORMAL,810,(int) (540 - getHeight()) }, { NORMAL,(int)(960-getWidth()/2),(int)((540-getHeight())/2) }, { NORMAL,810,0 },
				{ NORMAL,660,(int)((540-getHeight())/2) }, { DASH,810,(int) (540 - getHeight()) }, { NORMAL,(int)(960-getWidth()/2),(int)((540-getHeight())/2) }, { DASH,810,0 },
				{ NORMAL,660,(int)((540-getHeight())/2) }, { NORMAL,810,(int) (540 - getHeight()) }, { NORMAL,(int)(960-getWidth()/2),(int)((540-getHeight())/2) }, { NORMAL,810,0 },
				{ THROUGHOUT,660,(int)((540-getHeight())/2) }, { NORMAL,810,(int) (540 - getHeight()) }, { THROUGHOUT,(int)(960-getWidth()/2),(int)((540-getHeight())/2) }, { NORMAL,810,0 }

		};
		attackInterval = System.currentTimeMillis();
		invincible=true;
		setPosition(960+getWidth(),(540-getHeight())/2);
		// Until this two-second move ends, invincible skips all movement and attack logic. The
		// callback then sets index to 1, so the loop starts at the second waypoint and reaches
		// index 0 only after wrapping.
		addAction(Actions.sequence(Actions.moveTo(660, getY(), 2),Actions.run(new Runnable() {
			@Override
			public void run() {
				invincible=false;
				index++;
			}
			
		})));
	}
	
	public void fireBullets(Bullet.BulletType type, Vector2 direction, float x, float y) {
		Bullet bullet = new Bullet(type, false, direction, false);
		bullet.setDead(false);
		bullet.setHurt(monster.getAttack());
		bullet.setPosition(x, y);
		worldListener.addBulletToWorld(bullet);
	}

	@Override
	protected void onUpdate(float delta, int animationEventType, int frameIndex,
			int frameSize, boolean eventKey) {
		boolean animationFinished = (frameSize - 1 == frameIndex);
		if (!isDead && !invincible) {// 不是死亡状态
			if (!arrive) {
				// walkTo runs again every frame. It drops the previous move and recomputes the
				// duration from the current distance, so the speed stays at 100 px/s.
				walkTo(paths[index][1],paths[index][2],new Runnable() {
					@Override
					public void run() {
						arrive = true;
					}
				});
				long currentTimeMillis = System.currentTimeMillis();
				// While travelling, attackState is 1 for one frame every two seconds. After
				// arrival it stays 1, so attack events keep coming and drive the waypoint logic.
				if (currentTimeMillis - attackInterval > 2 * 1000) {
					attackState = 1;
					walkState = 0;
					attackInterval = currentTimeMillis;
				} else {
					attackState = 0;
					walkState = 0;
				}
			} else {
				attackState = 1;
				walkState = 0;
			}

			// walkState is always 0, so this tests attackState alone against the inherited WALK
			// and ATTACK constants.
			switch (attackState | walkState) {
			case WALK:// 静止0
				// An attack animation already playing runs to its last frame before walking
				// resumes.
				if (stated == ATTACK) {// 改变状态
					if (animationFinished)
						setStated(WALK);
				} else
					setStated(WALK);
				break;
			case ATTACK:// 可攻击(攻击) 1
				setStated(ATTACK);
				break;
			default:
				break;
			}
		}
		if (eventKey) {
			switch (animationEventType) {
			case ATTACK://攻击阶段
				if (arrive) {
					switch (paths[index][0]) {
					case NORMAL://普通
						index++;
						if(index>paths.length-1)index=0;
						arrive = false;
						break;
					case DASH://冲刺
					case THROUGHOUT:
						// end stays false until the LightBullet finishes, so later attack events
						// at this waypoint fire nothing and the boss waits in place.
						if (end) {//避免事件重复触发
							end = false;
							LightBullet lightBullet = new LightBullet() ;
							lightBullet.setDead(false);
							lightBullet.setPosition(getX()-510, getY()+lightBullet.getHeight()/2+100);
							lightBullet.setHurt(monster.getAttack());
							lightBullet.setLightListener2(new LightBullet.LightListener2() {
								
								@Override
								public void finish() {
									index++;
									if(index>paths.length-1)index=0;
									arrive = false;
									end=true;
								}
							});
							worldListener.addBulletToWorld(lightBullet);
						}
						break;
					default:
						break;
					}
				}else {
					if (findTarget() != null) {
						float dx = findTarget().getX() - getX();
						float dy = findTarget().getY() - getY();
						float len=(float) Math.sqrt(dx*dx+dy*dy);
						Vector2 direction = new Vector2(dx / len, dy / len);
						
						
						switch(frameIndex){
						case 1:
							fireBullets(type, direction, getX()-60, getY()+70);
							break;
						case 3:
							// Frame 3 fires a fan of five bullets rotated 60, 30, 0, -30 and -60
							// degrees from the aim direction.
							int angle=60;
							for (int i = 0; i < 5; i++) {
								Vector2 d=new Vector2(direction.x,direction.y);
								d.nor();
								d.rotate(angle);
								fireBullets(type, d, getX()-60, getY()+70);
								angle-=30;
							}
							break;
						}
					}

				}
				break;
			case DEAD://死亡阶段
				// The sound plays on every DEAD event, but the boss is recycled only on the final
				// frame.
				PubAssets.soundPool.play(PubAssets.sound_bossdead);
				if (animationFinished) {
					worldListener.recycleMonster(this);
				}
				break;
			}
		}
	}


	// 行走到指定地点
	public void walkTo(float x, float y,final Runnable onArrive) {
		if (moveTo != null) {
			removeAction(moveTo);
		}
		float dx = x - getX();
		float dy = y - getY();
		float dis = (float) Math.sqrt(dx*dx+dy*dy);
		// From (660,100) to (810,300): dx is 150 and dy is 200, so the distance is 250 and the
		// move takes 2.5 s.
		float duration = (float) (dis / 100.0);//按每秒100像素的速度移动
		
		
		
		RunnableAction arrive=new RunnableAction();
		if(onArrive!=null) arrive.setRunnable(onArrive);
		moveTo = Actions.sequence(Actions.moveTo(x,y,
				duration), arrive);
		addAction(moveTo);
	}
}
