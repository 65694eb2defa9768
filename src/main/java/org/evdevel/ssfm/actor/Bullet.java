/*
 * Defines a projectile actor that moves a fixed step per act call along its direction vector and
 * stops moving and drawing once it leaves the stage horizontally. Each BulletType carries its step
 * speed and selects the atlas region to draw, and the sign of the direction's x sets mirroring.
 * The good flag and the hurt value are only stored here for callers to read.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.evdevel.ssfm.assets.LoadFightingAssets;

/**
 * 子弹
 * 
 */
public class Bullet extends Actor {
	/**
	 * Speed is a step per act call, multiplied by the direction: brw11 with (1, 0) moves 50 per
	 * call.
	 */
	public enum BulletType {
		brw11(50),brw21(50),brw31(50),brw41(50),
		brw12(3),brw22(3),brw32(3),brw42(3),
		bz3(3), bz4(3),bz5(3), bz6(3), bz9(3), bz10(3),
		bb1(3), bb2(3), bb3(3), bb4(3) ,bb5(3) ,bb6(3),
		brw13(3),brw23(3),brw33(3),brw43(3);

		private int speed;

		BulletType(int speed) {
			setSpeed(speed);
		}

		private void setSpeed(int speed) {
			this.speed = speed;
		}

		public static int getValues(BulletType bt) {
			return bt.speed;
		}
	}

	private boolean good;
	private BulletType type;
	private Vector2 vector2;
	protected boolean dead;
	private TextureRegion bul;

	protected int hurt;
	

	public Bullet() {
	}

	public Bullet(BulletType type, boolean good, Vector2 vector2) {
		this.good = good;
		this.type = type;
		this.vector2 = vector2;
		//根据飞行方向设置绘制朝向
		setScaleX((vector2.x< 0)? -1: 1);
		
		// The brw13 to brw43 types reuse the brw11 to brw41 images; every other type uses its own
		// name as the region name.
		String bulName = type == BulletType.brw13? "brw11": type == BulletType.brw23? "brw21": type ==  BulletType.brw33? "brw31": type ==  BulletType.brw43? "brw41" :type.name();
		bul = LoadFightingAssets.atlas_core.findRegion(bulName);
		setSize(bul.getRegionWidth(), bul.getRegionHeight());
	}
	
	public Bullet(BulletType type, boolean good, Vector2 vector2, boolean bo) {
		this.good = good;
		this.type = type;
		this.vector2 = vector2;
		//根据飞行方向设置绘制朝向
		setScaleX((vector2.x < 0)? 1: -1);
		
		String bulName = type == BulletType.brw13? "brw11": type == BulletType.brw23? "brw21": type ==  BulletType.brw33? "brw31": type ==  BulletType.brw43? "brw41" :type.name();
		bul = LoadFightingAssets.atlas_core.findRegion(bulName);
		setSize(bul.getRegionWidth(), bul.getRegionHeight());
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (!dead) {
			// Steps per call, not per second, since delta is not used.
			setPosition(getX() + BulletType.getValues(type) * vector2.x, getY()
					+ BulletType.getValues(type) * vector2.y);
			
			//出边界消除子弹 飞出的
			if(getX() > getStage().getWidth() + 20 || getX() < 0 - getWidth() - 20){
				dead = true;
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (!dead){
			// The origin is the center, so scaleX -1 mirrors the image in place.
			batch.draw(bul, getX(), getY(), getWidth()/2 , getHeight()/2, getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		}
	}

	public int getHurt() {
		return hurt;
	}

	public boolean isDead() {
		return dead;
	}

	public boolean isGood() {
		return good;
	}

	public void setDead(boolean dead) {
		this.dead = dead;
	}

	public void setGood(boolean good) {
		this.good = good;
	}

	public void setHurt(int hurt) {
		this.hurt = hurt;
	}
}
