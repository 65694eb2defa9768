/*
 * Draws a translucent nine-patch dialog bar with a speaker portrait above it and wrapped white
 * text. $say picks the portrait and its side from the speaker name and builds the label, draw
 * paints them only while the panel is visible, and any click on the panel calls the registered
 * TalkCallbackListener.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.PubAssets;

public class TalkPanel extends Group {
	private NinePatch backgroud;
	private int npc;
	private TextureRegion region;
	private int dir;
	private String drawString = "";
	private Label label;
	public static enum TalkType {
		RUNNING, TURNING, END;
	}
	public interface TalkCallbackListener{
		void talkFinish();
	}
	private TalkCallbackListener talkCallbackListener;
	public TalkPanel() {
		addListener(clickListener);
		backgroud = new NinePatch(Assets.transition, 960, 0, 890, 0);
		backgroud.getColor().a = 0.9f;
		setSize(960, 150);
		// Hidden until $say gives it something to say.
		setVisible(false);
	}

	ClickListener clickListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			if(talkCallbackListener != null) talkCallbackListener.talkFinish();
		}
	};

	/**
	 * Uses obj[0] as the speaker name and obj[2] as the text, so at least three arguments are
	 * needed and obj[2] must be a String; obj[1] is not read. A name other than the five listed
	 * keeps the previous npc value.
	 */
	public void $say(Object... obj) {
		String name = obj[0].toString();
		if ("剑圣".equals(name))
			npc = 15;
		else if ("仙童".equals(name))
			npc = 16;
		else if ("蛇女".equals(name))
			npc = 17;
		else if ("巫女".equals(name))
			npc = 18;
		else if ("???".equals(name))
			npc = 14;

		// dir 1 places the portrait against the right edge, dir 0 at x 0; npc 17, or any value not
		// listed, is drawn on the left.
		if (npc == 15 || npc == 16 || npc == 18 || npc == 14)
			dir = 1;
		else
			dir = 0;

		region = PubAssets.atlas_public.findRegion(npc + "");
		this.drawString = (String) obj[2];
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);
		this.label = new Label(drawString + "", style);
		label.setWidth(900);
		label.setWrap(true);
		label.setAlignment(Align.top | Align.left, Align.left);
		label.setPosition(30, getHeight() - label.getHeight() - 15);
		setVisible(true);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// A region is only drawn when findRegion found one. The panel is hidden until the first
		// $say call creates the label.
		if (isVisible()) {
			// The portrait is drawn at y 150, the panel's height, so it sits above the bar.
			if (region != null)
				batch.draw(region, dir == 0 ? 0 : getWidth()
						- region.getRegionWidth(), 150, region.getRegionWidth(),
						region.getRegionHeight());
			backgroud.draw(batch, this.getX(), this.getY(), this.getWidth(),
					this.getHeight());
			// The label is not a child of the group, so it is drawn here directly at its own
			// coordinates.
			label.draw(batch, parentAlpha);
		}
	}

	public void setTalkCallbackListener(TalkCallbackListener talkCallbackListener) {
		this.talkCallbackListener = talkCallbackListener;
	}
}
