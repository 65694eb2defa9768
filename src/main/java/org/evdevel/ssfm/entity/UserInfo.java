/*
 * Mutable player profile that Hero extends. It carries identity, win and loss counts, both
 * currencies, progress, profession, level and remaining challenges. Every field is public and each
 * accessor reads or writes exactly one field, so nothing keeps values consistent or in range.
 * Hero.init reads user_profession and user_level to pick its base stats.
 */
package org.evdevel.ssfm.entity;

/**
 * 用户信息
 */
public class UserInfo {
	public String user_loginname;// 登录名
	public int user_id;// ID
	public int user_win;// 胜点
	public int user_lose;// 败点
	public String user_nickname;// 玩家名字
	public int user_energy;// 战力
	public int user_hcoin;// 金币
	public int user_mcoin;// 点券
	public int user_isteach;// 是否是新手
	/**
	 * This and user_exp start at zero explicitly. Every other int field is also zero by Java's
	 * default, so a new object has no currency, level or progress.
	 */
	public int user_max_task = 0;// 历史最大关卡数
	public int user_exp = 0;// 本级已经获得的经验
	public int user_vip;// VIP等级
	public int user_progress;
	/**
	 * Together with user_level this forms the role-table key profession*50+level in Hero.init. For
	 * example, profession 1 at level 3 gives key 53.
	 */
	public int user_profession;
	public int user_level;
	public int remain_times;// 剩余挑战次数
	
	/**
	 * Its accessors use the boolean bean form isMall and setMall rather than a get prefix.
	 */
	public boolean isMall;

	public boolean isMall() {
		return isMall;
	}

	public void setMall(boolean isMall) {
		this.isMall = isMall;
	}

	public int getRemain_times() {
		return remain_times;
	}

	public int getUser_energy() {
		return user_energy;
	}

	public int getUser_exp() {
		return user_exp;
	}

	public int getUser_hcoin() {
		return user_hcoin;
	}

	public int getUser_id() {
		return user_id;
	}

	public int getUser_isteach() {
		return user_isteach;
	}

	public int getUser_level() {
		return user_level;
	}

	public String getUser_loginname() {
		return user_loginname;
	}

	public int getUser_lose() {
		return user_lose;
	}

	public int getUser_max_task() {
		return user_max_task;
	}

	public int getUser_mcoin() {
		return user_mcoin;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public int getUser_profession() {
		return user_profession;
	}

	public int getUser_progress() {
		return user_progress;
	}

	public int getUser_vip() {
		return user_vip;
	}

	public int getUser_win() {
		return user_win;
	}

	public void setRemain_times(int remain_times) {
		this.remain_times = remain_times;
	}

	public void setUser_energy(int user_energy) {
		this.user_energy = user_energy;
	}

	public void setUser_exp(int user_exp) {
		this.user_exp = user_exp;
	}

	public void setUser_hcoin(int user_hcoin) {
		this.user_hcoin = user_hcoin;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setUser_isteach(int user_isteach) {
		this.user_isteach = user_isteach;
	}

	public void setUser_level(int user_level) {
		this.user_level = user_level;
	}

	public void setUser_loginname(String user_loginname) {
		this.user_loginname = user_loginname;
	}

	public void setUser_lose(int user_lose) {
		this.user_lose = user_lose;
	}

	public void setUser_max_task(int user_max_task) {
		this.user_max_task = user_max_task;
	}

	public void setUser_mcoin(int user_mcoin) {
		this.user_mcoin = user_mcoin;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public void setUser_profession(int user_profession) {
		this.user_profession = user_profession;
	}

	public void setUser_progress(int user_progress) {
		this.user_progress = user_progress;
	}

	public void setUser_vip(int user_vip) {
		this.user_vip = user_vip;
	}

	public void setUser_win(int user_win) {
		this.user_win = user_win;
	}
}
