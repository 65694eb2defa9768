/*
 * Horizontal carousel of map thumbnails, clipped to the group's bounds. Each image sits in a
 * framed cell inside a custom HorizontalGroup strip, with cells 95 px apart. Panning drags the
 * strip; on release, or through setIndex, the strip animates to a whole index and
 * MapSelectScreen's static index and map name are updated. Index i sits at a strip x of
 * -i*imageWidth.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.List;

import org.evdevel.ssfm.HorizontalGroup;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.screen.MapSelectScreen;

public class SelectMapGroup extends Group{
	private float offx;
	/**
	 * Distance from one cell to the next: the frame width plus the 95 px margin.
	 */
	private float imageWidth;
	float distance;

	private HorizontalGroup layout;

	public SelectMapGroup(float width, float height) {
		setSize(width, height);

		
		layout = new HorizontalGroup();
		layout.setWrapcontent(true);
		layout.setGravity(HorizontalGroup.CENTER | HorizontalGroup.LEFT);
		layout.setMargin(95f);
		// gestureListener is set by a field initializer, which runs before the constructor body,
		// so it is not null here.
		layout.addListener(gestureListener);
		addActor(layout);
	}

	public void addMapImage(List<Image> images){
		TextureAtlas.AtlasRegion region = PubAssets.atlas_public.findRegion("19");
		imageWidth = region.getRegionWidth()+95;
		// Centres the first frame horizontally within the group.
		offx = (getWidth()-region.getRegionWidth())/2;
		layout.setOffx(offx);
		for (int i = 0; i < images.size(); i++) {
			HorizontalGroup hg = new HorizontalGroup();
			hg.setBackground(new TextureRegionDrawable(region));
			hg.setSize(region.getRegionWidth(),region.getRegionHeight());

			Image img  = images.get(i);
			// Every image takes the size of the fifth image, so the list needs at least five
			// entries.
			img.setSize(images.get(4).getWidth(),images.get(4).getHeight());
			
			hg.addActor(img);
			// The name holds the cell's position as a string.
			hg.setName(i+"");
			layout.addActor(hg);
		}
	}

	@Override
	protected void drawChildren(Batch batch, float parentAlpha) {
		// The clip is inset slightly from the group's edges.
		clipBegin(1.5f, 0, getWidth()-4.7f, getHeight());
		super.drawChildren(batch, parentAlpha);
		clipEnd();
	}
	
	private int index = 0;
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int idx) {
		this.index = idx;
		// Performs the same move and screen updates as a drag release, for selection driven by
		// code.
		layout.addAction(Actions.moveTo(-index*imageWidth, layout.getY(), 0.4f, Interpolation.bounceOut));
		MapSelectScreen.setIndex(idx);
		MapSelectScreen.refreshMapName(idx);
	}

	ActorGestureListener gestureListener = new ActorGestureListener() {
		@Override
		public void pan(InputEvent event, float x, float y, float deltaX,
				float deltaY) {
			layout.setX(layout.getX()+deltaX);
		}

		@Override
		public void touchDown(InputEvent event, float x, float y, int pointer,
				int button) {
			super.touchDown(event, x, y, pointer, button);
			// Prints the strip's x position on every touch.
			System.out.println(layout.getX());
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			int index;
			float offx = layout.getX() ;
			if(offx >=0){
				index = 0;
			} else {
				// snap to the nearest map image
				index = (int) ((-offx+imageWidth/2)/imageWidth);
				// This clamp limits drag results to indexes 0 through 5.
				if(index > 5 ){
					index = 5;
				}
			}
			layout.addAction(Actions.moveTo(-index*imageWidth, layout.getY(), 0.4f, Interpolation.bounceOut));
			MapSelectScreen.setIndex(index);
			MapSelectScreen.refreshMapName(index);
		}
		
	};
}
