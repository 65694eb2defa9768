/*
 * Frames a panel with four copies of one atlas region, mirrored so each one forms a corner of a
 * two by two grid. The sprites are positioned afresh on each draw, so they follow the group
 * wherever it moves.
 */
package org.evdevel.ssfm.drawable;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.ssfm.assets.LoadHomeAssets;

public class PlayerInfoPanel extends Group{
	private List<Sprite> sprites;
	
	public PlayerInfoPanel() {
		float w = 0;
		float h = 0;
		sprites = new ArrayList<Sprite>();
		for(int i = 0; i < 4 ; i++) {
			Sprite sprite = new Sprite(LoadHomeAssets.atlas_home.findRegion("129"));
			sprite.setOrigin(sprite.getWidth()/2, sprite.getHeight()/2);
			switch (i) {
			case 0:
				
				break;
			case 1:
				sprite.flip(true, false);
				break;
			case 2:
				sprite.flip(false, true);
				break;
			case 3:
				sprite.flip(true, true);
				break;
			default:
				break;
			}
			w += sprite.getWidth();
			h += sprite.getHeight();
			sprites.add(sprite);
		}
		// Four tiles were summed, so halving gives two tiles each way; e.g. 100 by 50 tiles sum to
		// 400 by 200, giving a 200 by 100 panel.
		w = w/2;
		h = h/2;
		setSize(w, h);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		for(int i = 0; i < sprites.size(); i++) {
			int row = i/2;
			int col = i%2;
			Sprite sprite = sprites.get(i);
			// Row 0 sits on top at y plus one tile height. That puts tile 1, flipped horizontally,
			// at top right, tile 2, flipped vertically, at bottom left, and tile 3 at bottom
			// right.
			sprite.setPosition(getX() + sprite.getWidth() * col , getY()+ sprite.getHeight() * (1 - row));
			sprite.draw(batch);
		}
	}
}
