/*
 * Builds one list row per Hero. A 522 by 70 Division holding the nickname is placed inside a
 * DivisionDrawable, whose frame comes from atlas region "12" with 15-unit nine-patch borders.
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

public class FriendAdapter extends Adapter<Hero> {
  /**
   * Both fields are replaced on every getView call, so they hold the background and style of the
   * row built most recently.
   */
  private DivisionDrawable background; // 最底下的背景
  DivisionDrawable.DivisionDrawableStyle style; // 背景的模式
  @Override
  public Actor getView(final int position) {
    final Hero hero = items.get(position);
    NinePatch np0 = new NinePatch(LoadHomeAssets.atlas_home.findRegion("12"), 15, 15, 15, 15);
    style = new DivisionDrawable.DivisionDrawableStyle(np0, 10, 10);
    NinePatch np = new NinePatch(PubAssets.atlas_ui.findRegion("39"));
    background = new DivisionDrawable(np, 522, 61, style);
    Division division = new Division();
    division.setSize(522, 70);
    division.padLeft(10).padRight(10);
    division.add(new Label(hero.getUser_nickname(), Assets.skin));
    // Enabling touch lets this inner row receive input events itself, not only through its label
    // child.
    division.setTouchable(Touchable.enabled);
    division.setSelect(false);
    background.addActor(division);
    return background;
  }

}
