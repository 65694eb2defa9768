/*
 * Shows a strip of six map images with back and next arrows and a join button between them. The
 * arrows move a static index within the map range and keep the strip and the button label in step.
 * The join button enters only maps below `maxMap`, which comes from the user's progress in the
 * `Singleton`, and for those it switches to `SectionSelectScreen`. `build` resets the index and
 * creates the image list before `ButtonDiv` fills it.
 */
package org.evdevel.ssfm.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.TextButton;
import org.evdevel.ssfm.actor.SelectMapGroup;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.enums.LoadType;
import org.evdevel.ssfm.utils.Singleton;

public class MapSelectScreen extends UIScreen {

	/**
	 * Shared by the static getter, setter and `refreshMapName`. `build` resets it to 0.
	 */
	public static int index;// 当前地图索引
	/**
	 * Number of unlocked maps, set in `ButtonDiv` as progress divided by 100.
	 */
	private static int maxMap;
	private SelectMapGroup group;
	private Image backImage, nextImage;
	private List<Image> imageList;

	private static String[] mapName = { "黑暗结界", "光明结界", "星芒结界", "曜芒结界", "红芒结界", "青芒结界" };
	private static TextButton joinButton;

	/**
	 * One listener serves back, next and join, telling them apart by actor name.
	 */
	ClickListener clickListener = new ClickListener_sound() {

		// Pressing an arrow scales it to 1.1 about its centre; `touchUp` puts it back to 1.0.
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {

			if (event.getListenerActor().getName().equals("next")) {
				nextImage.setOrigin(nextImage.getWidth() / 2,
						nextImage.getHeight() / 2);
				nextImage.setScale(1.1f);
			} else if (event.getListenerActor().getName().equals("back")) {
				backImage.setOrigin(backImage.getWidth() / 2,
						backImage.getHeight() / 2);
				backImage.setScale(1.1f);
			}
			return super.touchDown(event, x, y, pointer, button);
		}

		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			if (event.getListenerActor().getName().equals("next")) {
				nextImage.setOrigin(nextImage.getWidth() / 2,
						nextImage.getHeight() / 2);
				nextImage.setScale(1.0f);
			} else if (event.getListenerActor().getName().equals("back")) {
				backImage.setOrigin(backImage.getWidth() / 2,
						backImage.getHeight() / 2);
				backImage.setScale(1f);
			}
			super.touchUp(event, x, y, pointer, button);
		}

		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			if (event.getListenerActor().getName().equals("next")) {
				// Next and back keep `index` within 0 to `map.length - 1`. At either end a toast
				// is shown and `index` stays as it was.
				if (index < LoadHomeAssets.map.length - 1) {
					index++;
					group.setIndex(index);
					System.out.println(index);
				} else {
					System.out.println("这是最后一章！请按左键或者将场景向右拖动！");
					BaseGame.getIntance().getListener()
							.showToast("这是最后一章！请按左键或者将场景向右拖动！");
				}

			} else if (event.getListenerActor().getName().equals("back")) {
				if (index > 0) {
					index--;
					group.setIndex(index);
				} else {
					System.out.println("这是第一章！请按右键或者将场景向左拖动！");
					BaseGame.getIntance().getListener()
							.showToast("这是第一章！请按右键或者将场景向左拖动！");
				}
			}
			// Runs for every click, join included, so the strip and the button text always match
			// `index`.
			group.setIndex(index);
			refreshMapName(index);
			if (event.getListenerActor().getName().equals("join")) {

				// Entry needs `index` below `maxMap`. For example, progress 250 gives `maxMap` 2,
				// so maps 0 and 1 open and map 2 shows the "not unlocked" toast.
				if (index <= maxMap - 1) {
					Singleton.getIntance().setCurMapIndex(index);
					GameManager.getIntance().change(new SectionSelectScreen(),
							LoadType.DISS_LOAD, Assets.STATED_FIGHT, true);
				} else {
					BaseGame.getIntance().getListener()
							.showToast(mapName[index] + "暂未解锁!");
					System.out.println(mapName[index] + "暂未解锁!");
				}
			}

		}
	};

	public static int getIndex() {
		return index;
	}

	/**
	 * Needs `joinButton` from `ButtonDiv` to exist, and `i` must fall within the six entries of
	 * `mapName`.
	 */
	public static void refreshMapName(int i) {
		if (i <= maxMap - 1)
			joinButton.setText("进入" + mapName[i]);
		else {
			joinButton.setText(mapName[i] + "未解锁");
		}

	}

	public static void setIndex(int index) {
		MapSelectScreen.index = index;
	}

	public void ButtonDiv() {
		Division divi = new Division();
		TextureRegion tr2 = new TextureRegion(PubAssets.nextButton_Big);
		// Flipped horizontally so the next arrow texture also serves as the back arrow.
		tr2.flip(true, false);
		backImage = new Image(tr2);
		backImage.setName("back");
		backImage.addListener(clickListener);

		TextureRegion tr = new TextureRegion(PubAssets.nextButton_Big);
		nextImage = new Image(tr);
		nextImage.setName("next");
		nextImage.addListener(clickListener);

		joinButton = TextButton.make("进入" + mapName[0],
				PubAssets.menuButton_Big);
		joinButton.setName("join");
		joinButton.addListener(clickListener);

		divi.add(backImage);
		divi.add(joinButton).padLeft(30).padRight(30);
		divi.add(nextImage);
		divi.pack();
		// Packed first so its size is known. The group is then centred horizontally, 50 pixels
		// above the bottom.
		divi.setPosition((gameLayout.getWidth() - divi.getWidth()) / 2, 50);
		// Read after the Singleton has been given its UserInfo (updateHome on the home screen sets
		// it); with none present this throws NullPointerException.
		maxMap = Singleton.getIntance().getUserInfo().getUser_progress() / 100;
		group = new SelectMapGroup(900, 289);

		// Six images, matching the six names in `mapName`; `LoadHomeAssets.map` must hold at least
		// six regions.
		for (int i = 0; i < 6; i++) {
			Image image = new Image(LoadHomeAssets.map[i]);
			imageList.add(image);
		}
		group.addMapImage(imageList);

		group.setPosition(31,
				(gameLayout.getHeight() - group.getHeight()) / 2 + 30);
		gameLayout.addActor(group);
		gameLayout.addActor(divi);
	}

	@Override
	protected void build() {
		// `index` is reset before `super.build()`. `imageList` must exist before `ButtonDiv` runs,
		// because `ButtonDiv` adds the map images to it.
		index = 0;
		super.build();
		imageList = new ArrayList<Image>();
		ButtonDiv();
	}

	@Override
	protected Image setTitle() {
		return new Image(LoadHomeAssets.atlas_home.findRegion("99"));
	}

}
