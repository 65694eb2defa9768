/*
 * Holds the items behind a list widget, builds one scene2d view per item through getView, and
 * reports each add or removal by index to one AdapterListener so the widget can mirror the list.
 */
package org.evdevel.ssfm;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.ssfm.assets.Assets;

public abstract class Adapter<E> {

	protected List<E> items = new ArrayList<E>();
	private Object tag;
	protected AdapterListener adapterListener;
	protected Label.LabelStyle style = new Label.LabelStyle(Assets.font, null);

	/**
	 * Null items and items already present (by equals) are ignored; a new item goes to the end, so
	 * the index reported is size minus one.
	 */
	public void addItem(E item) {
		if (item != null && !items.contains(item)) {
			items.add(item);
			if (adapterListener != null)
				adapterListener.add(items.size() - 1);
		}
	}

	public int getCount() {
		return items.size();
	}

	public int getPosition(E item) {
		return items.indexOf(item);
	}

	public E getItem(int index) {
		return items.get(index);
	}

	public List<E> getItems() {
		return items;
	}

	public Object getTag() {
		return tag;
	}

	public abstract Actor getView(int index);

	public void removeItem(int index) {
		items.remove(index);
		if (adapterListener != null) {
			adapterListener.remove(index);
		}
	}

	/**
	 * An item not in the list gives index -1, which List.remove rejects with an exception before
	 * the listener is told.
	 */
	public void removeItem(E item) {
		int index = items.indexOf(item);
		items.remove(index);
		if (adapterListener != null) {
			adapterListener.remove(index);
		}
	}

	public void setAdapterListener(AdapterListener adapterListener) {
		this.adapterListener = adapterListener;
	}

	/**
	 * Replaces the list without notifying the listener.
	 */
	public void setItems(List<E> items) {
		this.items = items;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public interface AdapterListener {
		public void add(int index);

		public void remove(int index);

	}
}
