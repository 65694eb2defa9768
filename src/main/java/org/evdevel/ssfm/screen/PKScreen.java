/*
 * Runs an arena duel against one rival hero; build spawns a single RivalMonster from the enemy and
 * loads the daily task table. When that monster is recycled while isWin holds, the win is scored,
 * the crossed daily task threshold is turned into gold rewards, and a fightover report is sent.
 * The fightover reply with fighttype 2 and a win opens the result dialog. If the player dies
 * instead, a loss report is sent and the dialog opens straight away; clicking it leads to
 * FriendScreen.
 */
package org.evdevel.ssfm.screen;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.base.BaseGame;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.dialog.FightOverDialog;
import org.evdevel.ssfm.entity.Hero;
import org.evdevel.ssfm.enums.LoadType;
import org.evdevel.ssfm.monster.MonsterAction;
import org.evdevel.ssfm.monster.RivalMonster;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.vo.TaskInfo;

/**
 * 竞技场场景
 */
public class PKScreen extends CoreScreen {
	public Hero enemy; //pk 英雄
	/**
	 * Set to 2 on a win and 0 on a loss; on a win it is added to both the daily integral and the
	 * user's energy.
	 */
	private int obtainIntegral;   //获得积分
	/**
	 * Sum of getReward() over every nonzero task number recorded for this fight.
	 */
	private int taskRewards;      //任务奖励
	private Map<Integer, TaskInfo> taskMap;   //任务对象
	/**
	 * Gets one entry per dailyTask call: the task number whose threshold was crossed, or 0 when
	 * none was.
	 */
	private List<Integer> tasknumber;    //任务number

	/**
	 * init() runs on the enemy before it is stored and later used by loadMonster during build.
	 */
	public PKScreen(Hero enemy) {
		enemy.init();
		this.enemy = enemy;
	}

	private void showFightResult(final boolean isWin) {
		// The dialog opens one second later, through a delayed action on combatArea.
		combatArea.addAction(Actions.delay(1f, Actions.run(new Runnable() {
			public void run() {

				FightOverDialog dialog = new FightOverDialog(isWin,obtainIntegral, taskRewards,
						true,tasknumber,0);
				dialog.show(gameStage);
				dialog.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						BaseGame.getIntance().change(new FriendScreen(), LoadType.DISS_LOAD, Assets.STATED_FIGHT, true);
					}
				});
			}
		})));

	}
	
	
	/**
	 * Looks up the task by number and converts its receive value to an Integer threshold.
	 */
	private Integer taskTarget(int number){
		return Integer.valueOf(taskMap.get(number).getReceive());
	}

	@Override
	protected void build() {
		super.build();
		isWin = true;
		tasknumber = new ArrayList<Integer>();
		taskMap = PubAssets.tasks.getTasksMap();
		loadMonster();
	}

	/*
	 * 日常任务
	 */
	public void dailyTask(){//日常任务
		// Picks the task whose threshold this fight crossed: e must reach threshold k while d was
		// still below it, and e must stay below threshold k+1. For example, with first thresholds
		// 10, 20, 30 and a gain of 2, going from d 9 to e 11 records 1, while going from d 11 to e
		// 13 records 0.
		int number = 0;
		int d = Singleton.getIntance().getDayTaskInfo().getDay_integral();//当前积分
		int e = d + obtainIntegral;//得到总积分
		if (e >= taskTarget(1) && e < taskTarget(2) && d < taskTarget(1))
			number = 1;
		else if (e >= taskTarget(2) && e < taskTarget(3) && d < taskTarget(2))
			number = 2;
		else if (e >= taskTarget(3) && e < taskTarget(4) && d < taskTarget(3))
			number = 3;
		else if (e >= taskTarget(4) && e < taskTarget(5) && d < taskTarget(4))
			number = 4;
		else if (e >= taskTarget(5) && e < taskTarget(6) && d < taskTarget(5))
			number = 5;
		else if (e >= taskTarget(6) && d < taskTarget(6))
			number = 6;
		// The integral is saved after the check, so the next fight compares against the new total.
		tasknumber.add(number);
		Singleton.getIntance().getDayTaskInfo().setDay_integral(e);
		Singleton.getIntance().getUserInfo().setUser_energy(
				Singleton.getIntance().getUserInfo().getUser_energy() + obtainIntegral);
	}
	
	@Request("fightover")
	public void fightover(@SrcParam JSONObject data) {
		try {
			int fightType = data.getInt("fighttype");
			// Only a PK win reply opens the dialog here; the loss dialog is opened by roleDeaded.
			if(fightType == 2 && data.getBoolean("user_win")){
				showFightResult(true);
			}
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		
	}

	/*
	 * 加载怪物
	 */
	public void loadMonster() {
		MonsterAction monster = new RivalMonster(enemy);
		monster.setWorldListener(this);
		combatArea.addActor(monster);
		// The add happens under the monsterActions lock, so other code that synchronizes on the
		// list never sees it mid-change.
		synchronized (monsterActions) {
			monsterActions.add(monster);
		}
	}

	public void recycleMonster(MonsterAction action) {
		super.recycleMonster(action);
		System.out.println("结束");
		// Only one monster is spawned, so recycling it while isWin is still true means the fight
		// was won.
		if (isWin) {// 杀死最后一个怪物
			obtainIntegral = 2;
			dailyTask();
			if (tasknumber.size() > 0) {
				for (int i = 0; i < tasknumber.size(); i++) {
					System.out.println("tasknumber.get(i)"
							+ tasknumber.get(i));
					int taksNumber = tasknumber.get(i);
					if (taksNumber != 0) {
						TaskInfo tf = taskMap.get(taksNumber);
						taskRewards += tf.getReward();
					}
				}
			}
			JSONObject data = new JSONObject();
			try {
				// The report carries the task gold as obtainGold along with the integral and a win
				// flag for fighttype 2.
				data.put("obtainGold", taskRewards);
				data.put("obtainIntegral", obtainIntegral);
				data.put("fighttype", 2);
				data.put("user_win", true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			GameManager.getIntance().controller.send("fightover", data);
		}
	}

	/*
	 * 玩家挂了 游戏结束
	 */
	public void roleDeaded() {
		super.roleDeaded();
		System.out.println("失败");
		// A loss earns no integral, and no task check runs.
		obtainIntegral = 0;
		JSONObject data = new JSONObject();
		try {
			data.put("fighttype", 2);
			data.put("user_win", false);
			GameManager.getIntance().controller.send("fightover", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		showFightResult(false);
	}

}
