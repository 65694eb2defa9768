/*
 * Base for framed dialogs: build() lays one background Division into the dialog, calls the
 * content() hook for subclasses to fill it, then adds a close button and an optional title on top.
 * A subclass must call setTitle inside content() or earlier, because drawTitle reads the title
 * right after the hook returns.
 */
package org.evdevel.ssfm.dialog;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.Image;
import org.evdevel.ssfm.assets.PubAssets;

public class BaseUIDialog extends BaseDialog {
	public Division backgroud;
	private TextureAtlas.AtlasRegion title;

	/**
	 * 画关闭按钮
	 */
	private void drawShut() {
		Image shut = new Image(PubAssets.atlas_public.findRegion("2"));
		shut.setPosition(backgroud.getWidth() - shut.getWidth() - 5, backgroud.getHeight()
				- shut.getHeight() - 5);
		backgroud.addActor(shut);
		shut.setOnClickListener(new OnClickListener() {
			public void onClick(Actor actor) {
				hide();
			}
		});
	}
	private void drawTitle(){
		if(title != null){
			com.badlogic.gdx.scenes.scene2d.ui.Image titleImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(title);
			titleImage.setPosition((backgroud.getWidth() - titleImage.getWidth())/2, backgroud.getHeight() - titleImage.getHeight()-8);
			backgroud.addActor(titleImage);
		}
	}

	@Override
	public void build() {
		backgroud = new Division(PubAssets.other_backgroud);
		add(backgroud);
		// The close button and title are added after content so they sit above whatever content()
		// placed in the background.
		content();
		drawShut();
		drawTitle();
	}
	
	/**
	 * 填充内容
	 */
	public void content(){
		
	}
	
	public void setTitle(TextureAtlas.AtlasRegion title){
		this.title = title;
	}


}
