package com.evdevel.libgdx.android.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import com.evdevel.gdx.gui.interfaces.Editable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The native text field takes over a game field after a touch, sends typed text back to it
 * and moves to the next field on the IME's "next".
 */
@RunWith(RobolectricTestRunner.class)
public class EditInterfaceTest {

	/** A game field as the keyboard sees it: name and password, one after the other. */
	static class Field implements Editable {
		String hint, value;
		boolean password;
		int maxLength;
		Field next;

		Field(String hint, String value, boolean password, int maxLength) {
			this.hint = hint;
			this.value = value;
			this.password = password;
			this.maxLength = maxLength;
		}

		public String getValue() { return value; }
		public boolean isPassWord() { return password; }
		public int getMaxLength() { return maxLength; }
		/**
		 * Direction is ignored: each field has at most one neighbour.
		 */
		public boolean hasNext(boolean up) { return next != null; }
		public String getHint() { return hint; }
		public Editable next(boolean up) { return next; }
		public void commit(String value) { this.value = value; }
	}

	@Test
	public void editsGameFields() {
		EditInterface edit = new EditInterface(RuntimeEnvironment.getApplication());
		Field name = new Field("账号", "abc", false, 12);
		Field password = new Field("密码", null, true, 6);
		name.next = password;

		long now = SystemClock.uptimeMillis();
		MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
		edit.onTouchEvent(touch);
		// the framework recycles the event after dispatch, and the pool hands it out again
		touch.recycle();
		// Reuses the recycled event as ACTION_CANCEL, so show must rely on what onTouchEvent
		// recorded, not on the event object.
		MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
		edit.show(name);
		// The asserts run only after the main looper has run its pending tasks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(edit.isPressed());
		assertEquals("账号", edit.getHint().toString());
		assertEquals("abc", edit.getValue());
		assertEquals(12, ((InputFilter.LengthFilter) edit.getFilters()[0]).getMax());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, edit.getInputType());

		edit.setText("abcd");
		assertEquals("abcd", name.value);

		edit.onEditorAction(EditorInfo.IME_ACTION_NEXT);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("密码", edit.getHint().toString());
		// A null value shows as an empty field.
		assertEquals("", edit.getValue());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, edit.getInputType());
		edit.setText("12345678");
		// The LengthFilter from maxLength 6 cuts "12345678" to "123456" before commit.
		assertEquals("123456", password.value);
		// Moving on leaves the earlier field's committed text alone.
		assertEquals("abcd", name.value);
	}
}
