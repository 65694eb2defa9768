/*
 * Keeps at most 50 non-null items in insertion order, dropping the oldest when a new one arrives
 * at the limit.
 */
package org.evdevel.jxss.service;

import java.util.ArrayList;
import java.util.List;

public class ChatContainer<E> {
	private int maxCount = 50; //缓存50条消息
	private List<E> list = new ArrayList<E>();
	
	public void add(E e){
		if(e!=null){
			if(getCount()>=maxCount){
				remove(0);
			}
			list.add(e);
		}
	}
	
	/**
	 * Returns the backing list itself.
	 */
	public List<E> getAllItems(){
		return list;
	}
	
	public int getCount(){
		return list.size();
	}
	
	public void remove(int index){
		list.remove(index);
	}
	
	public void remove(E e){
		list.remove(e);
	}
}
