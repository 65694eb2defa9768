package com.badlogic.gdx.backends.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the GPU under Robolectric: Robolectric has no EGL, so AndroidGraphics.checkGL20()
 * would die in the EGLImpl natives. This shadow answers that OpenGL ES 2.0 is there, so
 * AndroidApplication.initialize(..) finishes; the GL thread never gets a surface and never renders.
 * Registered in src/test/resources/robolectric.properties.
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		// Always true here, unlike libGDX, which asks EGL whether OpenGL ES 2.0 is supported.
		return true;
	}
}
