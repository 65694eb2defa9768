/*
 * Runs one fight: monster waves spawn on a timetable from CheckpointsData for the current section,
 * and kills add to gold and experience. Once every wave has spawned and no monster is left on a
 * win, isUnlock works out the new progress value, completed tasks and rewards, and sends them as
 * "fightover". The reply goes to fightOver, which updates the level and then shows either a task
 * dialogue or the result dialog. On progress 110 an intro dialogue runs first, and the ready flag
 * holds back spawning until talkFinish clears it. Pausing shifts the wave clock so that paused
 * time is not counted.
 */
package org.evdevel.ssfm.screen;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.base.BaseGame;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.actor.TalkPanel;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadFightingAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.dialog.FightOverDialog;
import org.evdevel.ssfm.monster.MonsterAction;
import org.evdevel.ssfm.utils.CheckpointsData;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.utils.Tools;
import org.evdevel.ssfm.vo.TaskInfo;

/**
 * 战斗界面
 */
public class FightScreen extends CoreScreen implements TalkPanel.TalkCallbackListener{
	/**
	 * Set by the constructor, so it holds the most recently created screen.
	 */
	public static FightScreen instance;
	/**
	 * Base time for the wave timetable; it is reset when the intro talk ends and pushed forward
	 * while paused.
	 */
	protected long lastTime;
	/**
	 * Index of the next wave in CheckpointsData for the current section; unlock compares it with
	 * the wave count to know that all waves have spawned.
	 */
	protected int index;
	
	/**
	 * Non-zero only while paused; render uses it to push lastTime forward.
	 */
	protected long lastPauseTime;
	public boolean isPause;
	/**
	 * Set once a result is shown or the hero dies; it stops further spawning.
	 */
	private boolean over;
	private Label.LabelStyle fontstyle;
	private Label coinLabel;
	private Label bloodLabel;
	
	private int need_exp;
	private Image coin;
	
	private int obtainGold;
	private int obtainIntegral;
	private int obtainExp;
	private int usedBookNumber;
	/**
	 * Task ids finished in this fight: 0 to 6 from dailyTask (0 means none) and map tasks offset
	 * by 9; the result dialog receives the list.
	 */
	private List<Integer> tasknumber;
	/**
	 * True while the intro dialogue is pending; spawning waits for it.
	 */
	private boolean ready;
	private List<TalkPanel> talkPanels;
	/**
	 * Index of the panel now speaking within talkPanels.
	 */
	private int talkRoleIndex;
	private int talkPaneIndex;
	private Map<Integer, TaskInfo> taskMap;	//所有任务信息
	/**
	 * Sum of rewards of finished tasks; it is added to gold only in the report that is sent.
	 */
	private int taskRewards;
	
	public FightScreen(){
		instance = this;
	}
	
	@Override
	protected void build() {
		int index = Singleton.getIntance().getCurMapIndex();
		// Maps 0, 2 and 5 use white text, all others black.
		if (index == 0 || index == 2 ||index == 5) {
			fontstyle = new Label.LabelStyle(Assets.font, Color.WHITE);
		}else{
			fontstyle = new Label.LabelStyle(Assets.font, Color.BLACK);
		}
		super.build();
		isWin = true;
		lastTime = System.currentTimeMillis();
		tasknumber = new ArrayList<Integer>();
		talkPanels = new ArrayList<TalkPanel>();
		// Progress encodes (map+1)*100 + (section+1)*10, so 110 is the first section of the first
		// map; talk group 0 plays before any wave.
		if(Singleton.getIntance().getUserInfo().getUser_progress()==110){
			ready = true;
			createTalkPanel(0);
		}
	}
	
