/*
 * Callback pair that reports whether an SMS operation succeeded, or failed with an error code.
 */
package com.evdevel.gdx.core.interfaces;

public interface SMSCallback{
	void onOk();
	void onFaild(int errorCode);
	
}
