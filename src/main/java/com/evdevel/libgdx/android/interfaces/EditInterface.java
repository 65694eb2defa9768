/*
 * Hidden single-line EditText that acts as the native keyboard bridge for the game's Editable
 * fields. Touches are stored rather than handled. show later sets up the field from an Editable
 * (password or not, max length, next or done button, hint and value), requests focus and replays
 * the stored touch. The settings are kept in info and copied into the EditorInfo when the system
 * asks for an input connection. Each text change is committed back to the attached editable, and
 * the IME Next action moves on to the following Editable.
 */
package com.evdevel.libgdx.android.interfaces;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.evdevel.gdx.gui.interfaces.Editable;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;

public class EditInterface extends EditText implements KeyBoardInterface {
	private Editable editable;
	private MotionEvent event;
	/**
	 * Bound to the looper of the thread that builds the view. Hint, text and the show sequence are
	 * posted through it, so they run on that thread whichever thread calls them.
	 */
	private Handler handler = new Handler();

	/**
	 * IME settings chosen by showNext and handed to the system in onCreateInputConnection.
	 */
	class Info {
		public int imeOptions;
		public int inputType;
		public int actionId;
		public String actionLabel;
	}

	private Info info;

	/**
	 * One-slot array kept as a field so that showNext can overwrite slot 0; it starts with a limit
	 * of Integer.MAX_VALUE.
	 */
	private InputFilter[] filters;

	public EditInterface(Context context) {
		super(context);
		this.setPadding(0, 0, 0, 0);
		this.setSingleLine(true);

		filters = new InputFilter[] { new InputFilter.LengthFilter(Integer.MAX_VALUE) };
		setFilters(filters);
		info = new Info();
	}

	@Override
	public void setPassword(boolean pass) {
	}

	/**
	 * Drawing nothing keeps the field invisible while it still takes focus and keyboard input.
	 */
	@Override
	public void draw(Canvas canvas) {
	}
	
	private void doEvent(MotionEvent event){
		super.onTouchEvent(event);
	}

	@Override
	public void show(final Editable editable) {
		// Detaches the previous editable at once, so text changes made before the posted setup
		// runs are not committed to it.
		this.editable = null;

		// Does nothing until onTouchEvent has recorded a touch, because that touch is replayed to
		// open the keyboard.
		if (event != null && editable != null) {

			handler.post(new Runnable() {
				@Override
				public void run() {
					showNext(editable);

					requestFocus();

					// The stored touch goes through the base EditText handler after focus is
					// requested, as if the user had tapped the field.
					doEvent(event);
				}
			});

		}
	}

	private void showNext(Editable editable) {
		String value = editable.getValue();
		// Non-password fields use the visible-password variation, so characters are shown while
		// the input stays in the text class.
		if (editable.isPassWord()) {
			info.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		} else {
			info.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
		}
		// Puts the editable's max length into slot 0 of the filter array.
		filters[0] = new InputFilter.LengthFilter(editable.getMaxLength());
		setInputType(info.inputType);
		// hasNext(false) chooses the IME button: Next when another field follows, Done otherwise.
		if (editable.hasNext(false)) {
			info.imeOptions = EditorInfo.IME_ACTION_NEXT;
			info.actionId = EditorInfo.IME_ACTION_NEXT;
			info.actionLabel = "下一步";
		} else {
			info.imeOptions = EditorInfo.IME_ACTION_DONE;
			info.actionId = EditorInfo.IME_ACTION_DONE;
			info.actionLabel = "完成";
		}

		setHit(editable.getHint() == null ? "" : editable.getHint());
		if (value != null) {
			setValue(value);
		} else {
			setValue("");
		}

		// Attached last. The hint and value updates above were only posted, so they run after this
		// assignment, and the setText change is committed into this editable.
		this.editable = editable;
	}

	@Override
	public void setHit(final String hit) {

		handler.post(new Runnable() {
			@Override
			public void run() {
				EditInterface.this.setHint(hit);
			}
		});
	}

	@Override
	public void setValue(final String text) {

		handler.post(new Runnable() {
			@Override
			public void run() {
				EditInterface.this.setText(text);
			}
		});
	}

	@Override
	public String getValue() {
		return getText().toString();
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo info) {
		System.out.println("dddw" + editable);
		// Copies the settings from showNext into the system's EditorInfo before the base class
		// builds the connection, so the keyboard gets the chosen type and action.
		info.imeOptions = this.info.imeOptions;
		info.inputType = this.info.inputType;
		info.actionId = this.info.actionId;
		info.actionLabel = this.info.actionLabel;
		return super.onCreateInputConnection(info);
	}

	@Override
	public void onEditorAction(int actionCode) {
		// On Next the current editable is detached before moving on. When next(false) returns
		// null, the normal editor action runs instead.
		if (editable != null && actionCode == EditorInfo.IME_ACTION_NEXT) {
			Editable next = editable.next(false);
			editable = null;
			if (next != null) {
				showNext(next);
			} else {
				super.onEditorAction(actionCode);
			}
		} else {
			super.onEditorAction(actionCode);
		}
	}

	@Override
	public void show(boolean show) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Swallows every touch and only keeps a copy of it (the framework recycles the event after
		// dispatch), so show can replay it later.
		if (this.event != null)
			this.event.recycle();
		this.event = MotionEvent.obtain(event);
		return false;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Every change is pushed into the attached editable, including changes that come from
		// setValue.
		if (editable != null)
			editable.commit(getValue());
		System.out.println(text + " " + start + " " + lengthBefore + " " + lengthAfter);
	}

}