	@Override
	protected void loadData() {
	}

	
	/**
	 * 创建对话面板
	 * @param talkPaneIndex	对话组索引
	 */
	private void createTalkPanel(int talkPaneIndex) {
		this.talkPaneIndex = talkPaneIndex;
		System.out.println("Tools.talkPanel[talkPaneIndex].length"+Tools.talkPanel[this.talkPaneIndex].length);
		// One hidden panel per line of the talk group; talkFinish reveals them in order.
		for (int i = 0; i < Tools.talkPanel[this.talkPaneIndex].length; i++) {
			TalkPanel panel = new TalkPanel();
			talkPanels.add(panel);
			panel.setVisible(false);
			gameStage.addActor(panel);
		}
		talkPanels.get(0).setVisible(true);
		// Only the first panel speaks here; each later one gets its listener when talkFinish moves
		// to it.
		talkPanels.get(0).$say(Tools.talkPanel[this.talkPaneIndex][0][0],1,Tools.talkPanel[this.talkPaneIndex][0][1]);
		talkPanels.get(0).setTalkCallbackListener(this);
	}
	
	/**
	 * 获取当前FightScreen实例
	 * @return
	 */
	public static FightScreen getInstance(){
		return instance;
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		long now = System.currentTimeMillis();
		// While paused, each render moves lastTime on by the time since the last render, then
		// re-anchors; 2000 ms of pause makes a wave due at 5 s appear at 7 s.
		if(lastPauseTime!=0){	//暂停期间顺延计时
			lastTime+=(now - lastPauseTime);
			lastPauseTime = now;
		}
		
		if(!ready && !over){
			// Times are seconds counted from lastTime, not from the previous wave, so {3,10}
			// spawns waves after 3 s and 10 s; at most one wave spawns per frame.
			if (index<CheckpointsData.times[Singleton.getIntance().getCurSectionIndex()].length) {
					if (now - lastTime>CheckpointsData.times[Singleton.getIntance().getCurSectionIndex()][index]*1000) {
					loadMonster();
					index++;
				}
			}
		}
	}
	
	public boolean isPause() {
		return isPause;
	}
	
	@Override
	public void pause() {
		this.setPause(true);
		Singleton.getIntance().setPause(true);
		isPause = true;
		super.pause();
	}
	@Override
	public void resume() {
		super.resume();
	}
	
	@Override
	public void setPause(boolean pause) {
		super.setPause(pause);
		if(pause){
			lastPauseTime = System.currentTimeMillis();
		}else{
			lastPauseTime = 0;
		}
	}
	
	@Override
	public void unlock() {
		// Reports only after the last wave has spawned, every monster is gone and the fight is
		// still a win.
		if(index == CheckpointsData.times[Singleton.getIntance().getCurSectionIndex()].length && monsterActions.size()==0 && isWin ){
			isUnlock();
		}
	}

	private int tempProgress;
	private int tempTask;

