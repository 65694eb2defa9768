/*
 * Bullet monster whose fire spawns one LightBullet 510 units left of itself, ignoring the given
 * direction and point, with its monster's attack as damage.
 */
package org.evdevel.ssfm.monster;

import com.badlogic.gdx.math.Vector2;

import org.evdevel.ssfm.action.LightBullet;

public class LaserLightMonster extends BulletMonster {

	public LaserLightMonster(String name) {
		super(name);
	}

	public void fire(Vector2 direction, float x, float y) {
		LightBullet bullet =new LightBullet();
		bullet.setDead(false);
		bullet.setPosition(getX() -510, getY() + bullet.getHeight() / 2 + 50);
		bullet.setHurt(monster.getAttack());
		worldListener.addBulletToWorld(bullet);
	}
}
