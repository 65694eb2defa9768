/*
 * Adds attack and defence values to the shared Equipment fields for weapons and armour.
 */
package org.evdevel.ssfm.vo;

/**
 * 武器和防具
 */
public class Weapon extends Equipment {
	public int attack;// 攻击力
	public int defense;// 防御力

	public int getAttack() {
		return attack;
	}

	public void setAttack(int attack) {
		this.attack = attack;
	}

	public int getDefense() {
		return defense;
	}

	public void setDefense(int defense) {
		this.defense = defense;
	}
}
