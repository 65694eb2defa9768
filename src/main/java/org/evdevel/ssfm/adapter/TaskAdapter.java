/*
 * Builds a task row: a Division holding the task content on the left and its status text on the
 * right, added into a 330 by 51 DivisionDrawable whose nine-patch background depends on whether
 * the status reads 已完成. Each getView call replaces the stored background, so setselect and
 * getBackground act only on the row built last.
 */
package org.evdevel.ssfm.adapter;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.evdevel.ssfm.Adapter;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.entity.Task;

/**任务的适配器
 */
public class TaskAdapter extends Adapter<Task>{

	private DivisionDrawable background;
	DivisionDrawable.DivisionDrawableStyle style;

	public DivisionDrawable getBackground() {
		return background;
	}

	private boolean isFinished;

	@Override
	public Actor getView(int position) {
		Task item=getItem(position);
		// Only the exact status string 已完成 counts as finished; any other value, including null,
		// gets the unfinished background.
		isFinished = "已完成".equals(item.getStated());
		NinePatch s = new NinePatch(LoadHomeAssets.atlas_home.findRegion("12"), 15, 15, 15, 15);
		style = new DivisionDrawable.DivisionDrawableStyle(s,10,10);
		NinePatch p;
		if(isFinished){
			p = new NinePatch(PubAssets.atlas_ui.findRegion("40"));
		}else{
			p = new NinePatch(PubAssets.atlas_ui.findRegion("39"));
		}
		background = new DivisionDrawable(p,330,51,style);
		Division task = new Division();
		task.setSize(330, 60);
		task.padLeft(10);
		task.padRight(10);
		//任务内容
		Label content = new Label(item.getContent(),Assets.skin);
		task.add(content).left().padLeft(15).padBottom(5).expand();
		Label stated = new Label(item.getStated(),Assets.skin);
		task.add(stated).right().padBottom(5).expand();
		
		// Rows accept touch input and start unselected; selection is applied later through
		// setselect.
		task.setTouchable(Touchable.enabled);
		task.setSelect(false);
		background.addActor(task);
		// Callers receive the drawable wrapper, not the inner Division.
		return background;//返回背景
	}

	public void setBackground(DivisionDrawable background) {
		this.background = background;
	}

	/**
	 * Gives the stored background, the row built last by getView, the selected region.
	 */
	public void setselect() {
		//选中后改变背景
		background.setSelect(true, DivisionDrawable.SelectType.BACKGROUD);

	}
}
