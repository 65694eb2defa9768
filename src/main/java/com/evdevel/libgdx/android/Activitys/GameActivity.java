/*
 * Base Android activity for the libGDX game. onCreate shows a long toast, creates an EditInterface
 * text field and hands it to the subclass's initGame, then adds the field on top of the whole
 * window. onCreate is final, so subclasses customise startup only through initGame. On pause it
 * hides the soft keyboard for whichever view has focus.
 */
package com.evdevel.libgdx.android.Activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.evdevel.libgdx.android.interfaces.EditInterface;

public abstract class GameActivity extends AndroidApplication{
	private EditInterface editInterface;
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same long toast is queued eight times; Android shows queued toasts one after
		// another, so the message stays up for eight long-toast periods.
		toastStr("         本游戏由【www.games.example】首发,\n更多破解好玩游戏请下载:【示例商店】！");
		toastStr("         本游戏由【www.games.example】首发,\n更多破解好玩游戏请下载:【示例商店】！");
		toastStr("         本游戏由【www.games.example】首发,\n更多破解好玩游戏请下载:【示例商店】！");
		toastStr("         本游戏由【www.games.example】首发,\n更多破解好玩游戏请下载:【示例商店】！");
		toastStr("         本游戏由【www.games.example】首发,\n更多破解好玩游戏请下载:【示例商店】！");
		toastStr("         本游戏由【www.games.example】首发,\n更多破解好玩游戏请下载:【示例商店】！");
		toastStr("         本游戏由【www.games.example】首发,\n更多破解好玩游戏请下载:【示例商店】！");
		toastStr("         本游戏由【www.games.example】首发,\n更多破解好玩游戏请下载:【示例商店】！");
		
		// The field is created before initGame so the game can keep it as its keyboard bridge. It
		// is added only afterwards, as a full-window overlay above the game view.
		editInterface = new EditInterface(this);
		initGame(savedInstanceState,editInterface);
		addContentView(editInterface, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	public abstract void initGame(Bundle savedInstanceState,EditInterface editInterface);

	@Override
	protected void onPause() {
		super.onPause();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		// getCurrentFocus returns null when no view has focus, and then the keyboard is left
		// alone.
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	private void toastStr(String message){
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
	
}
