/*
 * Charge gauge made of a background, a fill bar whose width scales with percent, and, once full, a
 * blinking light and label. setPercent is the only input. Reaching exactly 1.0 sets isFull and
 * plays a sound once on that change. From then on, act flips the blink phase every 50+ ms of
 * wall-clock time, so the overlay shows on every other phase. Until the gauge is full, hit returns
 * null and touches are ignored.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.evdevel.ssfm.assets.LoadFightingAssets;
import org.evdevel.ssfm.assets.PubAssets;

public class SavingAtrack extends Group{
	/**
	 * Fill fraction, expected to be in the range 0 to 1.
	 */
	private float percent;
	
	private TextureRegion light;
	private TextureRegion backgroud;
	private TextureRegion bloodValues;
	private TextureRegion label;
	
	private long lastTime;
	/**
	 * Blink phase, 0 or 1; the overlay is drawn only on phase 0.
	 */
	private int index;
	
	private boolean isFull;
	
	public SavingAtrack() {
		this.light = LoadFightingAssets.atlas_core.findRegion("p109");
		this.backgroud = LoadFightingAssets.atlas_core.findRegion("p110");
		this.bloodValues = LoadFightingAssets.atlas_core.findRegion("p111");
		this.label = LoadFightingAssets.atlas_core.findRegion("p178");
		lastTime = System.currentTimeMillis();
		
		setSize(light.getRegionWidth(), light.getRegionHeight());
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if(isFull){
			long time = System.currentTimeMillis();
			// Uses the wall clock instead of delta, so each phase lasts at least 50 ms and
			// advances only as often as act runs.
			if(time - lastTime > 50){
				index++;
				index %= 2;
				lastTime = time;
			}
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.draw(backgroud, getX()+(getWidth()-backgroud.getRegionWidth())/2, getY()+(getHeight()-backgroud.getRegionHeight())/2, backgroud.getRegionWidth()/2, backgroud.getRegionHeight()/2, backgroud.getRegionWidth(), backgroud.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
		// Fill width is (region width + 1.5) * percent, shifted 1.5 px left; a 100 px region at
		// percent 0.5 gives a width of 50.75 px.
		batch.draw(bloodValues, getX()+(getWidth()-bloodValues.getRegionWidth())/2-1.5f, getY()+(getHeight()-bloodValues.getRegionHeight())/2, bloodValues.getRegionWidth()/2, bloodValues.getRegionHeight()/2, (bloodValues.getRegionWidth()+1.5f)*percent, bloodValues.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
		if(index == 0 && isFull){
			batch.draw(light, getX()-2.5f, getY()+0.5f, getWidth()/2, getHeight()/2, getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
			batch.draw(label, getX()+(getWidth()-label.getRegionWidth())/2,getY()+(getHeight()-label.getRegionHeight())/2, getWidth()/2, getHeight()/2, label.getRegionWidth(), label.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
		}
	}
	
	public float getPercent() {
		return percent;
	}
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Touches reach this group or its children only while the gauge is full.
		return isFull ? super.hit(x, y, touchable) : null;
	}
	
	public void setPercent(float percent) {
		this.percent = percent;
		// This is an exact float comparison, so a value such as 0.9999f does not count as full.
		if(this.percent == 1.0f){
			// The guard starts the sound and the blink timer only on the change to full, not on
			// every call made while already full.
			if(!isFull){
				this.lastTime = System.currentTimeMillis();
				isFull = true;
				PubAssets.soundPool.play(PubAssets.sound_xulimanzhi);
			}
		} else {
			isFull = false;
		}
	}
}
