/*
 * An Equipment kind that adds four int values, each a public field with a getter. This lets parse
 * conditions name them, as in "cd<":5.
 */
package org.evdevel.ssfm.vo;

public class Skill extends Equipment {
	public int cd;// 冷却时间
	public int invincible;// 无敌时间
	public int addattack;// 增加攻击力
	public int restore;
	public int getAddattack() {
		return addattack;
	}

	public int getCd() {
		return cd;
	}

	public int getInvincible() {
		return invincible;
	}
	public int getRestore() {
		return restore;
	}
	public void setAddattack(int addattack) {
		this.addattack = addattack;
	}

	public void setCd(int cd) {
		this.cd = cd;
	}

	public void setInvincible(int invincible) {
		this.invincible = invincible;
	}
	public void setRestore(int restore) {
		this.restore = restore;
	}


}
