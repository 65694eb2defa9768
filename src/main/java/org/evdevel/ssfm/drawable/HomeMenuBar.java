/*
 * Builds a rotating ring menu. A background image spins forever. Five buttons orbit its centre,
 * and each opens a screen or a dialog when clicked. A pulsing centre image opens map selection.
 * Pressing an orbiting button hides it and shows a shared dragButton with the same icon, which
 * follows the finger until release. The move flag gates both the group's act and the orbit step in
 * each MoveButton.
 */
package org.evdevel.ssfm.drawable;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;

import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.dialog.TeachDialog;
import org.evdevel.ssfm.screen.BagScreen;
import org.evdevel.ssfm.screen.GameMenuScreen;
import org.evdevel.ssfm.screen.MapSelectScreen;
import org.evdevel.ssfm.screen.ShopScreen;
import org.evdevel.ssfm.screen.TaskScreen;

/**
 * 菜单条
 */
public class HomeMenuBar extends Group {
	/**
	 * When false, act is skipped for the group and all its children, and no button angle advances.
	 */
	private boolean move = true;
	private MoveButton dragButton;

	public HomeMenuBar() {
		Image image = new Image(
				LoadHomeAssets.atlas_home.findRegion("122"));
		setSize(image.getWidth(), image.getHeight());

		image.setOrigin(getWidth() / 2, getHeight() / 2);
		addActor(image);

		MoveButton button;
		for (int i = 0; i < 5; i++) {
			// Buttons are spaced 72 degrees apart (0, 72, 144, 216, 288) on a radius of half the
			// bar width, with icon regions 98 down to 94.
			button = new MoveButton(i * 72, getWidth() / 2, (98 - i));
			// The start point is the position that centres the button in the bar, so handle places
			// it on a circle around the bar's centre.
			button.initPosition((getWidth() - button.getWidth()) / 2,
					(getHeight() - button.getHeight()) / 2);
			// The name is the index that the shared listener parses to pick an action.
			button.setName(String.valueOf(i));
			button.addListener(listener);
			addActor(button);
		}
		
		image.addAction(forever(Actions.rotateBy(-360, 10f)));
		
		Image image2 = new Image(LoadHomeAssets.atlas_home.findRegion("123"));
		image2.setOrigin(image2.getWidth()/2, image2.getHeight()/2);
		image2.addAction(forever(sequence(scaleTo(1.2f, 1.2f, 0.5f), scaleTo(1f,1f, 0.5f))));
		// It has its own click listener, so its name never reaches the shared listener's switch.
		image2.setName("8");
		image2.addListener(new ClickListener_sound(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				BaseGame.getIntance().change(new MapSelectScreen(), false);
				super.clicked(event, x, y);
			}
		});
		image2.setPosition((getWidth()-image2.getWidth())/2, (getHeight()-image2.getHeight())/2);
		addActor(image2);

		// Its angle and radius are never used, because isMove is false and handle is never called
		// on it; only touch events position it.
		dragButton = new MoveButton(0, 1, 98);
		dragButton.isMove = false;
		dragButton.setVisible(false);
		addActor(dragButton);
	}

	@Override
	public void act(float delta) {
		if (move)
			super.act(delta);
	}

	ClickListener listener = new ClickListener_sound() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			// Every actor using this listener must have a numeric name, or parseInt throws.
			int key = Integer.parseInt(event.getListenerActor().getName());
			switch (key) {
			case 0:// 包裹
				GameManager.getIntance().change(new BagScreen(), false);
				break;
			case 1:// 任务
				GameManager.getIntance().change(new TaskScreen(), false);
				break;
			case 2:// 新手指导

				new TeachDialog().show(GameManager.getIntance()
						.getBaseScreen().getGameStage());

				break;
			case 3:// 商城
				GameManager.getIntance().change(new ShopScreen(), false);
				break;
			case 4:// 设置

				GameManager.getIntance().change(new GameMenuScreen(), false);
				break;
			}
		}

		float startx, starty;

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

			// Only the first pointer starts a drag; other pointers are accepted but ignored.
			if (pointer != 0)
				return true;
			((MoveButton) event.getListenerActor()).isMove = false;
			((MoveButton) event.getListenerActor()).setVisible(false);

			dragButton.setPosition(
					((MoveButton) event.getListenerActor()).getX(),
					((MoveButton) event.getListenerActor()).getY());
			dragButton.image.setDrawable(((MoveButton) event.getListenerActor()).image
					.getDrawable());
			dragButton.setVisible(true);
			// The touch point is kept in the button's local coordinates so later drags can be
			// applied as an offset.
			startx = x;
			starty = y;
			return super.touchDown(event, x, y, pointer, button);
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			if (pointer == 0)
				dragButton.setPosition(((MoveButton) event.getListenerActor())
						.getX() + x - startx,
						((MoveButton) event.getListenerActor()).getY() + y
								- starty);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			if (pointer == 0) {
				dragButton.setVisible(false);
				((MoveButton) event.getListenerActor()).setVisible(true);
				((MoveButton) event.getListenerActor()).isMove = true;
				// The superclass only receives touchUp for pointer 0, matching the touchDown
				// filter.
				super.touchUp(event, x, y, pointer, button);
			}

		}
	};

	/**
	 * 移动的按钮
	 */
	private class MoveButton extends ImageButton {
		private float startX;
		private float startY;
		private float speed = 10.0f;
		public boolean isMove = true;
		private float angle;
		private float radius;
		public Image image;

		/**
		 * blbum names the atlas region used for the icon image laid over the button.
		 */
		public MoveButton(float angle, float radius, int blbum) {
			super(new TextureRegionDrawable(
					LoadHomeAssets.atlas_home.findRegion("89")), 
					new TextureRegionDrawable(
					LoadHomeAssets.atlas_home
							.findRegion("90")));
			this.angle = angle;
			this.radius = radius;
			image = new Image(
					LoadHomeAssets.atlas_home.findRegion(String
							.valueOf(blbum)));
			// The icon is centred on the button, then shifted 3 right and 3 down.
			image.setPosition((getWidth() - image.getWidth()) / 2 + 3,
					(getHeight() - image.getHeight()) / 2 - 3);
			addActor(image);
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			if (move) {
				// The speed is 10 degrees per second; the angle wraps back to 0 once it passes
				// 360.
				angle += speed * delta;
				if (angle > 360)
					angle = 0;
				// The angle keeps advancing while a button is held, so on release it jumps to
				// where it would have been.
				if (isMove)
					handle();
			}
		}

		/**
		 * 按当前角度和半径把按钮放到圆周上
		 */
		public void handle() {
			// Converts degrees to radians; example: radius 100 at angle 90 gives an offset of
			// about (0, 100).
			float x = (float) (radius * Math.cos(Math.PI * angle / 180));
			float y = (float) (radius * Math.sin(Math.PI * angle / 180));

			setPosition(startX + x, startY + y);
		}

		/**
		 * Must be called before the first act, or the orbit centres on (0, 0).
		 */
		public void initPosition(float startX, float startY) {
			this.startX = startX;
			this.startY = startY;
			handle();
		}
	}
}
