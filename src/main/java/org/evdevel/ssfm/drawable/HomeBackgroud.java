/*
 * Draws the home-scene background image. The no-argument constructor also creates a Rolling actor;
 * it is never added to the stage, so act and draw forward each frame to it by hand. The region
 * constructor leaves rolling null, and the null checks skip it.
 */
package org.evdevel.ssfm.drawable;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.evdevel.ssfm.actor.Rolling;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;

/**
 * 主场景背景
 */
public class HomeBackgroud extends Image {
	protected Rolling rolling;

	public HomeBackgroud() {
		super(PubAssets.backgroud);
		rolling = new Rolling(
				LoadHomeAssets.atlas_home.findRegion("134"),
				LoadHomeAssets.atlas_home.findRegion("135"), 20, 960);
	}

	public HomeBackgroud(TextureRegion region) {
		super(region);
		
	}
	
	/**
	 * Alternates between two atlas frames, switching after more than 50 ms of wall-clock time
	 * measured inside draw, so the frame rate is independent of the delta passed to act.
	 */
	class SunLight extends Actor{
		private TextureRegion[] sunAssets = {LoadHomeAssets.atlas_home.findRegion("133"),LoadHomeAssets.atlas_home.findRegion("132")};
		private int index;
		private long lastTime;
		
		
		public SunLight() {
			setSize(sunAssets[0].getRegionWidth(), sunAssets[0].getRegionHeight());
			lastTime = System.currentTimeMillis();
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			batch.draw(sunAssets[index], getX(), getY(),getWidth(), getHeight());
			long time2 = System.currentTimeMillis();
			if(time2-lastTime>50){
				lastTime = time2;
				// Modulo 2 keeps index at 0 or 1, the two valid slots of sunAssets.
				index = (index+1)%2;
			}
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Rolling is not a child, so it only animates because it is forwarded here.
		if (rolling != null)
			rolling.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Drawn after the background image so it appears on top of it.
		if (rolling != null)
			rolling.draw(batch, parentAlpha);
	}

}
