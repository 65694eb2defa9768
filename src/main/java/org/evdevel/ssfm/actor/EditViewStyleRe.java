/*
 * Builds an EditView style from a nine-patch of the given region and insets, used for both
 * background drawables, together with the shared font, black and an image cut from region 40 of
 * the UI atlas.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.gui.EditView;

import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.PubAssets;

public class EditViewStyleRe extends  EditView.EditViewStyle{
	public  static EditView.EditViewStyle editViewStyle;
    public static EditView.EditViewStyle getEditViewStyle(TextureAtlas.AtlasRegion region, int left , int right , int top ,int bottom){
        NinePatch background = new NinePatch(region, left, right, top, bottom);
        // Copies the atlas region, so cutting its height to 35 leaves the shared region unchanged.
        TextureRegion cursorRe = new TextureRegion(PubAssets.atlas_ui.findRegion("40"));
        cursorRe.setRegionHeight(35);
        return new EditView.EditViewStyle(Assets.font, Color.BLACK, new TextureRegionDrawable(cursorRe),null, new NinePatchDrawable(background), new NinePatchDrawable(background));
    }
}
