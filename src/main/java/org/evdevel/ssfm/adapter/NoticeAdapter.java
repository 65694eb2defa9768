/*
 * Renders each Notice as an 830 by 100 framed card. The notice text wraps at 650 units on the
 * left, and the formatted notice time sits on the right.
 */
package org.evdevel.ssfm.adapter;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.evdevel.ssfm.Adapter;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.entity.Notice;
import org.evdevel.ssfm.utils.Tools;

public class NoticeAdapter extends Adapter<Notice>{


	@Override
	public Actor getView(int position) {
		Notice notice = items.get(position);
		NinePatch np = new NinePatch(LoadHomeAssets.noticeAdapteBackground,20,20,20,20);
		Division d = new Division(np);
		d.setSize(830, 100);
		
		// Pads 10 at top and bottom and 30 at left and right, since the arguments run top, left,
		// bottom, right.
		d.pad(10, 30, 10, 30);
		Label noticeContextL = new Label(notice.getNotice_context(), Assets.skin);
		noticeContextL.setWidth(650);
		noticeContextL.setWrap(true);
		d.add(noticeContextL,true).left().expand();
		String date = Tools.getDateFormat(notice.getNotice_times());
		d.add(new Label(date,Assets.skin)).right();
		return d;
	}

}
