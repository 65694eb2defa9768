/*
 * Shows an about panel: the constructor wraps the text field in an 800×380 label inside an 820×400
 * scroll pane at (70, 40), added straight onto the dialog. content() only picks the title region
 * that the base build() draws afterwards.
 */
package org.evdevel.ssfm.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.PubAssets;

public class AboutDialog extends BaseUIDialog {

	String s = "侠剑蜀山";

	public AboutDialog() {
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.valueOf("b7590b"));
		ScrollPane.ScrollPaneStyle sstyle = new ScrollPane.ScrollPaneStyle();
		Label label = new Label(s,Assets.skin);
		label.setSize(800, 380);
		label.setWrap(true);
		ScrollPane scrollPane = new ScrollPane(label, sstyle);
		scrollPane.setSize(820, 400);
		scrollPane.setPosition(70, 40);
		addActor(scrollPane);

	}

	public void content() {
		setTitle(PubAssets.atlas_public.findRegion("205"));
	}
}
