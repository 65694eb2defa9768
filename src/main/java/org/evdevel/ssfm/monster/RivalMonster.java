/*
 * Rival built from a Hero. It enters from the right, stays invincible until it reaches x 660, then
 * loops through a list of waypoints. While walking to a waypoint it fires at the target at most
 * every 2 seconds; once there, an attack event frame advances it to the next waypoint. When dead
 * it drifts down and to the right on each update and is recycled once it falls below y -100.
 */
package org.evdevel.ssfm.monster;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

import org.evdevel.ssfm.actor.Bullet;
import org.evdevel.ssfm.entity.Hero;

/**
 * 对手
 * 
 * 
 */
public class RivalMonster extends MonsterAction {
	private static final int NORMAL = 0;
	private Action moveTo;

	private int index;
	public boolean invincible;
	private boolean arrive;
	private Bullet.BulletType type;
	private int[][] paths;// 每项: 类型(0:普通), x, y

	public int attackState;// 攻击
	public int walkState;
	boolean end = true;

	private long attackInterval;
	public RivalMonster(Hero hero) {
		super(hero);
		// The bullet type name is "brw" plus the 1-based profession plus 3; for example,
		// profession 0 gives "brw13".
		type = Bullet.BulletType.valueOf("brw"+(hero.getUser_profession()+1)+(3));
		// Four waypoints (x 660 at mid-height, 810 at the top, the right edge at mid-height, 810
		// at the bottom) repeated four times, 16 entries in all.
		paths = new int[][] { 
			{NORMAL,660,  (int)((540-getHeight())/2) }, 
			{NORMAL,810 ,(int)( 540 - getHeight())},
			{NORMAL,(int)( 960 - getWidth() / 2),(int)((540 - getHeight())/2) },
			{NORMAL,810 ,0}, 
			{NORMAL,660,  (int)((540-getHeight())/2) }, 
			{NORMAL,810 ,(int)( 540 - getHeight())},
			{NORMAL,(int)( 960 - getWidth() / 2),(int)((540 - getHeight())/2) },
			{NORMAL,810 ,0}, 
			
			{NORMAL,660,  (int)((540-getHeight())/2) }, 
			{NORMAL,810 ,(int)( 540 - getHeight())},
			{NORMAL,(int)( 960 - getWidth() / 2),(int)((540 - getHeight())/2) },
			{NORMAL,810 ,0}, 
			{NORMAL,660,  (int)((540-getHeight())/2) }, 
			{NORMAL,810 ,(int)( 540 - getHeight())},
			{NORMAL,(int)( 960 - getWidth() / 2),(int)((540 - getHeight())/2) },
			{NORMAL,810 ,0},
			
		};
		attackInterval = System.currentTimeMillis();
		invincible = true;
		setPosition(960+getWidth(), (540-getHeight())/2);
		addAction(Actions.sequence(Actions.moveTo(660,  getY(), 2),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						invincible = false;
						// Walking starts at paths[1], because the entry move already ends at the
						// position of paths[0].
						index++;
					}
				})));
	}
	@Override
	public void dead() {
		isDead = true;
	}

	public void fireBullets(Bullet.BulletType type, Vector2 direction, float x, float y) {
		Bullet bullet = new Bullet(type, false, direction);
		bullet.setDead(false);
		bullet.setHurt(attack);
		bullet.setPosition(x, y);
		worldListener.addBulletToWorld(bullet);
	}

	/**
	 * 受伤
	 */
	public void injured(int hurt) {
		// Uses the copied defense field, and unlike the base adds no energy and updates no bar;
		// hurt 20 against defense 30 removes 8.
		curHp -= (hurt * hurt) / (defense + hurt);
		if (curHp <= 0) {
			curHp = 0;
			dead();
		}
	}

	@Override
	protected void onUpdate(float delta, int action, int index,
			int playNumbers, boolean eventKey) {
		boolean playAEnd = false;
		if (playNumbers - 1 == index)
			playAEnd = true;
		if (isDead) {
			setStated(3);
			setPosition(getX()+1, getY()-5);
			System.out.println(getX()+","+getY());
			if(getY()<-100)
				worldListener.recycleMonster(this);
		} else if(!invincible){
			if (!arrive) {
				// Issued again on every update from the current position, so the move keeps 100
				// units per second until arrival sets arrive.
				walkTo(paths[this.index][1], paths[this.index][2], new Runnable() {
					public void run() {
						arrive = true;
					}
				});
				long curTime = System.currentTimeMillis();
				if (curTime - attackInterval > 2000) {
					attackState = 1;
					walkState = 0;
					attackInterval = curTime;
				} else {
					attackState = 0;
					walkState = 0;
				}
			} else {
				// Once arrived, it keeps requesting ATTACK so that an attack event frame comes and
				// advances the waypoint.
				attackState = 1;
				walkState = 0;
			}

			switch (attackState | walkState) {
			case WALK:
				if (stated == ATTACK) {
					if (playAEnd) {
						setStated(WALK);
					}
				} else {
					setStated(WALK);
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
				if(arrive){
					// At a waypoint, an attack event moves to the next entry, wrapping to 0 after
					// the last, and walking resumes.
					switch (paths[this.index][0]) {
					case NORMAL:
						this.index++;
						if(this.index>paths.length-1)
							this.index = 0;
						arrive = false;
						break;
					}
				}else{
					if(findTarget()!=null){
						float x = findTarget().getX() - getX();
						float y = findTarget().getY() - getY();
						float len = (float) Math.sqrt(x * x + y * y);
						Vector2 direction = new Vector2(x / len, y / len);
						// Here index is the animation frame, not the waypoint field. Frame 1 fires
						// one aimed bullet; frame 3 fires a five-bullet fan at 60, 30, 0, -30 and
						// -60 degrees.
						switch (index) {
						case 1:
							fireBullets(type, direction, getX() - 60, getY() + 70 );
							break;
						case 3:
							int jiaodu = 60;
							for (int i = 0; i < 5; i++) {
								Vector2 direction2 = new Vector2(direction.x, direction.y);
								direction2.nor();
								direction2.rotate(jiaodu);
								fireBullets(type, direction2, getX() - 60, getY() + 70 );
								jiaodu -= 30;
							}
							break;
						default:

							break;
						}
					}
				}
				
				break;
			}
		}
	}

	public void walkTo(float x, float y, Runnable runnable) {
		if (moveTo != null) {
			removeAction(moveTo);
		}
		float dis = (float) Math.sqrt((x - getX()) * (x - getX()) + (y - getY()) * (y - getY()));
		
		RunnableAction reachTarget = new RunnableAction();
		if(runnable!=null)
			reachTarget.setRunnable(runnable);
		
		// The optional runnable runs right after the move ends.
		moveTo = Actions.sequence(Actions.moveTo(x, y, dis / 100) , reachTarget );
		addAction(moveTo);
	}
}
