/*
 * Base for small monsters that spawn off-screen at the top, right or bottom and glide at 50 units
 * per second to a random waiting point on the right part of the screen. When they arrive, the
 * subclass's reachTarget action runs.
 */
package org.evdevel.ssfm.monster;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

import java.util.Random;

/**
 * 小怪
 * 
 * 
 */
public abstract class LittleMonster extends MonsterAction {
	protected Random random = new Random();
	protected float waitY;
	protected float waitX;
	/**
	 * 小怪随机出现在上，右，下，三个方向
	 */
	public LittleMonster(String name) {
		super(name);
		switch (random.nextInt(3)) {
		case 0:// 上
			// Top entry: waitX = x - (540 - waitY) gives a 45-degree path down and to the left,
			// and keeping waitY at or above leadY keeps waitX at or above 420.
			float x = random.nextFloat() * (540 - (int) getHeight()) + 420 + getHeight();
			setPosition(x, 540);
			float leadY = 540 - (getX() - 420);
			leadY = leadY > 0 ? leadY : 0;
			waitY = random.nextFloat() * (540 - getHeight() - leadY) + leadY;
			waitX = waitY - (540 - x);
			break;
		case 1:// 右
			x = 960 + getWidth();
			float y = random.nextInt(540);
			y = y > (540 - getHeight()) ? 540 - getHeight() : y;
			setPosition(x, y);
			waitX = random.nextInt(540) + 420;
			if (waitX > 960 - getWidth()) {
				waitX = 960 - getWidth();
			}
			waitY = getY();
			break;
		case 2:// 下
			x = random.nextFloat() * (540 - getHeight()) + 420 + getHeight();
			y = -getHeight();
			setPosition(x, y);
			float iw = 0;
			float taiw = getX() - 420 - getHeight();
			iw = (taiw < (540 - getHeight()) ? taiw : 540 - getHeight());
			waitY = random.nextFloat() * iw;
			// Bottom entry mirrors this, with a path that rises at 45 degrees to the left.
			waitX = x + y - waitY;
			break;
		}
		float distance = (float) Math.sqrt((waitX - getX()) * (waitX - getX()) + (waitY - getY()) * (waitY - getY()));
		addAction(Actions.sequence( 
				Actions.moveTo(waitX, waitY, distance / 50),
				reachTarget()));
	}

	/**
	 * 达到边界
	 */
	public abstract RunnableAction reachTarget();
}
