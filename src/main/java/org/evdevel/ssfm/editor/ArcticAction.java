package org.evdevel.ssfm.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * Frame animation of an actor over the data of an .arc file (see {@link #load(String)}) and the
 * actor's atlas region. Anim 0 starts looping at construction; each frame step calls onUpdate once
 * with the frame's key flag, which marks where the actor hits, shoots or dies.
 */
public class ArcticAction extends Group {
	/**
	 * One animation of a file: the actor box and, per frame, x, y, w, h (a rectangle of the atlas
	 * region), dx, dy (where it is drawn in the box) and key (1 or 0). Shared by every actor of a
	 * kind through PubAssets.pathMap, so nothing changes it after load.
	 */
	public static class Anim {
		private final int width, height;
		private final List<int[]> frames = new ArrayList<int[]>();

		private Anim(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	public static interface ActionCallback {
		/** Called each time the anim has played to its end; false stops it on its last frame. */
		boolean onActionEnd(ArcticAction action, int times);
	}

	protected int frameIndex;
	private Anim[] anims;
	private TextureRegion[][] regions;
	private int curAnim;
	private long speed = 100;
	private float time;
	private int times;
	private boolean stopped;
	private ActionCallback callback;

	/**
	 * Either argument may be null (a missing file or region): the actor then draws nothing.
	 */
	public ArcticAction(Anim[] anims, TextureRegion region) {
		this.anims = anims;
		if (anims != null) {
			// A non-null array needs at least one anim; anim 0 sets the size.
			setSize(anims[0].width, anims[0].height);
			if (region != null) {
				regions = new TextureRegion[anims.length][];
				for (int i = 0; i < anims.length; i++) {
					regions[i] = new TextureRegion[anims[i].frames.size()];
					for (int j = 0; j < regions[i].length; j++) {
						int[] f = anims[i].frames.get(j);
						// Frames are cut once here, so draw only looks them up.
						regions[i][j] = new TextureRegion(region, f[0], f[1], f[2], f[3]);
					}
				}
			}
		} else {
			setSize(100, 100);
		}
		// Scaling and mirroring (setScaleX(-1)) happen about the centre.
		setOrigin(getWidth() / 2, getHeight() / 2);
	}

	/**
	 * Reads an .arc file: "size w h", then for each anim in state order a line "anim name"
	 * followed by its frames "frame x y w h dx dy [key]"; "#" starts a comment line.
	 */
	public static Anim[] load(String internalPath) {
		List<Anim> anims = new ArrayList<Anim>();
		int w = 0, h = 0;
		// Lines other than size, anim and frame (blank or "#") are ignored. A size line applies to
		// anims declared after it, and a frame line must follow an anim line.
		for (String line : Gdx.files.internal(internalPath).readString("UTF-8").split("\n")) {
			String[] t = line.trim().split("\\s+");
			if (t[0].equals("size")) {
				w = Integer.parseInt(t[1]);
				h = Integer.parseInt(t[2]);
			} else if (t[0].equals("anim")) {
				anims.add(new Anim(w, h));
			} else if (t[0].equals("frame")) {
				int[] f = new int[7];
				for (int i = 0; i < 6; i++)
					f[i] = Integer.parseInt(t[i + 1]);
				// Key only when the eighth token is the word "key": "frame 0 0 64 64 -32 0 key"
				// gives key 1.
				f[6] = t.length > 7 && t[7].equals("key") ? 1 : 0;
				anims.get(anims.size() - 1).frames.add(f);
			}
		}
		return anims.toArray(new Anim[anims.size()]);
	}

	/** Switches to the given anim from its first frame; the speed stays. */
	public void playAction(int anim) {
		// anim must be an index into anims.
		curAnim = anim;
		frameIndex = 0;
		time = 0;
		times = 0;
		stopped = false;
	}

	/** Milliseconds per frame; a negative value holds the current frame. */
	public void setSpeed(long msPerFrame) {
		speed = msPerFrame;
	}

	public void setCallback(ActionCallback callback) {
		this.callback = callback;
	}

	/**
	 * Called once per frame step with the anim, the new frame, the anim's frame count and the
	 * frame's key flag.
	 */
	protected void onUpdate(float delta, int anim, int frame, int frameCount, boolean key) {
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// A negative speed holds the frame without gathering time.
		if (anims == null || stopped || speed < 0)
			return;
		// time counts milliseconds.
		time += delta * 1000;
		if (time < speed)
			return;
		// Leftover time carries over only when it is under one frame, so one act advances at most
		// one frame. At speed 100, time 130 leaves 30, but 250 drops to 0.
		time = time - speed < speed ? time - speed : 0;
		List<int[]> frames = anims[curAnim].frames;
		int next = frameIndex + 1;
		// times counts finished loops from 1. When the callback returns false, the last frame
		// stays and onUpdate is not called.
		if (next >= frames.size()) {
			times++;
			if (callback != null && !callback.onActionEnd(this, times)) {
				stopped = true;
				return;
			}
			next = 0;
		}
		frameIndex = next;
		// Frame 0 gets onUpdate only after a loop wraps, never when playAction or the constructor
		// shows it.
		onUpdate(delta, curAnim, frameIndex, frames.size(), frames.get(frameIndex)[6] == 1);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (isTransform())
			applyTransform(batch, computeTransform());
		if (regions != null) {
			int[] f = anims[curAnim].frames.get(frameIndex);
			Color color = getColor();
			// parentAlpha is folded into the actor's alpha, so a parent's fade applies.
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			// With transform on, the batch matrix already holds the position, so drawing starts at
			// 0.
			float x = isTransform() ? 0 : getX();
			float y = isTransform() ? 0 : getY();
			// Drawn at the frame's dx, dy offset in its own w, h from the atlas.
			batch.draw(regions[curAnim][frameIndex], x + f[4], y + f[5], f[2], f[3]);
		}
		drawChildren(batch, parentAlpha);
		if (isTransform())
			resetTransform(batch);
	}
}
