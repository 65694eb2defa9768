/*
 * Draws one tab as two stacked Divisions that carry the same caption. One sits on the unselected
 * background atlasRs[0] and the other on the selected background atlasRs[1], and setSelected shows
 * exactly one of them. Callers must pass at least two regions, and the item takes its size from
 * the first.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.assets.Assets;

public class TitleBarItem extends Division {
	/***是否被选择  这里的被点击的效果都是一样的 这里只显示 对应的修改***/
	private boolean isSelected;

	/**- 选择和未选择的对应区域的内容**/
	private Division selected;
	private Division noSelected;

	public TitleBarItem(String name,TextureAtlas.AtlasRegion[] atlasRs){
		this.setSize(atlasRs[0].getRegionWidth(), atlasRs[0].getRegionHeight());
		noSelected = new Division(atlasRs[0]);
		selected = new Division(atlasRs[1]);

		Label nameL = new Label(name,Assets.skin);
		nameL.setFontScale(0.8f);
		// A second label is built because a scene2d actor can have only one parent, so one Label
		// cannot sit in both Divisions.
		Label nameL2 = new Label(name,Assets.skin);
		nameL2.setFontScale(0.8f);
		noSelected.add(nameL,true);
		selected.add(nameL2,true);

		this.addActor(noSelected);
		// Both children start visible until setSelected is first called, and selected is drawn on
		// top because it is added last.
		this.addActor(selected);
	}
	public TitleBarItem(TextureAtlas.AtlasRegion atlasR,TextureAtlas.AtlasRegion[] atlasRs){
		this.setSize(atlasRs[0].getRegionWidth(), atlasRs[0].getRegionHeight());
		noSelected = new Division(atlasRs[0]);
		selected = new Division(atlasRs[1]);

		Image img = new Image(atlasR);
		Image img1 = new Image(atlasR);
		noSelected.add(img).padTop(9f);
		selected.add(img1).padTop(9f);

		this.addActor(noSelected);
		this.addActor(selected);
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
		if(this.isSelected){
			selected.setVisible(true);
			noSelected.setVisible(false);
		}else{
			selected.setVisible(false);
			noSelected.setVisible(true);
		}
	}

}
