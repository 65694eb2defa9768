/*
 * Turns each ChatRoom entry into one row. The first label holds the formatted time in brackets,
 * the speaker's name and a closing suffix, and the message text follows, wrapped at a width of 400
 * units.
 */
package org.evdevel.ssfm.adapter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import org.evdevel.ssfm.Adapter;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.entity.ChatRoom;
import org.evdevel.ssfm.utils.Tools;

public class ChatRoomAdapter extends Adapter<ChatRoom> {

	@Override
	public Actor getView(int position) {
		ChatRoom room = items.get(position);
		Division bg = new Division();
		String name = room.getName();
		String content = room.getContent();
		long time = room.getTime();
		Label label_name = new Label("["+Tools.getDateFormat(time) +"]" + name + "说:",Assets.skin);
		label_name.setAlignment(Align.left);
		Label label_content = new Label(content,style);
		label_content.setAlignment(Align.left);
		label_content.setWrap(true);

		System.out.println("label_content------"+label_content.getHeight());
		bg.add(label_name).padLeft(40f).top();
		bg.add(label_content).top().left().width(400);
		// layout and pack size the row from its contents, so the height of the wrapped message
		// sets the row height.
		bg.layout();
		bg.pack();
		return bg;
	}

}