	/**
	 * 是否解锁新的任务或关卡
	 */
	public void isUnlock() {
		try {
			taskMap = PubAssets.tasks.getTasksMap();
			int index = Singleton.getIntance().getCurMapIndex();
			int index2 = Singleton.getIntance().getCurSectionIndex();
			int progress = Singleton.getIntance().getUserInfo().getUser_progress();
			// Decodes progress into zero-based map and section: 340 gives map 2, section
			// (340-300)/10-1 = 3.
			int progress_index = (progress/100)-1;
			int progress_index2 = ( ( progress-((progress_index+1)*100) ) /10)-1;
			
			// Progress only advances when the stage just cleared is the highest one reached.
			if( index == progress_index && index2 == progress_index2 ) {
				if(index < 5) {
					// Maps 0 to 4 have sections 0 to 7; clearing section 7 of map 1 moves to map
					// 2, section 0, which gives 310.
					if(index2 == 7) {
						index++;
						index2 = 0;
					}else {
						index2++;
					}
					
					tempProgress = (index+1)*100+(index2+1)*10;
					Singleton.getIntance().getUserInfo().setUser_progress(tempProgress);
					
				}else if(index == 5) {
					if( index2 < 7 ) {
						index2++;

						tempProgress = (index+1)*100+(index2+1)*10;
						Singleton.getIntance().getUserInfo().setUser_progress(tempProgress);
						
					}else {
						
						// Map 5 is the last; clearing its section 7 keeps progress at 680.
						tempProgress = 680;
						Singleton.getIntance().getUserInfo().setUser_progress(680);
					}
				}
			}else {	//未解锁新关卡，保持当前的关卡最高值 
				tempProgress = progress;
			}
			
			if(isWin) {
				// Integral is (map+1)*4, so map 2 gives 12.
				obtainIntegral = (Singleton.getIntance().getCurMapIndex()+1) * 4;
				
			} 
			
			if( tempProgress > progress ) {		//进度有变化，说明过关了，检查是否解锁任务
				int i = tempProgress/100;		//要解锁的任务	
				int temp_index = ( ( tempProgress-(i*100) ) /10);
				// Entering the first section of maps 1 to 5 finishes map task i-1; for 310, i=3,
				// giving task 2 and id 11.
				if( i < 7 && i > 1 && temp_index == 1){	//(进入下一张地图的第一关)
					 	tempTask = i-1;
						tasknumber.add(tempTask+9);
				
				}
			} else if(tempProgress == 680 && progress == 680) {		//所有地图已过关，还剩任务未解锁
				if(Singleton.getIntance().getUserInfo().getUser_max_task() != 6) {
					tempTask = 6;
					tasknumber.add(tempTask+9);
				}
			}
			
			//是否有属性奖励任务完成了
			dailyTask();
			
			//计算任务奖励
			if(tasknumber.size() > 0) {
				for (int i = 0; i < tasknumber.size(); i++) {
					System.out.println("tasknumber.get(i)"+String.valueOf(tasknumber.get(i)));
					// Skips the 0 that dailyTask adds when no threshold was crossed.
					if(tasknumber.get(i) != 0) {
						TaskInfo taskinfo = taskMap.get(tasknumber.get(i));
						taskRewards += taskinfo.getReward();
					}
				}
				
				
			}
			
			JSONObject fightReward = new JSONObject();
			fightReward.put("usedBook", usedBookNumber);
			fightReward.put("obtainIntegral", obtainIntegral);
			// Task rewards are sent as extra gold.
			fightReward.put("obtainGold", obtainGold+taskRewards);
			fightReward.put("obtainExp", obtainExp);
			fightReward.put("tempProgress", tempProgress);
			fightReward.put("fighttype", 1);
			GameManager.getIntance().controller.send("fightover", fightReward);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示结果
	 * @param isWin
	 */
	private void showFightResult(final boolean isWin){
		combatArea.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
			
			@Override
			public void run() {
				over = true;
				// The null check keeps the dialog to one, even if death and a talk both ask for
				// it.
				if(overDialog==null){
					overDialog = new FightOverDialog(isWin, obtainIntegral, obtainGold, false,tasknumber,need_exp);
					overDialog.show(gameStage);
					// The click-to-leave listener is added only after 3 s, so early taps do not
					// leave the screen.
					overDialog.addAction(Actions.delay(3.0f, Actions.run(new Runnable() {
						@Override
						public void run() {
							overDialog.addListener(new ClickListener(){
								@Override
								public void clicked(InputEvent event, float x, float y) {
									super.clicked(event, x, y);
									BaseGame.getIntance().change(new SectionSelectScreen(),false);
								}
							});
						}
					})));
				}
			}
		})));
	}
	private FightOverDialog overDialog;
	
	@Request("fightover")
	public void fightOver(@SrcParam JSONObject data){
		try {
			int level = data.getInt("level");
			need_exp = data.getInt("need_exp");
			Singleton.getIntance().getUserInfo().setUser_level(level);
			Singleton.getIntance().getHero().setUser_level(level);
			// The hero is re-initialised so that stats match the new level.
			Singleton.getIntance().getHero().init();
			if(data.has("user_max_task")){
				int user_max_task = data.getInt("user_max_task");
				Singleton.getIntance().getUserInfo().setUser_max_task(user_max_task);
				// A task id other than 6 plays that talk group; when it ends, talkFinish shows the
				// win result, because progress is no longer 110.
				if(user_max_task!=6){
					createTalkPanel(user_max_task);
				}else{
					showFightResult(true);
				}
			}else{
				showFightResult(true);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 每日积分任务的计算
	 */
	public void dailyTask() {
		int tempMark = 0;
		
		int curMark = Singleton.getIntance().getDayTaskInfo().getDay_integral();
		int curBook = Singleton.getIntance().getDayTaskInfo().getBook_number();
		int lastMark = curMark;
		
		curMark += obtainIntegral;
		curBook += usedBookNumber;
		
		// Picks the band that contains curMark and whose lower target lastMark was below. With
		// targets 10, 20, 30: 8 plus 4 gives 12, which is task 1; 8 plus 17 gives 25, which is
		// task 2 only, so task 1 is skipped.
		if(curMark>=taskTarget(1) && curMark<taskTarget(2) && lastMark<taskTarget(1)) {
			tempMark = 1;	//获得第1项属性任务奖励
			
		}else if(curMark>=taskTarget(2) && curMark<taskTarget(3) && lastMark<taskTarget(2)) {
			tempMark = 2;
			
		}else if(curMark>=taskTarget(3) && curMark<taskTarget(4) && lastMark<taskTarget(3)) {
			tempMark = 3;
			
		}else if(curMark>=taskTarget(4) && curMark<taskTarget(5) && lastMark<taskTarget(4)) {
			tempMark = 4;
			
		}else if(curMark>=taskTarget(5) && curMark<taskTarget(6) && lastMark<taskTarget(5)) {
			tempMark = 5;
			
		}else if(curMark>=taskTarget(6) && lastMark<taskTarget(6)){
			tempMark = 6;
			
		}
		// Exactly one entry is added each call, 0 when no band matched.
		tasknumber.add(tempMark);
		Singleton.getIntance().getDayTaskInfo().setBook_number(curBook);
		Singleton.getIntance().getDayTaskInfo().setDay_integral(curMark);
		// Energy grows by the same integral.
		int userEnergy = Singleton.getIntance().getUserInfo().getUser_energy() + obtainIntegral;
		Singleton.getIntance().getUserInfo().setUser_energy(userEnergy);
	}
	
	/**
	 * 获取指定任务的目标值
	 * @param extra 任务编号
	 * @return
	 */
	private Integer taskTarget(int extra){
		// Task n's receive field, turned into an Integer, is that task's threshold.
		return Integer.valueOf(taskMap.get(extra).getReceive());
	}
	
	/**
	 * 加载怪物
	 */
	public void loadMonster() {
		// Each wave string is groups split by "_", each "code,count"; "m1,3_b1,1" spawns three m1
		// and one boss.
		String[] inf = CheckpointsData.data[Singleton.getIntance().getCurSectionIndex()][index][0].split("_");
		for (int i = 0; i < inf.length; i++) {
			String[] inf2 = inf[i].split(",");
			int count = Integer.parseInt(inf2[1]);
			for (int j = 0; j < count; j++) {
				String code = inf2[0].toLowerCase();
				if(code.equals("b1")){
					// The boss code b1 becomes b<map+1>, so each map has its own boss.
					code="b" + (Singleton.getIntance().getCurMapIndex() + 1);
				}
				try {
					// routeMaps maps the code to a class name, and the class is built through its
					// String constructor; a failure is printed and the loop carries on.
					Class<?> clss = Class.forName(PubAssets.routeMaps.get(code));
					MonsterAction monsterAction = (MonsterAction) clss.getConstructor(String.class).newInstance(code);
					monsterAction.setWorldListener(this);
					combatArea.addActor(monsterAction);
					// Adding is synchronized on the list, so other code locking monsterActions
					// sees a consistent list.
					synchronized (monsterActions) {
					monsterActions.add(monsterAction);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	@Override
	public void buildCoin() {	//铜钱(+obtainGold)
		coin = new Image(LoadFightingAssets.atlas_core.findRegion("12"));
		coin.setPosition(gameStage.getWidth()/2 + 20, articleBlood.getY()+(articleBlood.getHeight()-coin.getHeight())/2);
		gameStage.addActor(coin);
		
		coinLabel = new Label("铜钱:0", fontstyle);
		coinLabel.setPosition(coin.getRight()+10, coin.getY()+(coin.getHeight()-coinLabel.getHeight())/2);
		gameStage.addActor(coinLabel);
		
		Label userName = new Label(Singleton.getIntance().getUserInfo().getUser_nickname(), fontstyle);
		userName.setPosition(articleBlood.getX() + (articleBlood.getWidth()-userName.getWidth())/2, gameStage.getHeight()-userName.getHeight()-2);
		gameStage.addActor(userName);
		
		// Starts full, showing max hp over max hp.
		bloodLabel = new Label("血量:"+Singleton.getIntance().getHero().hp+"/"+Singleton.getIntance().getHero().hp, fontstyle);
		bloodLabel.setPosition(articleBlood.getX() + (articleBlood.getWidth()-bloodLabel.getWidth())/2, gameStage.getHeight()-bloodLabel.getHeight()-42);
		gameStage.addActor(bloodLabel);
		
	}
	
	@Override
	public void killedMonster(MonsterAction monsterAction) {	//人还活着，怪死了
	 	// Gold and experience add up over the fight; the label is placed again because its height
	 	// may change.
	 	obtainGold += monsterAction.getMonster().getDropmcoin();
	 	obtainExp += monsterAction.getMonster().getExperience();
	 	coinLabel.setText("铜钱:"+obtainGold);
	 	coinLabel.setPosition(coin.getRight()+10, coin.getY()+(coin.getHeight()-coinLabel.getHeight())/2);
	 	System.out.println("monsterAction:"+ monsterAction.getMonster().getCode());
	}
	@Override
	public void roleDeaded() {
		super.roleDeaded();
		// Set at once so no wave spawns during the 0.5 s before the result.
		over = true;
		showFightResult(false);
	}

	@Override
	public void updateRoleInfo(float percent) {
		super.updateRoleInfo(percent);
		// Shown hp is bar percent times max hp, truncated: 0.456 of 200 shows 91.
		bloodLabel.setText("血量:"+(int)(articleBlood.getPercent()*Singleton.getIntance().getHero().hp)+"/"+Singleton.getIntance().getHero().hp);
	}
	@Override
	public void talkFinish() {
		System.out.println("talkPanels.size()"+talkPanels.size());
		// Hides the current panel and has the next one speak its line.
		if(talkRoleIndex+1 < talkPanels.size()){
			talkPanels.get(talkRoleIndex).setVisible(false);
			talkRoleIndex++;
			talkPanels.get(talkRoleIndex).setVisible(true);
			talkPanels.get(talkRoleIndex).$say(Tools.talkPanel[talkPaneIndex][talkRoleIndex][0],1,Tools.talkPanel[talkPaneIndex][talkRoleIndex][1]);
			talkPanels.get(talkRoleIndex).setTalkCallbackListener(this);
		}else{
			talkPanels.get(talkRoleIndex).setVisible(false);
			// After the intro, clearing ready starts the waves, and resetting lastTime counts the
			// timetable from the end of the talk.
			if(Singleton.getIntance().getUserInfo().getUser_progress()==110){
				ready = false;
				lastTime = System.currentTimeMillis();
			}else{
				showFightResult(true);
			}
		}
	}
}
