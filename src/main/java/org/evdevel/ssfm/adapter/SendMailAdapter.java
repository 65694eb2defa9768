/*
 * Renders one mail message as a row: a left-aligned header of bracketed time and sender name,
 * followed by the message text wrapped at 400 pixels wide. The nickname given at construction
 * labels messages from the other user.
 */
package org.evdevel.ssfm.adapter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import org.evdevel.ssfm.Adapter;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.entity.SendMail;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.utils.Tools;

public class SendMailAdapter extends Adapter<SendMail>{
	
	private String userNickname;
	public SendMailAdapter( String userNickname) {
		this.userNickname=userNickname;
	}

	@Override
	public Actor getView(int position) {
		SendMail p =  items.get(position) ;
		
		Division division=new Division();
		String date="["+Tools.getDateFormat(p.getTime())+"]";
		String name;
		String message=p.getMessage();
		// Messages whose sender id matches the logged-in user's id are labelled 我 instead of the
		// stored nickname.
		if(p.getUser_id_from()==Singleton.getIntance().getUserInfo().getUser_id())
			name="我";
		else
			name=userNickname;
	
		Label timeLabel = new Label(date+name+":", Assets.skin);
		timeLabel.setAlignment(Align.left);
		// Uses the inherited style rather than Assets.skin.
		Label messageLabel= new Label(message, style);
		messageLabel.setAlignment(Align.left);
		messageLabel.setWrap(true);
		
		
		division.add(timeLabel).padLeft(40).top();
		division.add(messageLabel).top().left().width(400);
		division.layout();
		division.pack();
		
		return division;
	}
}
