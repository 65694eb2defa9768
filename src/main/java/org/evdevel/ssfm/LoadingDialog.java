/*
 * Shows a modal spinner whose image turns a full circle every second, with an optional timeout. A
 * show only takes effect when state is 0. It sets state to 1, records the start time and keeps the
 * callback. Each draw then checks whether more than timerout milliseconds have passed; if so it
 * reports onTimerout and closes. hide() reports onCancel instead, while cancel() closes without
 * any callback. All three paths reset state, timerout and starttime under one lock.
 */
package org.evdevel.ssfm;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.interfaces.TimerInterface;

import org.evdevel.ssfm.assets.Assets;

public class LoadingDialog extends BaseDialog {
	/**
	 * Static, so a single lock guards the fields of every LoadingDialog instance.
	 */
	private static final java.lang.Object LOCK = new java.lang.Object();
	/**
	 * 0 while hidden and 1 while shown; both show overloads do nothing unless it is 0.
	 */
	private int state = 0;
	private TimerInterface timerInterface;
	private long timerout = 0; // 如果为0则不启用该参数, 单位是毫秒
	private long starttime = 0; // 单位是毫秒

	@Override
	public void build() {
		Image waiting = new Image(Assets.wait);
		// The rotation pivots on the image centre only because the origin is moved there first.
		waiting.setOrigin(waiting.getWidth() / 2, waiting.getHeight() / 2);
		waiting.addAction(Actions.forever(Actions.rotateBy(360, 1)));
		add(waiting);
	}

	@Override
	public void cancel() {
		synchronized (LOCK) {
			super.hide();

			if (state == 1) {
				state = 0;
				timerout = 0;
				starttime = 0;
			}

			timerInterface = null;
		}
	}

	/*
	 * 这个函数是在重绘的时候, 什么时候绘制, 就什么时候取消对话框
	 */
	@Override
	public final void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		synchronized (LOCK) {
			// The timeout is checked only when the dialog is drawn, so it fires on the first frame
			// after expiry. For example, with timerout 3000 it fires on the first draw more than
			// 3000 ms after show.
			if (state == 1 && timerout > 0 && starttime > 0) {
				if (System.currentTimeMillis() - starttime > timerout) {
					if (timerInterface != null) {
						timerInterface.onTimerout();
					}

					timerInterface = null;

					state = 0;
					timerout = 0;
					starttime = 0;

					// super.hide() bypasses this class's hide(), so a timed-out dialog reports
					// onTimerout and never also onCancel.
					super.hide();
				}
			}
		}
	}

	public void drawClose() {

	}

	@Override
	public void hide() {
		synchronized (LOCK) {
			super.hide();

			if (state == 1) {
				state = 0;
				timerout = 0;
				starttime = 0;

				if (timerInterface != null) {
					timerInterface.onCancel();
				}
			}

			timerInterface = null;
		}
	}

	/*
	 * 不带超时的调用, 只能被取消, 不能进行超时处理.
	 */
	@Override
	public Dialog show(Stage source) {
		synchronized (LOCK) {
			// When the dialog is already showing this returns null and leaves the running timeout
			// and callback untouched.
			if (state == 0) {
				state = 1;
				timerout = 0;
				starttime = System.currentTimeMillis();
				timerInterface = null;
				return super.show(source);
			}
		}
		return null;
	}

	/*
	 * timerout, 超时时间, 以毫秒为单位, 如果timerout <= 0, 则表示没有超时 timerInterface
	 * 超时或取消时的回调接口.
	 */
	public void show(Stage source, long timerout,
			TimerInterface timerInterface) {
		synchronized (LOCK) {
			if (state == 0) {
				state = 1;
				this.timerout = timerout;
				starttime = System.currentTimeMillis();
				this.timerInterface = timerInterface;
				super.show(source);
			}
		}
	}

}
