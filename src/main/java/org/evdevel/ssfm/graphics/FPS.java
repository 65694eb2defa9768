/*
 * Draws a one-line frame rate and heap readout using the shared Assets font.
 */
package org.evdevel.ssfm.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Batch;

import org.evdevel.ssfm.assets.Assets;

public class FPS {
	private BitmapFont font;

	public FPS() {
		font = Assets.font;

	}

	// x,y是坐标
	public void draw(Batch batch, float x, float y) {

		// The batch is opened and closed here, so callers must invoke draw outside their own
		// begin/end pair.
		batch.begin();
		// Bytes times 10, shifted right by 20, then divided by 10.0 give MB to one decimal:
		// 52428800 bytes becomes 50.0.
		font.draw(batch, "FPS:" + Gdx.graphics.getFramesPerSecond() + " JavaHeap:"
				+ (Gdx.app.getJavaHeap() * 10 >> 20)/10.0f + "MB NativeHeap:" + (Gdx.app.getNativeHeap() * 10 >> 20)/10.0f + "MB", x, y);
		batch.end();
	}
}
