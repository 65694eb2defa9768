/*
 * Combines a UserInfo profile with equipment ids and derived combat stats. Callers set weapon,
 * armor, ji1 to ji3, user_profession and user_level, then call init. init resolves each id through
 * the shared equipment map and fills attack, defense and hp from the role table plus gear. Before
 * init runs, the Equipment fields are null and attack, defense and hp hold only what was set
 * directly.
 */
package org.evdevel.ssfm.entity;

import java.sql.Timestamp;

import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.vo.Equipment;
import org.evdevel.ssfm.vo.Weapon;

public  class Hero extends UserInfo{

	public int id;
	public int isFriend;
	public String message;
	public Timestamp time;
	public int weapon;
	public int armor;
	public int ji1;
	public int ji2;
	public int ji3;

	public int getArmor() {
		return armor;
	}

	public int getAttack() {
		return attack;
	}

	public int getDefense() {
		return defense;
	}

	public int getId() {
		return id;
	}

	public int getIsFriend() {
		return isFriend;
	}

	public int getJi1() {
		return ji1;
	}

	public int getJi2() {
		return ji2;
	}

	public int getJi3() {
		return ji3;
	}

	public String getMessage() {
		return message;
	}

	public Timestamp getTime() {
		return time;
	}

	public int getWeapon() {
		return weapon;
	}

	public Equipment weaponEquipment;
	public Equipment armorEquipment;
	public Equipment ji1Equipment;
	public Equipment ji2Equipment;

	public Equipment ji3Equipment;

	/**
	 * init recomputes these, so values from setAttack or setDefense last only until the next init
	 * call.
	 */
	public int attack;
	public int defense;
	public int hp;
	
	public void init(){
		//武器
		weaponEquipment = PubAssets.equipments.getEquipMap().get(weapon);
		//护甲
		armorEquipment = PubAssets.equipments.getEquipMap().get(armor);
		// The ji1 to ji3 entries are looked up the same way but feed no stat in this method.
		ji1Equipment = PubAssets.equipments.getEquipMap().get(ji1);
		ji2Equipment = PubAssets.equipments.getEquipMap().get(ji2);
		ji3Equipment = PubAssets.equipments.getEquipMap().get(ji3);
		//攻击等于职业等级对应的基础攻击+武器攻击
		//职业（基本职业）+等级對應的屬性
		attack=0;
		//英雄的基本信息攻击
		attack+=PubAssets.roles.getRolesMap().get(getUser_profession()*50+getUser_level()).getAttack();
		// The weapon entry must be found and be a Weapon, or this line throws before defense and
		// hp are set.
		attack+=((Weapon)weaponEquipment).getAttack();
		//防御等于职业等级对应的基础防御+防具防御
		defense=0;
		// Role stats are keyed by profession*50+level, so profession 2 at level 7 reads key 107.
		// Keys stay distinct across professions only while level is below 50.
		defense+=PubAssets.roles.getRolesMap().get(getUser_profession()*50+getUser_level()).getDef();
		// The armor entry is also read through the Weapon type, so the object stored under the
		// armor id must be a Weapon instance for the cast to succeed.
		defense+=((Weapon)armorEquipment).getDefense();
		hp=PubAssets.roles.getRolesMap().get(getUser_profession()*50+getUser_level()).getHp();
	}

	public void setArmor(int armor) {
		this.armor = armor;
	}

	public void setAttack(int attack) {
		this.attack = attack;
	}

	public void setDefense(int defense) {
		this.defense = defense;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}

	public void setJi1(int ji1) {
		this.ji1 = ji1;
	}

	public void setJi2(int ji2) {
		this.ji2 = ji2;
	}

	public void setJi3(int ji3) {
		this.ji3 = ji3;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTime(Timestamp time) {
		this.time = time;
	}

	public void setWeapon(int weapon) {
		this.weapon = weapon;
	}
}
