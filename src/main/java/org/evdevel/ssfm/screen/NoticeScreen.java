/*
 * Shows a list of notices under the notice title. build lays out an empty 850 by 400 list view,
 * loadData requests the notices, and the notice reply converts the JSON array into Notice objects
 * and binds them through the adapter.
 */
package org.evdevel.ssfm.screen;

import atg.taglib.json.util.JSONArray;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;

import java.util.List;

import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.ListView;
import org.evdevel.ssfm.adapter.NoticeAdapter;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.entity.Notice;
import org.evdevel.ssfm.utils.Tools;

public class NoticeScreen extends UIScreen {
	private ListView listView;
	private NoticeAdapter adapter;

	@Override
	protected Image setTitle() {
		return new Image(LoadHomeAssets.noticeFont);
	}

	@Override
	protected void build() {
		super.build();
		Division division = new Division();
		division.setSize(850, 400);
		listView = new ListView(850, 400, 20);

		division.add(listView);
		division.setPosition(60, 35);
		adapter = new NoticeAdapter();
		gameLayout.addActor(division);
	}

	@Override
	protected void loadData() {
		super.loadData();
		// The list stays empty until the notice reply arrives.
		GameManager.getIntance().controller.send("notice");
	}

	@Request("notice")
	public void notice(@SrcParam JSONArray data) {
		try {
			List<Notice> notices = (List<Notice>) Tools.getObjectByList(data,
					Notice.class);
			
			// The adapter is attached only once items exist; a conversion failure is printed and
			// leaves the list empty.
			adapter.setItems(notices);
			listView.setAdapter(adapter);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
