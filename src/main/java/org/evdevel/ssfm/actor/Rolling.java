/*
 * Scrolls two atlas regions to the left as an endless strip. Each region has its own x offset,
 * which decreases at the set speed. When one region has passed fully off the left edge, it jumps
 * to just right of the other.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 卷动2张图
 *
 */
public class Rolling extends Actor{
	private float foffx,soffx,speed,width;
	private AtlasRegion fregion,sregion;

	public Rolling(AtlasRegion fregion,AtlasRegion sregion,float speed,float width) {
		this.width = width;
		this.speed = speed;
		this.foffx = 0;
		this.soffx = this.width;
		this.fregion = fregion;
		this.sregion = sregion;
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		// Movement uses the frame time from Gdx, not the delta parameter.
		float s1 = speed*Gdx.graphics.getDeltaTime();
		foffx -= s1;
		soffx -= s1;
		// Example: with width 800 and speed 100, after 8 s foffx is -800 and soffx is 0, so the
		// first region jumps to 800.
		if(foffx <= -this.width){
			foffx = soffx + width;
		}
		if(soffx <= -this.width){
			soffx = foffx + width;
		}
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Draws at plain batch coordinates plus the atlas packing offsets, ignoring the actor's
		// own position.
		batch.draw(fregion, foffx+fregion.offsetX, fregion.offsetY, fregion.getRegionWidth(), fregion.getRegionHeight());
		batch.draw(sregion, soffx+sregion.offsetX, sregion.offsetY, sregion.getRegionWidth(), sregion.getRegionHeight());
	}
}
