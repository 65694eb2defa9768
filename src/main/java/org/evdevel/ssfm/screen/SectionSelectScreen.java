/*
 * Builds the section-selection screen for the map index held by Singleton: a title image for that
 * map, eight section buttons and a back button, all placed on backStage. Each button is marked
 * locked or unlocked from the user's progress value, and that state is stored in the actor's name.
 * The shared clickListener reads the name to do one of three things: return to MapSelectScreen,
 * show a toast for a locked section, or store the section index and open FightScreen.
 */
package org.evdevel.ssfm.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.GameScreen;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;

import org.evdevel.ssfm.Button;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.HorizontalGroup;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadFightingAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.SectionSelectionBackground;
import org.evdevel.ssfm.enums.LoadType;
import org.evdevel.ssfm.utils.Singleton;

/**
 * 关卡选择界面
 * 
 */
public class SectionSelectScreen extends GameScreen {
	/**
	 * Button positions for each map. The first index is the map, the second is the section (0 to
	 * 7), then x and y. build flips the y of maps above 0 (540 minus y) and uses map 0's values as
	 * they are.
	 */
	private int[][][] coord = {
			{{23,352},{67,63},{187,203},{336,133},{439,271},{593,168},{690,314},{825,85}},
		    {{21,236},{169,204},{226,360},{341,508},{429,364},{539,218},{675,310},{814,337}},
			{{10,499},{135,387},{240,204},{336,434},{438,261},{542,368},{685,330},{822,334}},
			{{20,200},{126,307},{251,458},{391,452},{418,264},{571,265},{701,336},{823,458}},
			{{11,181},{95,330},{211,474},{343,338},{457,219},{643,230},{793,336},{658,487}},
			{{118,491},{24,351},{157,228},{336,195},{431,330},{542,472},{679,365},{804,195}}
	};

	@Override
	protected void build() {
		super.build();

		Image image = new Image(LoadFightingAssets.mapName[Singleton.getIntance().getCurMapIndex()]);
		image.setPosition(backStage.getWidth()/2 - image.getWidth()/2, backStage.getHeight() - 70);
		backStage.addActor(image);
		int mapIndex = Singleton.getIntance().getCurMapIndex();  //拿到当前地图索引

		//拿到用户进行到的关卡index
		int index = Singleton.getIntance().getUserInfo().getUser_progress();
		// This is the hundreds part of the progress value. For example, progress 215 gives 2.
		int mapUnlock = index / 100;						 	 //用户解锁到的地图

		for (int i = 0; i < 8; i++) {
			HorizontalGroup hg = new HorizontalGroup();
			hg.setSize(LoadFightingAssets.canUseButton.getRegionWidth() + 10, LoadFightingAssets.canUseButton.getRotatedPackedHeight() + 10);
			//先分地图
			if (mapIndex < mapUnlock-1) {  //jiesuo
				hg.setBackground(new TextureRegionDrawable(LoadFightingAssets.canUseButton));
				// The digit name is parsed back into the section index when the button is clicked.
				hg.setName("" + i);
			}else{     //未解锁
				// For map 1 and progress 215, num = (215 - 200) / 10 = 1, so only section 0 is
				// unlocked. A num of zero or less leaves every section locked.
				int num = (index - (mapIndex + 1) * 100) / 10;
				if (i <= num-1) {  //jiesu
					hg.setBackground(new TextureRegionDrawable(LoadFightingAssets.canUseButton));
					hg.setName("" + i);
				}else{    //未解锁
					hg.setBackground(new TextureRegionDrawable(LoadFightingAssets.unUseButton));
					// This name makes a click show a toast instead of opening a fight.
					hg.setName("unjoin");
				}
			}
			// One listener instance serves all eight buttons and the back button, and it tells
			// them apart only by actor name.
			hg.addListener(clickListener);
			if(mapIndex > 0){
				hg.setPosition(coord[mapIndex][i][0], 540-coord[mapIndex][i][1]);
			}else{
				hg.setPosition(coord[mapIndex][i][0], coord[mapIndex][i][1]);
			}
			
			Image num = new Image(LoadFightingAssets.numberImage[i]);
			hg.addActor(num);
			backStage.addActor(hg);
		}
		Button backbtn = Button.make(PubAssets.click_button, PubAssets.atlas_public.findRegion("115"));
		backbtn.setName("back");
		backbtn.addListener(clickListener);
		backbtn.setPosition(backStage.getWidth()-backbtn.getWidth()-50, 20);
		backStage.addActor(backbtn);
	}


	ClickListener clickListener = new ClickListener_sound(){
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			if (event.getListenerActor().getName().equals("back")) {
				GameManager.getIntance().change(new MapSelectScreen(), LoadType.DISS_LOAD, Assets.STATED_HOME, true);
			}else if(event.getListenerActor().getName().equals("unjoin")){
				BaseGame.getIntance().getListener().showToast("请先解锁前面关卡~!");
				System.out.println("请先解锁前面关卡~!");
			}else {
				// Any name other than "back" or "unjoin" is a section digit set in build.
				int name = Integer.valueOf(event.getListenerActor().getName());
				// 选择的地图进入到战斗的详细信息
				Singleton.getIntance().setCurSectionIndex(name);
				System.out.println("name:" + name);
				GameManager.getIntance().change(new FightScreen(), false);  //进入战斗界面
			}
		}
	};

	@Override
	protected void loadData() {
		
	}

	@Override
	protected Image setBackgroud() {
		return new SectionSelectionBackground();
	}
}
