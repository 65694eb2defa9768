/*
 * A 960 by 40 framed strip that scrolls a text label from right to left, moving one unit per act
 * call whatever the frame time. The label is empty until update sets the welcome text, so nothing
 * shows scrolling before then.
 */
package org.evdevel.ssfm.drawable;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;

public class NoticeDrawable extends Group{
	/*跑马灯x坐标*/
	private float x = 0;
	/*画框大小*/
	private Rectangle rect;
	/*跑马灯*/
	private Label move;
	public NoticeDrawable() {
		NinePatch np = new NinePatch(LoadHomeAssets.atlas_home.findRegion("127"), 13, 13, 13, 13);
		DivisionDrawable division = new DivisionDrawable(np,960,40);;
		setSize(division.getWidth(), division.getHeight());;
		addActor(division);
		
		rect = new Rectangle(getX(),getY(),960,40);
		move = new Label("", Assets.skin);
		// Starts the label just past the frame's right edge, vertically centred using the empty
		// label's height.
		move.setPosition(rect.getWidth()+rect.getX(), (40-move.getHeight())/2);
		addActor(move);
		
	}
	
	@Override
	public void act(float delta) {
		// Wraps once the label's right end passes the left edge; e.g. with a preferred width of
		// 300 the label jumps back to 960 once x drops below -300.
		if(x<rect.getX()-move.getPrefWidth()) {
			x=rect.getWidth()+rect.getX();
		} else {
			x = move.getX();
		}
		x-=1;
		move.setX(x);
		super.act(delta);
	}
	
	public void update() {
		move.setText("欢迎来到侠剑蜀山,希望您在游戏中玩的愉快!");
	}
}
