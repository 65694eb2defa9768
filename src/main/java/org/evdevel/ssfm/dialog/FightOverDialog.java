/*
 * Builds the end-of-stage dialog entirely in its constructor, picking one of four layouts from
 * isWin and isSpecial. A win plays sound_win2 and shows a pulsing title plus rows for completed
 * tasks looked up by id in the shared task map; an ordinary win adds level, remaining exp, score
 * and copper, while a special stage shows a fixed points line and daily tasks only. A loss plays
 * sound_win and shows just the title, pulsing in scale and red tint.
 */
package org.evdevel.ssfm.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.base.BaseDialog;

import java.util.List;
import java.util.Map;

import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadFightingAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.utils.Tools;
import org.evdevel.ssfm.vo.TaskInfo;

/**
 * 关卡完成框
 */
public class FightOverDialog extends BaseDialog {
	private String chenghaoString;
	private Color titleColor;

	/**
	 * Each loop iteration overwrites these, so after construction each holds only the last label
	 * of its kind.
	 */
	private Label mainTaskLabel, integralTaskLabel, bookTaskLabel;

	private Map<Integer, TaskInfo> tasksMap;

	private Division taskDiv;

	public int max_task_show;

	/**
	 * 
	 * @param isWin
	 *            是否成功
	 * @param score
	 *            积分
	 * @param copper
	 *            铜钱
	 * @param isSpecial
	 *            是否是特殊关卡
	 * @param fightTaskList
	 *            完成任务的列表
	 * @param exp
	 *            经验
	 */
	public FightOverDialog(boolean isWin, int score, int copper,
			boolean isSpecial, List<Integer> fightTaskList, int exp) {
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);
		tasksMap = PubAssets.tasks.getTasksMap();
		Image title;
		if (isWin) {// 如果通关成功
			if (isSpecial) {// 判断此关是否是特殊关卡
				title = new Image(
						LoadFightingAssets.atlas_core.findRegion("p230"));
			} else {
				title = new Image(
						LoadFightingAssets.atlas_core.findRegion("125"));
			}
			PubAssets.soundPool.play(PubAssets.sound_win2);

			if (!isSpecial) {
				Label chenghao = new Label("", Assets.skin);
				// Called for its side effect as well: it fills chenghaoString before the text
				// below uses it.
				boolean flag = isShowChenghao();
				// 等级和升级经验
				Division levelDiv = new Division();
				Label level_lable = new Label("等级 "
						+ Singleton.getIntance().getUserInfo().getUser_level(),
						style);
				Label exp_lable = new Label("升级还需经验  " + Math.abs(exp), style);
				levelDiv.add(level_lable).padRight(15);
				levelDiv.add(exp_lable).padRight(15);
				levelDiv.pack();
				// 获得积分和铜钱
				Label score_lable = new Label("得分 " + score, style);
				Label coppers_lable = new Label("获得铜钱 " + copper, style);
				Division sc = new Division();
				sc.add(score_lable).padRight(15);
				sc.add(coppers_lable).padLeft(15);
				sc.pack();

				if(flag)chenghao.setText("您获得称号+\n"
						+ chenghaoString);

				taskDiv = new Division();
				// 完成的任务
				if (fightTaskList.size() > 0) {
					for (int i = 0; i < fightTaskList.size(); i++) {
						int taskId = fightTaskList.get(i);
						// Ids 10 to 15 count as main-line tasks; each listed id is looked up in
						// tasksMap and must be present there.
						if (taskId != 0 && (taskId > 9 && taskId <= 15)) {// 主线任务
							mainTaskLabel = new Label("主线任务 "
									+ tasksMap.get(taskId).getTaskname()
									+ " 已完成,奖励已发送！", style);
							taskDiv.add(mainTaskLabel).colspan(2).row();
							mainTaskLabel.setColor(Color.WHITE);
						}
						// This test is not chained to the main-line one with else, but the ranges
						// don't overlap, so an id gets at most one row; 0 and ids above 15 get
						// none.
						if (taskId != 0
								&& taskId <= 6) {// 日常任务
							integralTaskLabel = new Label("日常任务 "
									+ tasksMap.get(taskId).getTaskname()
									+ " 已完成,奖励已发送！", style);
							taskDiv.add(integralTaskLabel).colspan(2).row();
							integralTaskLabel.setColor(Color.WHITE);
						} else if (taskId != 0 && taskId > 6
								&& taskId <= 9) {// 日常任务
							bookTaskLabel = new Label("日常任务 "
									+ tasksMap.get(taskId).getTaskname()
									+ " 已完成,奖励发送！", style);
							taskDiv.add(bookTaskLabel).colspan(2).row();
							bookTaskLabel.setColor(Color.WHITE);
						}
					}
				}
				taskDiv.pack();
				this.add(title).colspan(2).row();
				this.add(levelDiv).colspan(2).row();
				this.add(sc).colspan(2).row();
				this.add(taskDiv).colspan(2).row();
			} else {// 如果是特殊的关卡
				// Special stages always report 2 points; the score and copper arguments are not
				// shown here.
				Label scoreL = new Label("获得" + "2" + "点积分", style);
				this.add(title).row();
				this.add(scoreL).row();
				taskDiv = new Division();
				// 完成的任务
				if (fightTaskList.size() > 0) {
					for (int i = 0; i < fightTaskList.size(); i++) {
						int taskId = fightTaskList.get(i);
						if (taskId != 0 && taskId <= 6) {// 日常任务
							integralTaskLabel = new Label("日常任务 "
									+ tasksMap.get(taskId).getTaskname()
									+ " 已完成,奖励已发送！", style);
							taskDiv.add(integralTaskLabel).colspan(2).row();
							integralTaskLabel.setColor(Color.WHITE);
						}
					}
				}
				taskDiv.pack();
				this.add(taskDiv).row();
			}
			// pack sizes the dialog to its rows before the animation starts; the centered origin
			// makes the 1.0 to 1.1 and back scale loop, 0.5 s each way, pulse around the image
			// middle.
			pack();
			title.setOrigin(title.getWidth() / 2, title.getHeight() / 2);
			title.addAction(Actions.forever((Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.5f),
					Actions.scaleTo(1f, 1f, 0.5f)))));
		} else {
			if (isSpecial) {// 判断是否是特殊的关卡
				title = new Image(
						LoadFightingAssets.atlas_core.findRegion("p231"));
			} else {
				title = new Image(
						LoadFightingAssets.atlas_core.findRegion("126"));
			}

			PubAssets.soundPool.play(PubAssets.sound_win);
			// The current tint is kept as the end colour, so each 0.7 s cycle fades to ff7a7a and
			// back while the scale pulse runs in parallel.
			this.titleColor = title.getColor();
			this.add(title).colspan(2).expand();
			title.setOrigin(title.getWidth() / 2, title.getHeight() / 2);
			title.addAction(Actions.forever((Actions.parallel(
					Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.7f), Actions.scaleTo(1f, 1f, 0.7f)),
					Actions.sequence(Actions.color(Color.valueOf("ff7a7a"), 0.7f),
							Actions.color(titleColor, 0.7f))))));
		}
		// In scene2d a z-index beyond the last child moves the actor to the end of its parent's
		// children, so the title is drawn after its siblings.
		title.setZIndex(9999);
	}

	@Override
	public void build() {
		super.build();
	}

	public int getMax_task_show() {
		return max_task_show;
	}

	/**
	 * Returns true when the title name for the player's progress and max task differs from the one
	 * held in Singleton, storing the computed name in chenghaoString either way.
	 */
	public boolean isShowChenghao() {
		chenghaoString = Tools.getChenghaoString(Singleton.getIntance()
				.getUserInfo().getUser_progress(),Singleton.getIntance().getUserInfo().getUser_max_task());
		return !chenghaoString.equals(Singleton.getIntance()
				.getChenghao());
	}
}
