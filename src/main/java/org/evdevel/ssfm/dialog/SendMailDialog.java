/*
 * Shows a one-to-one message thread with a given hero: a scrolling list of past and new messages
 * above an input field and a send button. content() builds the layout, and the constructor then
 * binds a SendMailAdapter to the list. Sending checks the text, sends a "sendmail" request and
 * appends a local copy at once. The receivemail handler appends incoming messages from this hero,
 * and the usermaillist handler replaces the whole list with history from the server. Each path
 * that adds items lays out the scroll pane and scrolls to the bottom so the newest message shows.
 */
package org.evdevel.ssfm.dialog;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;
import com.evdevel.gdx.gui.EditView;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.evdevel.ssfm.Button;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.ListView;
import org.evdevel.ssfm.actor.EditViewStyleRe;
import org.evdevel.ssfm.adapter.SendMailAdapter;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.entity.Hero;
import org.evdevel.ssfm.entity.SendMail;
import org.evdevel.ssfm.utils.MinGanCi;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.utils.Tools;

/**
 * 发送消息框
 */
public class SendMailDialog extends BaseUIDialog {

	/**
	 * The other party of the conversation; its id filters incoming mail and addresses outgoing
	 * mail, and its nickname is passed to each adapter.
	 */
	private Hero hero;
	private ListView listView;
	private EditView editView;
	private SendMailAdapter adapter;

	public SendMailDialog(Hero hero) {
		this.hero = hero;
		adapter = new SendMailAdapter(hero.getUser_nickname());
		// listView is only assigned in content(), so this line needs content() to have run before
		// the constructor body.
		listView.setAdapter(adapter);
	}

	@Override
	public void content() {
		setTitle(LoadHomeAssets.feigeFont);
		DivisionDrawable.DivisionDrawableStyle style = new DivisionDrawable.DivisionDrawableStyle(
				new NinePatch(PubAssets.atlas_public.findRegion("21"), 63, 63,
						63, 63), 10, 10);
		DivisionDrawable division = new DivisionDrawable(new NinePatch(
				PubAssets.chatRoomContentBackground), 800, 330, style);

		NinePatch np = new NinePatch(
				LoadHomeAssets.noticeAdapteBackground, 20, 20, 20, 20);
		Division div = new Division(np);
		div.setSize(810, 95);

		// The list is 50 px narrower and 80 px shorter than its frame and sits 40 px up inside it.
		listView = new ListView(division.getWidth() - 50,
				division.getHeight() - 80, 10);
		listView.setScrollY(true);
		listView.setPosition(0, 40);

		division.addActor(listView);
		Button button_send = Button.make(LoadHomeAssets.chatRoomSendButton,
				LoadHomeAssets.sendFont);
		button_send.addListener(new ClickListener_sound() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				String msg = editView.getText().trim();
				// Empty text is rejected with a toast; text with a sensitive word is rejected and
				// also cleared from the field.
				if (msg == null || "".equals(msg)) {
					BaseGame.getIntance().getListener().showToast("消息不能为空!");
					return;
				}else if(MinGanCi.isMinGan(msg)){
					editView.setText("");
					BaseGame.getIntance().getListener().showToast("消息含有敏感词，已被屏蔽!");
					System.out.println("消息含有敏感词，已被屏蔽!");
					return;
				}
				try {
					JSONObject object = new JSONObject();
					object.put("message", msg);
					object.put("user_id_to", hero.getUser_id());
					JSONObject sendjo = new JSONObject();
					sendjo.put("user_id_to", hero.getUser_id());
					sendjo.put("message", msg);
					BaseGame.getIntance().controller.send("sendmail", sendjo,
							false);
					editView.setText("");
					// The sent message is added locally with the current time and the user's own
					// id as sender, so it shows without waiting for the server.
					SendMail sendMail = new SendMail();
					sendMail.setMessage(msg);
					sendMail.setTime(new Timestamp(new Date().getTime()));
					sendMail.setUser_id_from(Singleton.getIntance()
							.getUserInfo().getUser_id());
					sendMail.setUser_id_to(hero.getUser_id());
					adapter.addItem(sendMail);
					// layout() runs first so getMaxY() includes the new row; scrolling before it
					// would stop at the old bottom.
					listView.getScrollPane().layout();
					listView.getScrollPane().setScrollY(
							listView.getScrollPane().getMaxY());

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		editView = new EditView("", Assets.skin, BaseGame.getIntance().keyBoardInterface);
		editView.setStyle(EditViewStyleRe.getEditViewStyle(LoadHomeAssets.atlas_home.findRegion("127"), 10, 10, 10, 10));
		// The input fills the 810-px row minus the button width and a 30-px gap, at the button's
		// height.
		editView.setSize(810 - button_send.getWidth() - 30,
				button_send.getHeight());
		div.add(editView, true).padLeft(-3);
		div.add(button_send).right().expand();

		// The input row sits 20 px from the bottom and the message frame at 120 px, both centered
		// horizontally in the dialog background.
		div.setPosition((backgroud.getWidth() - division.getWidth()) / 2, 20);
		backgroud.addActor(div);
		division.setPosition((backgroud.getWidth() - division.getWidth()) / 2, 120);
		backgroud.addActor(division);

	}

	public void hide() {
		super.hide();
	}

	@Request("receivemail")
	public void receiveMail(@SrcParam JSONObject jo) {
		// Messages from anyone other than this hero are dropped.
		if (adapter != null) {
			try {
				if (jo.getInt("user_id") == hero.getUser_id()) {
					SendMail sendMail = new SendMail();
					sendMail.setMessage(jo.getString("message"));
					sendMail.setTime(new Timestamp(new Date().getTime()));
					// The sender is the incoming user_id and the receiver is the user's own id,
					// the mirror of a sent message; the time is local arrival time, not a server
					// value.
					sendMail.setUser_id_from(jo.getInt("user_id"));
					sendMail.setUser_id_to(Singleton.getIntance().getUserInfo()
							.getUser_id());
					adapter.addItem(sendMail);

					listView.getScrollPane().layout();
					listView.getScrollPane().setScrollY(
							listView.getScrollPane().getMaxY());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Request("usermaillist")
	public void userMailList(@SrcParam JSONObject jo) {
		try {
			JSONArray ja = jo.getJSONArray("data");
			List<SendMail> userSends = (List<SendMail>) Tools.getObjectByList(
					ja, SendMail.class);
			// A fresh adapter replaces the old one, so earlier items are dropped, and later sends
			// and receives go to this new adapter.
			adapter = new SendMailAdapter(hero.getUser_nickname());
			adapter.setItems(userSends);
			listView.setAdapter(adapter);
			listView.getScrollPane().layout();
			listView.getScrollPane().setScrollY(
					listView.getScrollPane().getMaxY());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
