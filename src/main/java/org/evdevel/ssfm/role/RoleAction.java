/*
 * Drives the player's hero actor: joystick movement kept inside the stage, an attack state machine
 * advanced once per animation frame, bullets and melee damage, HP, and attached skill actors.
 * attack, attackEnd and savingSkill only set attackState. onUpdate reads attackState on each frame
 * and plays the melee animation when worldListener.meleeTarget() is non-null, or the remote
 * animation when it is null. Hitting frames fire a bullet or injure the melee target. After
 * savingSkill, the next remote hit sets guide, and act then fires twelve six-bullet volleys before
 * calling savingAttackEnd. setWorldListener must run before act, injured, keyboardMove or
 * normalFire, because they use the listener without a null check.
 */
package org.evdevel.ssfm.role;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.evdevel.gdx.core.interfaces.WorldListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.evdevel.ssfm.action.SkillAction;
import org.evdevel.ssfm.action.SkillAction.SkillEndListener;
import org.evdevel.ssfm.actor.Bullet;
import org.evdevel.ssfm.actor.Bullet.BulletType;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.VirtualKeyboard;
import org.evdevel.ssfm.editor.ArcticAction;
import org.evdevel.ssfm.entity.Hero;
import org.evdevel.ssfm.monster.MonsterAction;
import org.evdevel.ssfm.screen.CoreScreen;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.vo.Skill;

public class RoleAction extends ArcticAction implements VirtualKeyboard.TheKeysListener {
	/**
	 * These values serve as animation ids for playAction and as values of stated, status and
	 * attackState; SAVING_ATTACK is used only as a savingStep marker.
	 */
	public static final int WALK = 0;
	public static final int MELEE_ATTACK = 1;
	public static final int REMOTE_ATTACK = 2;
	public static final int DEAD = 3;
	public static final int SAVING_ATTACK = 4;

	/**
	 * Pixels per second, scaled by the joystick vector and the frame delta in keyboardMove.
	 */
	private float moveSpeed = 300f;
	
	public boolean ismove;
	/**
	 * baseSpeed is multiplied by am in setStated(stated, am); baseDealy is the speed used when am
	 * is 0 or less.
	 */
	public long baseSpeed = 50l;
	public long baseDealy = 100l;
	private int status;

	float MAX_ROANGLE = 120;
	float MIN_ROANGLE = 0;

	/**
	 * Holds WALK or REMOTE_ATTACK; onUpdate turns it into the animation to play.
	 */
	private int attackState;
	public Hero hero;
	/**
	 * hp is the maximum taken from hero at construction; curHp is kept between 0 and hp.
	 */
	private int hp;
	private int curHp;
	Random random;
	/**
	 * Frame indices recorded while attack is held; the last entry detects the wrap back to frame 0
	 * that triggers the shoot sound.
	 */
	private List<Integer> frameIndexs;
	private List<Integer> jinzhanIndexs;

	private WorldListener worldListener;

	/**
	 * Last frame of the remote animation, chosen from the user-info profession rather than from
	 * hero.
	 */
	private int tempRemoteFrame;

	// Random attack offset assigned to each monster
	public Map<MonsterAction, float[]> pointMap;
	private Map<Integer, SkillAction> skillMap;
    
