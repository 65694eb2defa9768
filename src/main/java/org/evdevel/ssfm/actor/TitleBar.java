/*
 * Keeps a row or column of TitleBarItem tabs in which one item is current and shown selected.
 * Items go in through addTitleBarItem, which names each one by its index and attaches one shared
 * click listener to it. When isClicked is true, that listener moves the selection from the current
 * item to the clicked one and reports the change to the optional TitleBarListener. The first item
 * added becomes current, so currentTitleBar is already set by the time any item can be clicked.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;

import org.evdevel.ssfm.Division;

/**
 * TitleBar管理
 */
public class TitleBar extends Division {
	private TitleBarItem currentTitleBar;

	private boolean isClicked;//设定点击事件是否需要被执行
	/**
	 * When false, clicking the item that is already selected does nothing; when true, it is
	 * selected again and the listener is notified again.
	 */
	private boolean repeatedlyClicked;//设定已选中的项再次点击时是否仍然执行
	private int paddingLeft;

	private TitleBarListener titleBarListener;

	public TitleBar(){
		this(false);
	}
	public TitleBar(boolean isClicked){
		this(isClicked,0,false);
	}
	public TitleBar(boolean isClicked,int paddingLeft,boolean repeatedlyClicked){
		super();
		this.isClicked = isClicked;
		this.paddingLeft = paddingLeft;
		this.repeatedlyClicked=repeatedlyClicked;
	}
	public void addTitleBarItem(TitleBarItem titleBarItem,int index){
		addTitleBarItem(titleBarItem, index, false);
	}
	/**
	 * When isAdd is true, the item goes on its own row with 2.5 top padding, so items stack
	 * vertically. When false, it joins the current row with 2.5 left padding. Passing null for
	 * isAdd throws NullPointerException on unboxing.
	 */
	public void addTitleBarItem(TitleBarItem titleBarItem,int index,Boolean isAdd){
		if(currentTitleBar==null){
			currentTitleBar = titleBarItem;
			currentTitleBar.setSelected(true);
		}else{
			titleBarItem.setSelected(false);
			if(!isClicked)
				titleBarItem.setSelected(false);
		}
		if(isAdd){
			add(titleBarItem,true).padTop(2.5f).row();
		}else{
			add(titleBarItem,true).padLeft(2.5f);
		}
		// The name is the index as text, so index 3 gives "3" and a TitleBarListener can tell
		// items apart through getName.
		titleBarItem.setName(String.valueOf(index));
		titleBarItem.addListener(clickListener);
	}
	/**
	 * Instance field initializers run before the constructor body, so this listener exists before
	 * any call to addTitleBarItem.
	 */
	ClickListener clickListener = new ClickListener_sound() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			if(isClicked){
				TitleBarItem tb = (TitleBarItem)event.getListenerActor();
				if(!tb.isSelected() || repeatedlyClicked){
					currentTitleBar.setSelected(false);
					currentTitleBar = tb;
					currentTitleBar.setSelected(true);
					if(titleBarListener!=null){
						titleBarListener.changeTitleBarItem(tb);
					}
				}
			}
		};
	};
	public TitleBarItem getCurrentTitleBar() {
		return currentTitleBar;
	}

	public int getPaddingLeft() {
		return paddingLeft;
	}
	public boolean isClicked() {
		return isClicked;
	}
	public void setClicked(boolean isClicked) {
		this.isClicked = isClicked;
	}
	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}
	public void setTitleBarListener(TitleBarListener titleBarListener) {
		this.titleBarListener = titleBarListener;
	}
	public interface TitleBarListener{
		/**改变titleBarItem*/
		public void changeTitleBarItem(Actor actor);
	}
}
