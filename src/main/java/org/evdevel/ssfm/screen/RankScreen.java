/*
 * Shows the leaderboard. build draws a framed panel holding a column header and an empty list
 * view, and loadData asks for ranklist. The reply turns the JSON array into Rank objects and hands
 * them to the adapter, which is then set on the list again.
 */
package org.evdevel.ssfm.screen;

import atg.taglib.json.util.JSONArray;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;

import java.util.List;

import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.ListView;
import org.evdevel.ssfm.adapter.RankAdapter;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.entity.Rank;
import org.evdevel.ssfm.utils.Tools;

/**
 * 排名screen
 */
public class RankScreen extends UIScreen {
	private RankAdapter adapter;
	private ListView listView;

	@Override
	protected Image setTitle() {
		return new Image(LoadHomeAssets.rank_font);
	}

	private void getContent() {
		// The frame style uses the 21 region as a nine-patch with 63-unit borders; the inner
		// background uses 3-unit borders and spans 823 by 422 at (65, 23).
		DivisionDrawable.DivisionDrawableStyle style = new DivisionDrawable.DivisionDrawableStyle(
				new NinePatch(PubAssets.atlas_public.findRegion("21"), 63, 63, 63, 63)
				, 10f, 10f);
		DivisionDrawable background = new DivisionDrawable(new NinePatch(
				PubAssets.chatRoomContentBackground,3,3,3,3), 823, 422, style);
		background.setPosition(65, 23);
		
		
		gameLayout.addActor(background);
		listView=new ListView(822, 300,10);
		adapter=new RankAdapter();
		// The adapter is attached while empty so the list exists before data arrives; ranklist
		// fills the items and attaches it again.
		listView.setAdapter(adapter);
		
		Division contentDivision = new Division(822, 400);
		
		// Header columns in order are rank, player name, score, PK count and win rate, separated
		// by plain blanks.
		Label lbl_title = new Label("排名        玩家姓名       得分        pk场次         胜率", Assets.skin);
		// padTop(-10) pulls the header 10 units upward, and the list sits 15 units below it.
		contentDivision.add(lbl_title).padTop(-10).row();
		contentDivision.add(listView).padTop(15);
		background.addActor(contentDivision);

	}

	@Override
	protected void build() {
		super.build();
		getContent();
	}

	@Override
	protected void loadData() {
		// Requests the ranking; the reply arrives in ranklist.
		GameManager.getIntance().controller.send("ranklist");
	}

	@SuppressWarnings("unchecked")
	@Request("ranklist")
	public void ranklist(@SrcParam JSONArray data) {
		try {
			// Any conversion failure is printed, and the list keeps the items it already had.
			List<Rank> ranks = (List<Rank>) Tools.getObjectByList(data, Rank.class);
			adapter.setItems(ranks);
			listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
