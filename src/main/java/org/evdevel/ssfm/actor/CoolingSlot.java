/*
 * Shows a skill icon slot that tracks whether its skill is cooling down, with a Circle added
 * straight to the stage as the visual timer. use starts the circle only when not cooling, and the
 * circle's callback clears the flag.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.evdevel.ssfm.assets.LoadFightingAssets;
import org.evdevel.ssfm.vo.Skill;

/**
 * 冷却栏
 *
 */
public class CoolingSlot extends Group{
	private Skill skill;
	private Circle circle;
	private boolean cd;
	private Stage stage;
	
	public CoolingSlot(Skill skill,Stage stage){
		this.skill = skill;
		this.stage = stage;
		Image icon = new Image(LoadFightingAssets.atlas_core.findRegion("s"+skill.getImage()));
		setSize(icon.getWidth(), icon.getHeight());
		addActor(icon);;
	}
	 
	public Skill getSkill() {
		return skill;
	}
	
	/**
	 * Position the slot first, because the circle takes the slot's current x and y once. init must
	 * also precede use and setPause, which both dereference circle.
	 */
	public void init(){
		circle = new Circle(getX(), getY(), skill.getCd());
		circle.setCircleCallback(new Circle.CircleCallback() {
			
			@Override
			public void callback() {
				cd = false;
			}
		});
		stage.addActor(circle);
	}

	public boolean isCd() {
		return cd;
	}

	public void setCd(boolean cd) {
		this.cd = cd;
	}
	
	public void setPause(boolean pause){
		circle.setPause(pause);
	}
	
	public void use(){
		if(!cd){
			circle.start();
			cd = true;
		}
	}
	
	
}
