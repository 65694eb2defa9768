/*
 * Fires one bullet per shot, typed by "b" plus its code, so code z3 gives bz3. valueOf throws if
 * no such type exists.
 */
package org.evdevel.ssfm.monster;

import com.badlogic.gdx.math.Vector2;

import org.evdevel.ssfm.actor.Bullet;

public class AloneMonster extends BulletMonster {

	private Bullet.BulletType type;

	public AloneMonster(String code) {
		super(code);
		type = Bullet.BulletType.valueOf("b" + code);
	}

	@Override
	public void fire(Vector2 dir, float x, float y) {
		super.fireBullets(type, dir, x, y);

	}

}
