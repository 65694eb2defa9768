/*
 * Scrolling backdrop made of three looping layers, drawn on top of this group's children. Each
 * layer is advanced in act and drawn after super.draw. Layers draw in array order, so the first
 * and slowest layer ends up at the back.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.evdevel.ssfm.assets.LoadFightingAssets;

/**
 * 大地图移动场景
 *
 */
public class MoveStage extends Group{
	private Rolling[] rollings;
	public MoveStage(float width, float height) {
		setSize(width,height);
		
		// Speeds are in pixels per second (20, 100 and 350), and every layer wraps at the group's
		// width.
		rollings = new Rolling[]{
				new Rolling(LoadFightingAssets.atlas_map.findRegion("y1"),	LoadFightingAssets.atlas_map.findRegion("y2"), 20f, getWidth()),
				new Rolling(LoadFightingAssets.atlas_map.findRegion("z1"),	LoadFightingAssets.atlas_map.findRegion("z2"), 100f, getWidth()),
				new Rolling(LoadFightingAssets.atlas_map.findRegion("j1"),	LoadFightingAssets.atlas_map.findRegion("j2"), 350f, getWidth()),
		};
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		for (Rolling r : rollings) {
			r.act(delta);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		for (Rolling r : rollings) {
			r.draw(batch, parentAlpha);
		}
	}
	
	
}
