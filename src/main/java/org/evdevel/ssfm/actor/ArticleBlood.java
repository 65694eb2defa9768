/*
 * Draws a bar: a background region with a fill region over it whose width is percent of the full
 * width. One child actor sized to the background does the drawing, so the group's position, scale
 * and rotation apply to both layers.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class ArticleBlood extends Group{
	private TextureRegion backgroud;
	private TextureRegion bloodValues;
	public float percent;
	public ArticleBlood(TextureRegion background,TextureRegion bloodValues) {
		this.backgroud = background;
		this.bloodValues = bloodValues;
		setSize(background.getRegionWidth(), background.getRegionHeight());
		percent = 1.0f;
		setOrigin(getWidth()/2, getHeight()/2);
		//添加个Actor专门用于绘制
		Actor actor = new Actor(){
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				batch.draw(backgroud, getX(), getY(), getWidth()/2 , getHeight()/2, getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
				// The fill shares the background's left edge and shrinks toward it: width 200 at
				// percent 0.25 draws 50. percent is not clamped, so callers keep it within 0 to 1.
				batch.draw(ArticleBlood.this.bloodValues, getX(), getY(), getWidth()/2 , getHeight()/2, percent * getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
			}
		};
		actor.setSize(background.getRegionWidth(), background.getRegionHeight());
		addActor(actor);
		
	}
	
	public float getPercent() {
		return percent;
	}
	
	public void setPercent(float percent) {
		this.percent = percent;
	}
	
	
	
}