	private int index;
	private int savingStep;
	public RoleAction(Hero hero) {
		// Path and atlas region are "rw" plus profession+1, e.g. profession 0 uses "rw1".
		super(PubAssets.pathMap.get("rw" + (hero.getUser_profession() + 1)),
				PubAssets.atlas_rw.findRegion("rw"
						+ (hero.getUser_profession() + 1)));
		this.hero = hero;
		hp = hero.hp;
		curHp = hp;
		if(hero.getUser_profession()==3)
			setScale(0.75f);
		random = new Random();
		frameIndexs = new ArrayList<Integer>();
		jinzhanIndexs = new ArrayList<Integer>();
		Singleton.getIntance().getHero();
		int profession = Singleton.getIntance().getUserInfo().getUser_profession();
		switch (profession) {
		case 0:
		case 3:
			tempRemoteFrame = 5;
			break;
		case 1:
			tempRemoteFrame = 6;
			break;
		case 2:
			tempRemoteFrame = 7;
			break;
		}
		pointMap = new HashMap<MonsterAction, float[]>();
		skillMap = new HashMap<Integer, SkillAction>();
		setStated(WALK);
	}
	/**
	 * Fraction added to 1 in normalFire damage; set by skill 3 and reset to 0 when the skill ends.
	 */
	private float attackBonus;
	private long lastTime;
    boolean guide;
	@Override
	public void act(float delta) {
		super.act(delta);
		// While guide is set, a volley fires every 500 ms or more, with six bullets at x 80 and y
		// 160, 110, 60, 10, -40, -90.
		if(guide && status!=DEAD){
			long cur = System.currentTimeMillis();
			if(cur - lastTime > 500){
				PubAssets.soundPool.play(PubAssets.sound_xuligongji);
				int profession = hero.getUser_profession();
				float y = 160;
				for(int i = 0;i<6;i++){
					normalFire(BulletType.valueOf("brw"+(profession+1)+"1"), 80f, y);
					y-=50;
				}
				index++;
				// After 12 volleys (about 6 s), the charge state is reset, speed is restored and
				// the world is notified.
				if(index==12){
					guide = false;
					index = 0;
					savingStep = 0;
					attackState = 0;
					setSpeed(baseDealy);
					worldListener.savingAttackEnd();
				}
				lastTime = cur;
			}
		}else if(guide && status==DEAD){
			setStated(DEAD);
		}
		
	}

	@Override
	public void attack() {
		attackState = REMOTE_ATTACK;
	}

	@Override
	public void attackEnd() {
		attackState = WALK;
	}

	@Override
	public void equipSkill(int skillId, SkillAction skillAction) {
		// Only the first SkillAction for each id is kept; later calls with the same id are
		// ignored.
		synchronized (skillMap) {
			if (!skillMap.containsKey(skillId)) {
				skillMap.put(skillId, skillAction);
				// Clears the effect each skill granted when it ends: wudi for skill 1, attackBonus
				// for skill 3.
				skillAction.setListener(new SkillEndListener() {
					@Override
					public void wudiend() {
						wudi = false;
					}

					@Override
					public void jiagongend() {
						attackBonus = 0;
					}

					@Override
					public void jiaxueend() {
					}
				});
				// Centers the skill actor on the role with offsets per skill; e.g. skill 3 sits 10
				// px left of and 80 px below center.
				switch (skillId) {
				case 1:
					if(hero.getUser_profession()==3){
						skillAction.setPosition((getWidth() - skillAction.getWidth()) / 2-40, (getHeight() - skillAction.getHeight()) / 2 + 80);
						skillAction.setScale(1.3f);
					}else if(hero.getUser_profession()==2){
						skillAction.setPosition((getWidth() - skillAction.getWidth()) / 2 - 20, (getHeight() - skillAction.getHeight()) / 2 + 60);
					}else{
						skillAction.setPosition((getWidth() - skillAction.getWidth()) / 2 -10, (getHeight() - skillAction.getHeight()) / 2 + 30);
					}
					break;
				case 2:
					skillAction.setPosition(
							(getWidth() - skillAction.getWidth()) / 2 - 10,
							(getHeight() - skillAction.getHeight()) / 2 );
					break;
				case 3:
					skillAction.setPosition((getWidth() - skillAction.getWidth()) / 2 - 10, (getHeight() - skillAction.getHeight()) / 2  - 80);
					break;
				}
				addActor(skillAction);
			}
		}

	}

	/**
	 * Picks a point once per monster on a radius-100 circle at an angle in [-60, 60) degrees and
	 * reuses it after that; an angle of 0 gives (100, 0).
	 */
	public float[] getAttackPoint(MonsterAction monster) {
		float[] point = pointMap.get(monster);
		if (point == null) {
			float r = random.nextFloat() * 120 - 60;
			point = new float[] {
					(float) (100 * Math.cos(r * Math.PI / 180)),
					(float) (100 * Math.sin(r * Math.PI / 180)) };
			pointMap.put(monster, point);
		}
		return point;
	}
	
