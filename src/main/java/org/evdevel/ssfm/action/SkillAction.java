/*
 * Plays a skill effect animation picked by type and reports its end once through SkillEndListener.
 * init arms it, shows it and starts playback; onUpdate hides it and calls the type's listener
 * method when its end rule holds. Types 1 and 3 last for the skill's invincible time; type 2 ends
 * after one pass.
 */
package org.evdevel.ssfm.action;

import org.evdevel.ssfm.assets.LoadFightingAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.editor.ArcticAction;
import org.evdevel.ssfm.vo.Skill;

public class SkillAction extends ArcticAction{
	private int type;
	private long invincible;
	private boolean start;
	private long lastTime;
	private long lastPauseTime;
	private SkillEndListener listener;
	public SkillAction(int type,Skill skill) {
		super(PubAssets.pathMap.get("sk"+type), LoadFightingAssets.atlas_gw.findRegion("sk"+type));
		this.type =type;
		// Seconds to milliseconds to match System.currentTimeMillis: 3 becomes 3000.
		invincible = skill.getInvincible() * 1000;
		setVisible(false);
	}
	
	public void init(){
		start = true;
		switch (type) {
		case 1:
		case 3:
			lastTime = System.currentTimeMillis();
			break;
		case 2:
			PubAssets.soundPool.play(PubAssets.sound_jiaxue);
			break;
		}
		setVisible(true);
		playAction(0);
	}
	
	public static interface SkillEndListener{
		void wudiend();
		//加攻
		void jiagongend();
		//加血
		void jiaxueend();
	}
	
	@Override
	protected void onUpdate(float delta, int action, int index, int count,
			boolean loop) {
		if(start){
			boolean end = count - 1 == index? true:false;
			switch (type) {
			//无敌
			case 1:
			case 3:
				// Both conditions must hold, so the effect only hides on the last frame of a cycle
				// after the time is up, never mid-cycle.
				if(System.currentTimeMillis() - lastTime > invincible && end){
					setVisible(false);
					start = false;
					if(listener != null){
						if(type == 1)
							listener.wudiend();
						else
						listener.jiagongend();
					}
				}
				break;
			case 2:
				if(end){
					setVisible(false);
					start = false;
					if(listener != null)
						listener.jiaxueend();
				}
				break;

			default:
				break;
			}
		}
	}

	public void setListener(SkillEndListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 设置暂停，顺便修正生效时间
	 * @param pause
	 */
	public void setPause(boolean pause){
		if(pause)
			lastPauseTime = System.currentTimeMillis();
		else
			lastTime += (System.currentTimeMillis() - lastPauseTime);
	}
}
