/*
 * Base for every enemy actor. It loads the animation and stats, tracks health and a WALK, ATTACK
 * or DEAD state, and sends target lookups, energy and kills through the WorldListener, which must
 * be set before updates or injuries run. One constructor reads stats from a monster table for the
 * current map and section; the other copies a Hero's stats and mirrors the sprite.
 */
package org.evdevel.ssfm.monster;

import com.evdevel.gdx.core.interfaces.WorldListener;

import org.evdevel.ssfm.actor.ArticleBlood;
import org.evdevel.ssfm.assets.LoadFightingAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.editor.ArcticAction;
import org.evdevel.ssfm.entity.Hero;
import org.evdevel.ssfm.role.RoleAction;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.vo.Monster;

/**
 * 怪物
 * 
 * 
 */
public abstract class MonsterAction extends ArcticAction {

	public static final int WALK = 0;
	public static final int ATTACK = 1;
	public static final int DEAD = 2;
	private MonsterAction monsterAction;
	public ArticleBlood articleBlood;

	protected WorldListener worldListener;
	public Monster monster;
	public int hp;
	public int attack;
	public int defense;
	protected int baseSpeed = 100;
	protected int stated;// 当前状态
	public int curHp;
	protected boolean isDead;

	public MonsterAction(String name) {
		super(PubAssets.pathMap.get(name), LoadFightingAssets.atlas_gw
				.findRegion(name));
		monsterAction = this;
		if (monsterAction instanceof BossMonster) {
			articleBlood = new ArticleBlood(LoadFightingAssets.atlas_core
					.findRegion("13"), LoadFightingAssets.atlas_core
					.findRegion("14"));
			articleBlood.setPosition(getX() - 110, getY() + getHeight() + 30);
			addActor(articleBlood);
			articleBlood.setVisible(true);
		}
		String mon = name.substring(0, 1);
		// The key is the name's first character plus the 1-based map and section numbers; for
		// example, name "g5" with map index 0 and section index 2 gives "g13".
		monster = PubAssets.monsters.getMonsterMap().get(mon+ (Singleton.getIntance().getCurMapIndex() + 1)+ (Singleton.getIntance().getCurSectionIndex() + 1));
		hp = monster.getHp();
		curHp = hp;
		attack = monster.getAttack();
		defense = monster.getDefense();
	}

	public MonsterAction(Hero hero) {// 对手
		super(PubAssets.pathMap.get("rw" + (hero.getUser_profession() + 1)),
				PubAssets.atlas_rw.findRegion("rw"+(hero.getUser_profession()+1)));
		setScaleX(-1);
		hp = hero.hp;
		curHp = hp;
		attack = hero.attack;
		defense = hero.defense;

	}

	@Override
	public void act(float delta) {
		// Skips the whole act step while the game is paused.
		if (!Singleton.getIntance().isPause())
			super.act(delta);
	}

	public void dead() {
		isDead = true;
		setStated(DEAD);
	}

	protected RoleAction findTarget() {
		return worldListener.findTarget();
	}
	public Monster getMonster() {
		return monster;
	}

	/**
	 * 受伤
	 */
	public void injured(int hurt) {
		// Damage is hurt squared divided by defense plus hurt, in integer math; for example, hurt
		// 20 and defense 30 give 400 / 50 = 8.
		curHp -= (hurt * hurt) / (monster.getDefense() + hurt);
		// Death triggers when hp drops to 0 or below.
		if (curHp <= 0) {
			curHp = 0;
			dead();
		}
		// Only bosses own a health bar.
		if (monsterAction instanceof BossMonster) {
			articleBlood.setPercent((curHp * 1.0f) / monster.getHp());
		}
		worldListener.addEnergy();
	}

	public boolean isDead() {
		return isDead;
	}

	public void setStated(int stated) {
		// Restarts the animation only on a real change, so repeated calls on each update keep the
		// current animation playing.
		if (this.stated != stated) {
			this.stated = stated;
			playAction(stated);
		}
	}

	/**
	 * 世界监听
	 */
	public void setWorldListener(WorldListener worldListener) {
		this.worldListener = worldListener;
	}
}
