/*
 * Shows a task list on the left and a detail panel on the right with target, reward and progress
 * rows. taskRight must run before taskLeft and refreshTaskInfo, because it creates rightgroup and
 * the three labels they use. taskLeft fills taskInfos from PubAssets.tasks in the same order as
 * the list rows, so a row index selects the matching TaskInfo. Points tasks are judged against the
 * day's points from the daily task info. Share tasks are judged against the user's highest
 * finished task number.
 */
package org.evdevel.ssfm.screen;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.HorizontalGroup;
import org.evdevel.ssfm.ListView;
import org.evdevel.ssfm.VerticalGroup;
import org.evdevel.ssfm.adapter.TaskAdapter;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.entity.Task;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.vo.TaskInfo;

public class TaskScreen extends UIScreen{
	/**
	 * Parallel to the list rows, filled by taskLeft: entry i describes row i.
	 */
	private List<TaskInfo> taskInfos; 
	private ListView listView;
	private TaskAdapter adapter;
	private Map<Integer,TaskInfo> tasksMap;
	private int day_integral;       					//每天的积分
	private Label taskTargetLabel;						//任务目标
	private Label taskRewardLabel;						//任务奖励
	private Label taskProgressLabel;					//完成进度
	private VerticalGroup rightgroup;
	private int book_number;                            //第三方分享
	
	/**
	 * rightgroup must already exist, because its width sets the strip's width.
	 */
	private HorizontalGroup TaskTitle(){
		HorizontalGroup hg = new HorizontalGroup();
		NinePatch np = new NinePatch(PubAssets.taskTitle,20,20,20,20);
		hg.setBackground(new NinePatchDrawable(np));
		hg.setSize(rightgroup.getWidth(), 35);
		return hg;
	}

	private void refreshTaskInfo(int index){
		System.out.println(index);
		taskTargetLabel.setText(taskInfos.get(index).getTaskdesc());
		taskRewardLabel.setText(""+taskInfos.get(index).getReward());
		int receive = Integer.valueOf(taskInfos.get(index).getReceive());
		// Progress shows the smaller of today's points and the target. For example, a target of 50
		// with 30 points today shows (30/50); 50 points or more shows (50/50).
		if(index < 6){
			if(receive <= day_integral){
				taskProgressLabel.setText("今日已经获得("+receive+"/"+receive+")积分");
			}else {
				taskProgressLabel.setText("今日已经获得("+day_integral+"/"+receive+")积分");
			}
		}else if(index >= 6){									//分享时候的情况
			// Row index maps to map key index + 4, so row 6 reads key 10. The row is complete when
			// user_max_task is at least index - 5, the same bar as taskid - 9 in taskLeft for that
			// key.
			TaskInfo tasks = tasksMap.get(index+4);
			taskInfos.add(tasks);
			int max_task = Singleton.getIntance().getUserInfo().getUser_max_task();
			if(max_task >= index - 5){
				taskProgressLabel.setText("已完成");
			}else {
				taskProgressLabel.setText(""+tasks.getTaskdesc());
			}
		}
		
	}
	
	@Override
	protected void build() {
		super.build();
		taskInfos = new ArrayList<TaskInfo>();
		taskRight();
		taskLeft();
		// Fills the right panel for the first row, replacing the labels' initial texts.
		refreshTaskInfo(0);
	}
	
	@Override
	protected Image setTitle() {
		return new Image(LoadHomeAssets.taskFont);
	}
	
