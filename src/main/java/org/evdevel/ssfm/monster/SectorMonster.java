/*
 * Bullet monster whose fire spreads five bullets of its own type in a fan around the given
 * direction.
 */
package org.evdevel.ssfm.monster;

import com.badlogic.gdx.math.Vector2;

import org.evdevel.ssfm.actor.Bullet;

/**
 * 扇形攻击
 * 
 * 
 */
public class SectorMonster extends BulletMonster {

	private Bullet.BulletType type;

	public SectorMonster(String name) {
		super(name);
		// The bullet type name is "b" plus the monster name.
		type = Bullet.BulletType.valueOf("b"+name);
	}

	@Override
	public void fire(Vector2 direction, float x, float y) {
		// The angles step through 60, 30, 0, -30 and -60 degrees.
		int jiaodu = 60;
		for (int i = 0; i < 5; i++) {
			Vector2 direction2 = new Vector2(direction.x, direction.y);
			direction2.nor();
			direction2.rotate(jiaodu);
			super.fireBullets(type, direction2, x, y);
			jiaodu -= 30;
		}

	}
}
