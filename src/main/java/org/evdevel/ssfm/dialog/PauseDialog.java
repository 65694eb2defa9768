/*
 * Shows a pause overlay for the fight screen. Showing it pauses the fight, saves the global pause
 * flag, music volume and effect level, then mutes both sounds and forces the global flag on.
 * Hiding it resumes the fight and restores both sound levels. Hide must follow a show, because it
 * restores the values that show saved.
 */
package org.evdevel.ssfm.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;

import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.screen.FightScreen;
import org.evdevel.ssfm.utils.Singleton;

public class PauseDialog extends BaseDialog {
	public boolean isShow;
	private boolean tempPause;
	private float volume;
	@Override
	public void build() {
		super.build();
		add(new Image(Assets.pause));
		Image b=new Image(Assets.back);
		b.addListener(new ClickListener_sound() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				hide();
			}
		});
		// The back image is placed at a fixed position as a direct child, outside the table
		// layout.
		b.setPosition(700,10);
		addActor(b);
	}
	
	@Override
	public void hide() {
		super.hide();
		isShow = false;
		if(FightScreen.getInstance()!=null)
			FightScreen.getInstance().setPause(false);
		// The global pause flag stays on only if it was already set before the overlay and the
		// fight screen still reports its core paused; otherwise it is cleared.
		if(tempPause&&FightScreen.getInstance()!=null&&FightScreen.getInstance().isCorePause()){
			BaseGame.getIntance().setVolume(volume);
			BaseGame.getIntance().setEffect(effect);
			Singleton.getIntance().setPause(true);
		}else{
			BaseGame.getIntance().setVolume(volume);
			BaseGame.getIntance().setEffect(effect);
			Singleton.getIntance().setPause(false);
		}
	}
	public boolean isShow() {
		return isShow;
	}
	private float effect;
	@Override
	public void setBackground(Drawable drawable) {
		// The argument is ignored, so any background request becomes a nine-patch of the
		// transition asset.
		super.setBackground(new NinePatchDrawable(new NinePatch(Assets.transition)));
	}
	@Override
	public Dialog show(Stage stage) {
		isShow=true;
		if(FightScreen.getInstance()!=null&&!FightScreen.getInstance().isPause()){
			FightScreen.getInstance().setPause(true);
		}
		// This is captured before the flag is forced on below, so hide can tell an earlier pause
		// from the overlay's own.
		tempPause=Singleton.getIntance().isPause();
		volume=BaseGame.getIntance().getVolume();
		effect=BaseGame.getIntance().getEffect();
		BaseGame.getIntance().setVolume(0);
		BaseGame.getIntance().setEffect(0);
		if(!tempPause){
			Singleton.getIntance().setPause(true);
		}
		return super.show(stage);
	}
	
}