	public void taskLeft(){
		NinePatch np = new NinePatch(PubAssets.atlas_public.findRegion("21"),63,63,63,63);
		DivisionDrawable.DivisionDrawableStyle ddstyle = new DivisionDrawable.DivisionDrawableStyle(np,10,10);
		DivisionDrawable div = new DivisionDrawable(PubAssets.registBackground,ddstyle);
		div.setPosition(68,23);
		
		listView = new ListView(div.getWidth()-60, div.getHeight()-40, 10);
		listView.setPosition(30, 20);
		
		adapter = new TaskAdapter();
		List<Task> tasks = new ArrayList<Task>();
		
		tasksMap = PubAssets.tasks.getTasksMap();
		// Read once while building. Rows and detail text do not change if the daily values change
		// while the screen is open.
		day_integral = Singleton.getIntance().getDayTaskInfo().getDay_integral();
		book_number = Singleton.getIntance().getDayTaskInfo().getBook_number();
		// Rows follow the map's keySet order. Keys 7 to 9 get no row and no taskInfos entry.
		for(Integer taskid: tasksMap.keySet()){
			
			if(taskid < 7){						//积分
				
				TaskInfo stri = tasksMap.get(taskid);
				taskInfos.add(stri);
				Task task = new Task();
				// receive is a numeric string, compared with today's points.
				if(Integer.valueOf(stri.getReceive()) <= day_integral)
					task.setStated("已完成");
				else {
					task.setStated("未完成");
				}
				task.setContent(stri.getTaskname());
				
				tasks.add(task);
			}else if(taskid >= 10){						//分享
				
				TaskInfo stri = tasksMap.get(taskid);
				taskInfos.add(stri);
				Task task = new Task();
				int max_task = Singleton.getIntance().getUserInfo().getUser_max_task();
				// Share key 10 counts as done once user_max_task is at least 1, key 11 once it is
				// at least 2, and so on.
				if(max_task >= taskid - 9)
					task.setStated("已完成");
				else {
					task.setStated("未完成");
				}
				task.setContent(stri.getTaskname());
				
				tasks.add(task);
			}
		}
		adapter.setItems(tasks);
		listView.setAdapter(adapter);
		// Each row click passes the row index, which refreshTaskInfo uses to look up taskInfos.
		listView.setListViewSelectedIndex(new ListView.ListViewSelectedIndex(){

			@Override
			public void click(int index) {
				refreshTaskInfo(index);
			}
			
		});
		listView.setFixed(true);
		div.addActor(listView);
		gameLayout.addActor(div);
	}
	
	public void taskRight(){
		NinePatch np = new NinePatch(PubAssets.atlas_public.findRegion("21"),63,63,63,63);
		DivisionDrawable.DivisionDrawableStyle ddstyle = new DivisionDrawable.DivisionDrawableStyle(np,10,10);
		DivisionDrawable div = new DivisionDrawable(PubAssets.registBackground,ddstyle);
		div.setPosition(div.getWidth()+80, 23);
		
		NinePatch np1 = new NinePatch(PubAssets.atlas_ui.findRegion("45"),3,3,3,3);
		rightgroup = new VerticalGroup();
		rightgroup.setBackground(new NinePatchDrawable(np1));
		rightgroup.setSize(div.getWidth()-60, div.getHeight()-50);
		rightgroup.setPosition(30, 25);
		
		HorizontalGroup tt = TaskTitle();
		tt.addActor(new Label("任务目标",Assets.skin));
		Division taskContent = new Division(tt.getWidth(),108);
		
		// This text is overwritten by refreshTaskInfo(0) at the end of build.
		taskTargetLabel = new Label("与好友对抗5次第三方的发生地方文档发热王菲",Assets.skin);
		taskTargetLabel.setWidth(taskContent.getWidth());
		taskTargetLabel.setWrap(true);
		taskContent.add(taskTargetLabel,true).left().padLeft(15).expand();
		
		HorizontalGroup tr = TaskTitle();
		tr.addActor(new Label("任务奖励",Assets.skin));
		Division taskReward = new Division(tt.getWidth(),88);
		Image coin = new Image(LoadHomeAssets.coin);
		taskRewardLabel = new Label("10000",Assets.skin);
		// The width leaves room for the coin image that sits before the label in the same row.
		taskRewardLabel.setWidth(taskContent.getWidth()-coin.getWidth());
		taskRewardLabel.setWrap(true);
		
		taskReward.add(coin,true).left().padLeft(15).expand();
		taskReward.add(taskRewardLabel,true).left().padLeft(40).expand();
		
		HorizontalGroup tp = TaskTitle();
		tp.addActor(new Label("完成进度",Assets.skin));
		Division taskProgress = new Division(tt.getWidth(),55);
		
		taskProgressLabel = new Label("小试牛刀(5/5)",Assets.skin);
		taskProgressLabel.setWidth(taskContent.getWidth());
		taskProgressLabel.setWrap(true);
		taskProgress.add(taskProgressLabel,true).left().padLeft(15).expand();
		
		// Added as header and body pairs in this order: target, reward, progress.
		rightgroup.addActor(tt);
		rightgroup.addActor(taskContent);
		rightgroup.addActor(tr);
		rightgroup.addActor(taskReward);
		rightgroup.addActor(tp);
		rightgroup.addActor(taskProgress);
		
		div.addActor(rightgroup);
		gameLayout.addActor(div);
		
		
	}
}
