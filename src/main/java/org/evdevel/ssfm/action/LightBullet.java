/*
 * Plays a one-shot light animation as a bullet-like actor: the inner Light animation is stepped
 * and drawn only until it ends. Its end callback sets run, which stops further act and draw work,
 * then notifies whichever of the two listeners is set. Position changes are forwarded so the
 * animation follows the actor.
 */
package org.evdevel.ssfm.action;

import com.badlogic.gdx.graphics.g2d.Batch;

import org.evdevel.ssfm.actor.Bullet;
import org.evdevel.ssfm.assets.LoadFightingAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.editor.ArcticAction;

public class LightBullet extends Bullet{
	private Light light;
	private LightListener lightListener;
	private boolean run;
	 
	public LightBullet(){
		light = new Light();
		// Sets run before notifying, so the effect has already stopped when the listeners react.
		light.setCallback(new ArcticAction.ActionCallback() {
			
			@Override
			public boolean onActionEnd(ArcticAction action, int times) {
				run = true;
				if(lightListener != null)
					lightListener.done();
				if(lightListener2 != null)
					lightListener2.finish();
				return false;
			}
		});
		setSize(light.getWidth(), light.getHeight());
	}
	
	@Override
	public void act(float delta) {
		// Skips super.act, so Bullet's movement, which reads a type and direction this constructor
		// never sets, does not run.
		if(!run)
			light.act(delta);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(!run)
			light.draw(batch, parentAlpha);
	}
 
	private class Light extends ArcticAction{
		public Light() {
			super(PubAssets.pathMap.get("bz7"), LoadFightingAssets.atlas_gw.findRegion("bz7"));
		}
	}
	
	public void setLightListener(LightListener lightListener) {
		this.lightListener = lightListener;
	}
	
	public void setLightListener2(LightListener2 lightListener2) {
		this.lightListener2 = lightListener2;
	}
	
	public static interface LightListener{
		public void done();
	}
	
	private LightListener2 lightListener2;
	
	public static interface LightListener2{
		public void finish();
	};
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		light.setPosition(x, y);
	}
}
