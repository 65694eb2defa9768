/*
 * Callback contract that game actors use to reach their world. It covers stage access and size,
 * target lookup for roles and monsters, adding bullets, recycling and reporting killed monsters,
 * energy, attack end and role-info updates.
 */
package com.evdevel.gdx.core.interfaces;

import com.badlogic.gdx.scenes.scene2d.Stage;

import org.evdevel.ssfm.actor.Bullet;
import org.evdevel.ssfm.monster.MonsterAction;
import org.evdevel.ssfm.role.RoleAction;

public interface WorldListener {
	public Stage getStage();
	public void roleDeaded();
	public void addEnergy();
	public float[] getStageSize();
	public RoleAction findTarget();
	public int monsterActionsCount();
	public MonsterAction meleeTarget();
	public void recycleMonster(MonsterAction action);
	public void addBulletToWorld(Bullet bullet);
	public void killedMonster(MonsterAction action);
	public void savingAttackEnd();
	public int getStated();
	public void updateRoleInfo(float delta);
}
