/*
 * Shows the chat room: build lays out a framed, scrolling message list above an input row with a
 * send button. loadData asks the server for history. Replies reach the methods annotated
 * @Request("chat") and @Request("chatHistory"): a "chat" reply appends one message, and a
 * "chatHistory" reply replaces the whole list. Sending checks the text, then sends it as JSON
 * through GameManager's controller.
 */
package org.evdevel.ssfm.screen;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.OnClickListener;
import com.evdevel.gdx.gui.EditView;

import java.util.List;

import org.evdevel.ssfm.Button;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.ListView;
import org.evdevel.ssfm.actor.EditViewStyleRe;
import org.evdevel.ssfm.adapter.ChatRoomAdapter;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.entity.ChatRoom;
import org.evdevel.ssfm.utils.MinGanCi;
import org.evdevel.ssfm.utils.Tools;

public class ChatRoomScreen extends UIScreen {
	 private ListView listView;
	 private ChatRoomAdapter adapter;
	 private EditView editView;
	 private List chatRooms;

	@Override
	protected void build() {
		super.build();
		// Frame from atlas region "21" with 63 px nine-patch borders; the 800x330 drawable is
		// centered horizontally at y 120.
		DivisionDrawable.DivisionDrawableStyle style0 = new DivisionDrawable.DivisionDrawableStyle(new NinePatch(PubAssets.atlas_public.findRegion("21"), 63, 63, 63, 63),10,10);
	    DivisionDrawable chat = new DivisionDrawable(new NinePatch(PubAssets.chatRoomContentBackground), 800, 330, style0);
	    chat.setPosition((gameLayout.getWidth()-chat.getWidth())/2, 120);
		gameLayout.addActor(chat);
		
		
		adapter = new ChatRoomAdapter();
		// The list is 50 px narrower and 60 px shorter than the frame and scrolls vertically.
		listView = new ListView(chat.getWidth() -50, chat.getHeight()-60, 10);
		listView.setScrollY(true);
		listView.setAdapter(adapter);
		listView.setPosition(0, 20);
		chat.addActor(listView);
	    
		
		Button btn_send = Button.make(LoadHomeAssets.chatRoomSendButton, LoadHomeAssets.sendFont);
		btn_send.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(Actor actor) {
				// Text is trimmed; blank input shows a toast and nothing is sent.
				String message=editView.getText().trim();
				if("".equals(message)){
					BaseGame.getIntance().getListener().showToast("消息不能为空!");
					System.out.println("消息不能为空!");
					return;
				}
				// Text flagged by MinGanCi.isMinGan is cleared from the field and not sent.
				if(MinGanCi.isMinGan(message)){
					editView.setText("");
					BaseGame.getIntance().getListener().showToast("消息含有敏感词，已被屏蔽!");
					System.out.println("消息含有敏感词，已被屏蔽!");
					return;
				}
				// Sends {"message": text} under "chat"; the field is cleared only after send
				// returns without a JSONException.
				JSONObject msg = new JSONObject();
				try {
					msg.put("message", message);
					GameManager.getIntance().controller.send("chat", msg);
					editView.setText("");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
		NinePatch np = new NinePatch(LoadHomeAssets.noticeAdapteBackground, 20, 20, 20, 20);
		Division division = new Division(np);
		// The input row is 810 px wide; the edit field takes that width minus the button and 30
		// px, and the row sits 5 px below the chat frame.
		division.setSize(810, btn_send.getHeight()+30);
	    editView = new EditView("", Assets.skin,BaseGame.getIntance().keyBoardInterface);
		editView.setStyle(EditViewStyleRe.getEditViewStyle(LoadHomeAssets.atlas_home.findRegion("127"), 10, 10, 10, 10));
		editView.setSize(810-btn_send.getWidth()-30, btn_send.getHeight());
		division.add(editView,true).padLeft(-3f);
		division.add(btn_send).right().expand();
		division.setPosition(chat.getX(), chat.getY()-division.getHeight()-5);
		gameLayout.addActor(division);
		
	}


	@Override
	protected Image setTitle() {
		return new Image(LoadHomeAssets.chatRoomFont);
	}
	
	@Request("chat")
	public void chat(@SrcParam JSONObject result){
		try {
			String msg = result.getString("msg");
			String author  = result.getString("author");
			long time = result.getLong("time");
			ChatRoom room = new ChatRoom();
			room.setContent(msg);
			room.setName(author);
			room.setTime(time);
			adapter.addItem(room);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Request("chatHistory")
	public void chatHistory(@SrcParam JSONArray result){
		try {
			// Replaces every item. Layout runs before scrolling so that getMaxY reflects the new
			// content, and the view ends at the bottom of the list.
			chatRooms = (List) Tools.getObjectByList(result, ChatRoom.class);
			adapter.setItems(chatRooms);
			listView.setAdapter(adapter);
			listView.getScrollPane().layout();
			listView.getScrollPane().setScrollY(listView.getScrollPane().getMaxY());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@Override
	protected void loadData() {
		super.loadData();
		// Requests chat history with argument 1 each time data is loaded.
		GameManager.getIntance().controller.send("chatHistory", 1);
		
	}
	

}
