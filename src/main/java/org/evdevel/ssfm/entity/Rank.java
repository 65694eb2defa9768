/*
 * Holds a player's nickname, win and loss counts and energy, the same-named subset of UserInfo
 * fields. Its accessors only read and write the public fields.
 */
package org.evdevel.ssfm.entity;

public class Rank{
	public String user_nickname;
	public int user_win;
	public int user_lose;
	public int user_energy;

	public int getUser_energy() {
		return user_energy;
	}
	
	public int getUser_lose() {
		return user_lose;
	}
	
	public String getUser_nickname() {
		return user_nickname;
	}
	
	public int getUser_win() {
		return user_win;
	}
	
	public void setUser_energy(int user_energy) {
		this.user_energy = user_energy;
	}
	
	public void setUser_lose(int user_lose) {
		this.user_lose = user_lose;
	}
	
	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}
	
	public void setUser_win(int user_win) {
		this.user_win = user_win;
	}

}
