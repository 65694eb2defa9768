/*
 * Holds one monster's stats as public int fields plus a text code, each with a plain getter and
 * setter.
 */
package org.evdevel.ssfm.vo;

public class Monster {
	public int id;
	public String code;
	public int attack;
	public int defense;
	public int hp;
	public int dropmcoin;
	public int experience;
	public int getAttack() {
		return attack;
	}
	public String getCode() {
		return code;
	}
	public int getDefense() {
		return defense;
	}
	public int getDropmcoin() {
		return dropmcoin;
	}
	public int getExperience() {
		return experience;
	}
	public int getHp() {
		return hp;
	}
	public int getId() {
		return id;
	}
	public void setAttack(int attack) {
		this.attack = attack;
	}
	/**
	 * Monsters keys its map by code, so two monsters sharing a code keep only the later one.
	 */
	public void setCode(String code) {
		this.code = code;
	}
	public void setDefense(int defense) {
		this.defense = defense;
	}
	public void setDropmcoin(int dropmcoin) {
		this.dropmcoin = dropmcoin;
	}
	public void setExperience(int experience) {
		this.experience = experience;
	}
	public void setHp(int hp) {
		this.hp = hp;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	
}
