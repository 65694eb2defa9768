/*
 * Renders each Hero as a message row 798 units wide, framed by atlas region "12". The row holds
 * the shortened message, then the sender's nickname, then the formatted time.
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
import org.evdevel.ssfm.entity.Hero;
import org.evdevel.ssfm.utils.Tools;

/**
 * 
 * 消息
 */
public class MailAdapter extends Adapter<Hero> {

	/**
	 * Replaced on every getView call, so this field and style describe only the row built most
	 * recently.
	 */
	private DivisionDrawable background; // 最底下的背景
	DivisionDrawable.DivisionDrawableStyle style; // 背景的模式
	private Division layout;

	public Division getLayout() {
		return layout;
	}

	@Override
	public Actor getView(final int position) {
		Hero hero = items.get(position);
		NinePatch np0 = new NinePatch(LoadHomeAssets.atlas_home.findRegion("12"), 15, 15, 15, 15);
		style = new DivisionDrawable.DivisionDrawableStyle(np0, 10, 10);
		NinePatch np = new NinePatch(PubAssets.atlas_ui.findRegion("39"));
		background = new DivisionDrawable(np, 798, 61, style);
		Division division = new Division();
		division.setSize(798, 70);
		division.padLeft(20).padRight(10);
		String msg = hero.getMessage();
		// A message over 20 characters keeps its first 17 and gains "...", so a 25-character
		// message comes out as exactly 20.
		if (msg.length() > 20)
			msg = msg.substring(0, 17) + "...";
		division.add(new Label(msg, Assets.skin)).left();
		// expand lets the nickname cell take the spare width, which pushes the date cell to the
		// right edge.
		division.add(new Label(" - " + hero.getUser_nickname(), Assets.skin)).left().expand();
		String date = Tools.getDateFormat(hero.getTime());
		division.add(new Label(date, Assets.skin)).right();
		division.setTouchable(Touchable.enabled);
		background.addActor(division);
		return background;
	}
}
