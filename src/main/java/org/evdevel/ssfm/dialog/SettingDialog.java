/*
 * Builds the settings panel: two horizontal sliders, one for background music and one for sound
 * effects, each with an image label to its left. Both sliders range from 0 to 1 in 0.1 steps,
 * start from the values GameManager holds, and write every change straight back through setVolume
 * or setEffect.
 */
package org.evdevel.ssfm.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.assets.PubAssets;

public class SettingDialog extends BaseUIDialog {

	@Override
	public void content() {
		setTitle(PubAssets.setting_font_big);
		Image gameMusic_font  = new Image(PubAssets.gameMusic_font);
		Image gameSounds_font = new Image(PubAssets.gameSounds_font);
		
		// One style is shared by both sliders; the 12-px nine-patch borders keep the track ends
		// from stretching.
		Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
		sliderStyle.background = new NinePatchDrawable(new NinePatch(PubAssets.sliderBackgroud,12,12,12,12));
		sliderStyle.knob = new TextureRegionDrawable(PubAssets.sliderKnob);
		sliderStyle.knobBefore = new NinePatchDrawable(new NinePatch(PubAssets.sliderKnobBefore,12,12,12,12));
		
		Slider bgSlider = new Slider(0, 1, 0.1f, false, sliderStyle);
		// The value is set before the listener is attached, so this first set does not write back
		// to GameManager.
		bgSlider.setValue(GameManager.getIntance().getVolume());
		bgSlider.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				float volume  = ((Slider) actor).getValue();
				GameManager.getIntance().setVolume(volume);
			}
		});
		Slider effectSlider = new Slider(0, 1, 0.1f, false, sliderStyle);
		effectSlider.setValue(GameManager.getIntance().getEffect());
		effectSlider.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				float volume  = ((Slider) actor).getValue();
				GameManager.getIntance().setEffect(volume);
			}
		});
		effectSlider.setWidth(528);
		bgSlider.setWidth(528);
		// Each label sits 8 px above its slider's y so the text and track line up; the two rows
		// are 150 px apart.
		gameMusic_font.setPosition(100, 308);
		bgSlider.setPosition(340, 300);
		gameSounds_font.setPosition(100, 158);
		effectSlider.setPosition(340, 150);
		
		backgroud.addActor(gameMusic_font);
		backgroud.addActor(bgSlider);
		backgroud.addActor(gameSounds_font);
		backgroud.addActor(effectSlider);
	}

}
