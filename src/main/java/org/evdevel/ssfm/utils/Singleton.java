/*
 * Holds shared game state (hero, user info, current map and section, pause flag, volume levels, a
 * title string and daily task info) in one instance reached through getIntance(). Callers share it
 * by reading and writing through the getters and setters. randomIndex is public and is written by
 * both drawRandomIndex() and setCurMapIndex(), so whichever ran last decides its value.
 */
package org.evdevel.ssfm.utils;

import java.util.Random;

import org.evdevel.ssfm.entity.DayTaskInfo;
import org.evdevel.ssfm.entity.Hero;
import org.evdevel.ssfm.entity.UserInfo;

public class Singleton {
	private static final Singleton singleton = new Singleton();
	private Hero hero;
	private UserInfo userInfo;
	private boolean isMenuToShop;
	//是否为暂停
	private boolean pause;
	private int curSectionIndex;
	private int curMapIndex;
	public int randomIndex;
	
	private float lastMusic;
	private float lastSound;
	
	public String chenghao;

	/**
	 * effect starts at 1f, while the other floats start at 0 until set.
	 */
	private float effect = 1f;
	public DayTaskInfo dayTaskInfo;

	private Singleton() {

	}

	public static Singleton getIntance() {
		// singleton is assigned when the class is initialised, so callers receive the same
		// instance each time.
		return singleton == null ? new Singleton() : singleton;
	}

	public String getChenghao() {
		return chenghao;
	}

	public int getCurMapIndex() {
		return curMapIndex;
	}

	public int getCurSectionIndex() {
		return curSectionIndex;
	}

	public DayTaskInfo getDayTaskInfo() {
		return dayTaskInfo;
	}

	public float getEffect() {
		return effect;
	}

	public Hero getHero() {
		return hero;
	}

	public float getLastMusic() {
		return lastMusic;
	}

	public float getLastSound() {
		return lastSound;
	}
	
	/**
	 * Stores a new value from 0 to 5 in randomIndex.
	 */
	public void drawRandomIndex() {
		randomIndex = new Random().nextInt(6);
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public boolean isMenuToShop() {
		return isMenuToShop;
	}

	public boolean isPause() {
		return pause;
	}

	public void setChenghao(String chenghao) {
		this.chenghao = chenghao;
	}

	public void setCurMapIndex(int curMapIndex) {
		this.curMapIndex = curMapIndex;
		// Setting the map also overwrites randomIndex: setCurMapIndex(3) leaves randomIndex at 3
		// until drawRandomIndex() runs.
		randomIndex = curMapIndex;
	}

	public void setCurSectionIndex(int curSectionIndex) {
		this.curSectionIndex = curSectionIndex;
	}

	public void setDayTaskInfo(DayTaskInfo dayTaskInfo) {
		this.dayTaskInfo = dayTaskInfo;
	}

	public void setEffect(float effect) {
		this.effect = effect;
	}

	public void setHero(Hero hero) {
		this.hero = hero;
	}

	public void setLastMusic(float lastMusic) {
		this.lastMusic = lastMusic;
	}

	public void setLastSound(float lastSound) {
		this.lastSound = lastSound;
	}

	public void setMenuToShop(boolean isMenuToShop) {
		this.isMenuToShop = isMenuToShop;
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	
}
