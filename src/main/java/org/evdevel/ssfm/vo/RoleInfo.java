/*
 * Holds the base stats of a role at one level: attack, defence and hp, keyed by an id that
 * combines profession and level.
 */
package org.evdevel.ssfm.vo;

/**
 * 角色每一级的基础属性; id = profession * 50 + level.
 */
public class RoleInfo {
	/**
	 * For example, profession 2 at level 10 gives id 2 * 50 + 10 = 110.
	 */
	public int id;
	public int type;// 13-16 对应职业 0-3
	public int attack;
	public int def;
	public int hp;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getAttack() {
		return attack;
	}

	public void setAttack(int attack) {
		this.attack = attack;
	}

	public int getDef() {
		return def;
	}

	public void setDef(int def) {
		this.def = def;
	}

	public int getHp() {
		return hp;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}
}
