/*
 * A 960 by 540 overlay with a joystick at bottom left and three skill slots plus an attack button
 * on the right. Touch listeners turn presses into calls on a TheKeysListener. The joystick
 * listener copies the knob position into a shared vector, and act forwards it every frame while a
 * drag is in progress. init uses worldListener and theKeysListener for each equipped skill, so
 * both setters should run before it.
 */
package org.evdevel.ssfm.drawable;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.interfaces.WorldListener;

import org.evdevel.ssfm.action.SkillAction;
import org.evdevel.ssfm.actor.CoolingSlot;
import org.evdevel.ssfm.assets.LoadFightingAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.entity.Hero;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.vo.Skill;

/**
 * 虚拟键盘
 */
public class VirtualKeyboard extends Group {
	
	/**
	 * Static, so it is shared by every instance. It is set when the attack key goes down and
	 * cleared when any function key is released.
	 */
	public static boolean isAttack = false;//是否处于攻击状态
	/**
	 * Counts attack presses since the last function key release; the shoot sound plays only on the
	 * first one.
	 */
	public static int isFirstAttack = 0;

	public static boolean isAttack() {
		return isAttack;
	}


	ClickListener functionKeysListener = new ClickListener(){
		@Override
		public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
			Actor key = event.getListenerActor();
			if(theKeysListener != null){
				// Key names are the slot indices that init assigns as strings, which is why they
				// parse as integers.
				int name = Integer.parseInt(key.getName());
				switch (name) {
				case 0:
				case 1:
				case 2:
					// Indices 0 to 2 are always CoolingSlots here, because placeholder images get
					// no listener. A skill is released with id index plus one, and only while the
					// slot is not cooling down.
					CoolingSlot slot = (CoolingSlot)key;
					if(!slot.isCd()){
						theKeysListener.releaseSkill(name+1,slot.getSkill());
						slot.use();
					}break;
				case 3:
					if(isFirstAttack == 0){
						PubAssets.soundPool.play(PubAssets.sound_shoot);
					}
					theKeysListener.attack();
					isFirstAttack++;
					isAttack = true;
					break;
				default:
					break;
				}
			}
			return super.touchDown(event, x, y, pointer, button);
		}
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,int button) {
			Actor key = event.getListenerActor();
			// Only the attack key ends an attack, but the attack flags reset on release of any
			// function key.
			if(theKeysListener != null && key.getName().equals("3")){
				theKeysListener.attackEnd();
			}
			isAttack = false;
			isFirstAttack = 0;
			super.touchUp(event, x, y, pointer, button);
		}
	};
	ClickListener virtualKeyListener = new ClickListener(){
		void adjust(){
			// Touchpad knob percentages run from -1 to 1 on each axis.
			vector2.x = touchpad.getKnobPercentX();
			vector2.y = touchpad.getKnobPercentY();
		}
		@Override
		public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
			adjust();
			return super.touchDown(event, x, y, pointer, button);
		}
		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			adjust();
			// Movement starts only on a drag, so a tap without dragging never reaches
			// keyboardMove.
			if(!press){
				press = true;
			}
			super.touchDragged(event, x, y, pointer);
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,int button) {
			adjust();
			press = false;
			if(theKeysListener != null)
				theKeysListener.keyboardStop();
			super.touchUp(event, x, y, pointer, button);
		}
	}; 
	
	
	/**
	 * Indexed like actors: rows 0 to 2 for the skill slots, row 3 for the attack button.
	 */
	float[][] positions = { { 875, 210 },
			{ 875, 130 }, {760,29 }, {840,18 }};

	private Vector2 vector2 ;
	private Touchpad  touchpad;
	private WorldListener worldListener ;
	private TheKeysListener theKeysListener;
	Actor [] actors;
	/** 缓存技能 */
	Skill[] skills;
	private boolean press;
	public VirtualKeyboard() {
		vector2 = new Vector2();
		// The first argument is the touchpad's dead zone radius.
		touchpad = new Touchpad(15, new Touchpad.TouchpadStyle(
				new TextureRegionDrawable(
						LoadFightingAssets.atlas_core.findRegion("7")), new TextureRegionDrawable(
						LoadFightingAssets.atlas_core.findRegion("1"))));
		setSize(960, 540);
		touchpad.setBounds(10, 10, 220, 220);;
		addActor(touchpad);
		touchpad.addListener(virtualKeyListener);
		actors = new Actor[4];
		skills = new Skill[3];
	}
	@Override
	public void act(float delta) {
		// The same Vector2 instance is passed on every call, holding the latest knob values.
		if(press && theKeysListener != null)
			theKeysListener.keyboardMove(vector2);
	}
	
	public void init(){
		Hero hero = Singleton.getIntance().getHero();
		// Slot 0 takes the third skill equipment, slot 1 the first, and slot 2 the second.
		skills[0] = hero.ji3Equipment==null?null:(Skill)hero.ji3Equipment;
		skills[1] = hero.ji1Equipment==null?null:(Skill)hero.ji1Equipment;
		skills[2] = hero.ji2Equipment==null?null:(Skill)hero.ji2Equipment;
		actors[0] = skills[0]==null?null:new CoolingSlot(skills[0],worldListener.getStage());
		actors[1] = skills[1]==null?null:new CoolingSlot(skills[1],worldListener.getStage());
		actors[2] = skills[2]==null?null:new CoolingSlot(skills[2],worldListener.getStage());
		actors[3] = new ImageButton(new TextureRegionDrawable(LoadFightingAssets.atlas_core.findRegion("4")),
				new TextureRegionDrawable(LoadFightingAssets.atlas_core.findRegion("138")));
		// Only real keys get a name and the shared listener. An empty skill slot becomes a plain
		// image that never triggers a key action.
		for(int i = 0;i < actors.length;i ++){
			Actor a = actors[i];
			if(a != null){
				a.setPosition(positions[i][0], positions[i][1]);
				addActor(a);
				if(i != 3){
					// The id given here matches the one releaseSkill receives, index plus one.
					theKeysListener.equipSkill(i+1,new SkillAction(i+1,skills[i]));
					((CoolingSlot)a).init();
				}
				a.setName(String.valueOf(i));
				a.addListener(functionKeysListener);
			}else{
				actors[i] = new Image(LoadFightingAssets.atlas_core.findRegion("3"));
				a = actors[i];
				a.setPosition(positions[i][0], positions[i][1]);
				addActor(a);
			}
		}
	}
	
	public void setPause(boolean pause){
		// Stops one short of the end, skipping the attack button, which has no cooldown.
		for(int i = 0;i < actors.length-1;i ++){
			Actor a = actors[i];
			if(a instanceof CoolingSlot){
				((CoolingSlot)a).setPause(pause);
			}
		}
		if(theKeysListener != null)
			theKeysListener.setPause(pause);
	}
	
	
	


	public void setTheKeysListener(TheKeysListener theKeysListener) {
		this.theKeysListener = theKeysListener;
	}
	
	public void setWorldListener(WorldListener worldListener) {
		this.worldListener = worldListener;
	}

	/**
	 * 键盘监听
	 */
	public interface TheKeysListener {
		/** 摇杆控制人物移动 */
		void keyboardMove(Vector2 vector);
		/** 停止移动 */
		void keyboardStop();
		/** 释放技能 */
		void releaseSkill(int id,Skill skill);
		/** 攻击 */
		void attack();
		/** 攻击结束 */
		void attackEnd();
		/** 停止或启动交互 */
		void setPause(boolean pause);
		/**装备技能*/
		void equipSkill(int id,SkillAction action);
	}
}