	public void injured(int value) {
		// Damage is ignored once no monsters remain.
		if(worldListener.monsterActionsCount()==0)
			return;
		// Damage is value²/(value+defense), so value 100 against defense 100 removes 10000/200 =
		// 50.
		curHp -= value*value/(value+hero.getDefense());
		if(curHp<=0){
			curHp = 0;
			status = DEAD;
		}
		worldListener.updateRoleInfo(curHp*1f/hp);
	}
	
	@Override
	public void keyboardMove(Vector2 p) {
		if(status!=DEAD){
		    // lb and rb bound x on the left and right, and lt and rt bound y on the bottom and
		    // top, measured from the stage edges.
		    float rb = 0,rt=0,lb=0,lt=0;
		    switch(hero.getUser_profession()){
		    case 0:
		    	rb = 90; 
		    	lb = 60;
		    	rt = 120;
		    	lt = 20;
		    	break;
		    case 1:
		    	rb = 90; 
		    	lb = 60;
		    	rt = 90;
		    	lt = 20;
		    	break;
		    case 2:
		    	rb = 140; 
		    	lb = 90;
		    	rt = 160;
		    	lt = 10;
		    	break;
		    case 3:
		    	rb = 120; 
		    	lb = 110;
		    	rt = 150;
		    	lt = 10;
            break;
		    }
			float offsetX = p.x*moveSpeed*Gdx.graphics.getDeltaTime();
			float offsetY = p.y*moveSpeed*Gdx.graphics.getDeltaTime();
			
			float posX;
			float posY;
			// Caps the step so it stops at the margin; at x 70 with lb 60, a step of -15 becomes
			// max(-10, -15) = -10, ending at 60.
			if(p.x<0){
				posX = Math.max(lb-getX(),offsetX);
			}else {
				posX = Math.min(worldListener.getStageSize()[0]-rb-getX(),offsetX);
			}
			if(p.y<0){
				posY = Math.max(lt-getY(),offsetY);
			}else {
				posY = Math.min(worldListener.getStageSize()[1]-rt-getY(),offsetY);
			}
			setPosition(getX()+posX, getY()+posY);
			ismove = true;
		}else{
			ismove = false;
		}
	}	
	@Override
	public void keyboardStop() {
		ismove = false;
	}
	
	public void normalFire(BulletType bulletType,float x,float y) {
		Bullet bullet = new Bullet(bulletType, true, new Vector2(
				1, 0));
		bullet.setDead(false);
		// Damage is attack times (1 + attackBonus); attack 200 with a bonus of 0.25 gives 250.
		int hurt = (int)(hero.getAttack()*(attackBonus+1));
		bullet.setHurt(hurt);
		switch(hero.getUser_profession()){
		case 3:
			y+=45;
			break;
		}
		bullet.setPosition(getX() + x, getY() + y);
		worldListener.addBulletToWorld(bullet);
	}

	@Override
	protected void onUpdate(float delta, int type, int index,
			int animationSize, boolean hitting) {
		boolean lastFrame = animationSize - 1 == index;
		// The two blocks play the shoot sound when a held attack animation wraps to frame 0 from
		// tempRemoteFrame (remote) or from 3 (melee); clearing the list at more than 30 entries
		// keeps it bounded.
		if (frameIndexs.size() > 0 && VirtualKeyboard.isAttack() && VirtualKeyboard.isFirstAttack!=0) {
			if (type == REMOTE_ATTACK
					&& frameIndexs.get(frameIndexs.size() - 1) == tempRemoteFrame
					&& index == 0) {
				PubAssets.soundPool.play(PubAssets.sound_shoot);
			}
			if (frameIndexs.size() > 30) {
				frameIndexs.clear();
			}
		}
		if (frameIndexs.size() > 0 && VirtualKeyboard.isAttack() && VirtualKeyboard.isFirstAttack!=0) {
			if (type == MELEE_ATTACK
					&& frameIndexs.get(frameIndexs.size() - 1) == 3
					&& index == 0) {
				PubAssets.soundPool.play(PubAssets.sound_shoot);
			}
			if (frameIndexs.size() > 30) {
				frameIndexs.clear();
			}
		}
		if (VirtualKeyboard.isAttack()) {
			frameIndexs.add(index);
		}
		// When dead, the game is marked lost and the body drifts 2 px right and 10 px down per
		// update until it falls below -height-50, then roleDeaded fires.
		if(status == DEAD){
			CoreScreen.setWin(false);
			setStated(DEAD);
			setPosition(getX()+2, getY()-10);
			if(getY()<-getHeight()-50){
				worldListener.roleDeaded();
			}
		}else{
			switch (attackState) {
			case REMOTE_ATTACK:
				if(worldListener.meleeTarget()!=null){
					jinzhanIndexs.add(index);
					setStated(MELEE_ATTACK);
					break;
				}else{
					// Remote attack runs at baseSpeed times 1.
					setStated(REMOTE_ATTACK, 1);
				}
				break;
			// Other states finish their animation before returning to walk.
			default:
				if(!lastFrame)
					break;
				setStated(WALK);
				break;
			}
		}
		if (hitting) {
			switch (type) {
			case REMOTE_ATTACK:
				// The remote hit happens on frame 3; a charged attack calls setSpeed(-1) and hands
				// off to the volleys in act instead of firing once.
				if (frameIndex == 3) {
					if(savingStep == SAVING_ATTACK){
						setSpeed(-1);
						guide = true;
						break;
					}
					normalFire(BulletType.valueOf("brw"+(hero.getUser_profession()+1)+"1"), 80, 40);
				}
				break;
			case MELEE_ATTACK:
				if (worldListener != null && worldListener.meleeTarget() != null) {
					// Melee damage uses the raw attack, without attackBonus.
					worldListener.meleeTarget().injured(hero.getAttack());
				}
				break;
			}
		}
	}

	@Override
	public void releaseSkill(int skillId, Skill skill) {
		if (skillMap.containsKey(skillId)) {
			
			// Ids not equipped are ignored; init restarts the equipped skill actor.
			skillMap.get(skillId).init();
			switch (skillId) {
			case 1:
				wudi = true;
				break;
			case 2:
				// Heals restore percent of max HP, e.g. restore 30 with hp 1000 adds 300, capped
				// at hp.
				curHp += hp*skill.getRestore()*1f/100;
				if(curHp>hp){
					curHp = hp;
				}
				worldListener.updateRoleInfo(curHp*1f/hp);
				break;
			case 3:
				// addattack 20 becomes a bonus of 0.2.
				attackBonus = skill.getAddattack()*1f/100;
				break;
			}
		}
	}

	@Override
	public void setPause(boolean pause) {
		Iterator<SkillAction> itr = skillMap.values().iterator();
		while (itr.hasNext()) {
			SkillAction action = itr.next();
			// Only visible skill actors are paused or resumed.
			if (action.isVisible()) {
				action.setPause(pause);
			}
		}
	}

	/**
	 * Switches to the given animation state.
	 * 
	 * @param stated
	 */
	public void setStated(int stated) {
		setStated(stated, 0);
	}
	
	public void setStated(int stated , float am){
		// Reselecting the current state does nothing, so the animation and speed are not
		// restarted.
		if (this.stated != stated) {
			this.stated = stated;
			if(am>0){
				setSpeed((long)(baseSpeed*am));
			}else{
				setSpeed(baseDealy);
			}
			playAction(stated);
		}
	}
	
	public void setWorldListener(WorldListener worldListener) {
		this.worldListener = worldListener;
	}

	public void savingSkill() {
		// Requests a remote attack and marks its next hit as charged.
		attackState = REMOTE_ATTACK;
		savingStep = SAVING_ATTACK;
	}
	public boolean wudi;
	public int stated;

}
