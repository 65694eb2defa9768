/*
 * Shows an Adapter's views in a vertical group inside a scroll pane and keeps them in step through
 * the adapter's listener callbacks. A tap is mapped back to an index by the tapped actor's place
 * among the group's children and passed to a ListViewSelectedIndex. Select mode highlights a view
 * while pressed; fixed mode keeps one view highlighted after a click.
 */
package org.evdevel.ssfm;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;

import org.evdevel.ssfm.adapter.FriendAdapter;
import org.evdevel.ssfm.adapter.TaskAdapter;
import org.evdevel.ssfm.drawable.DivisionDrawable;

/**
 * 列表，通过 setListViewSelectedIndex 监听，
 * 用事件判断点击的是哪个位置的索引
 */
public class ListView extends Group {
	public static interface ListViewSelectedIndex {
		public void click(int index);
	}

	private Adapter<?> adapter;
	private ScrollPane scrollPane;
	private VerticalGroup table = new VerticalGroup();
	private boolean isScrollY;

	/**
	 * The group stacks from the top-left, and the widget takes the scroll pane's size.
	 */
	public ListView(float width, float height, float margin) {
		this.table.setGravity(VerticalGroup.TOP | VerticalGroup.LEFT);
		this.table.setMargin(margin);
		isScrollY = false;
		scrollPane = new ScrollPane(table);
		this.scrollPane.setWidth(width);
		this.scrollPane.setHeight(height);
		this.setSize(scrollPane.getWidth(), scrollPane.getHeight());

		this.addActor(scrollPane);
	}

	public Adapter<?> getAdapter() {
		return adapter;
	}

	public ScrollPane getScrollPane() {
		return scrollPane;
	}
	private boolean isSelectModel;
	// 固定选中的值
	private boolean isFixed;

	public boolean isFixed() {
		return isFixed;
	}

	public boolean isScrollY() {
		return isScrollY;
	}

	/**
	 * The old adapter is detached first so its later changes stop reaching this view. With a null
	 * argument, the group is cleared but the field still holds the previous, detached adapter.
	 */
	public void setAdapter(Adapter<?> adapter) {
		if (this.adapter != null) {
			this.adapter.setAdapterListener(null);
		}
		if (adapter != null) {
			this.adapter = adapter;
			this.adapter.setAdapterListener(adapterListener);
			table.clear();
			table.setSize(getWidth(), getHeight());
			for (int i = 0; i < adapter.getCount(); i++) {
				Actor view = adapter.getView(i);
				if(i==0){
					// For these two adapters, the first view starts selected, which requires it to
					// be a DivisionDrawable.
					if(adapter instanceof TaskAdapter || adapter instanceof FriendAdapter){
						((DivisionDrawable)view).setSelect(true, DivisionDrawable.SelectType.BACKGROUD);
					}
				}
				view.setName(i + "");
				view.addListener(clickListener);
				table.addActor(view);
			}
			scrollPane.layout();
		} else {
			table.clear();
			scrollPane.layout();
		}
	}
	/**
	 * 判断当前是不是选择model 通过鼠标点击动态背景未selectUI的图片 来选择
	 * 放在touchdown和调整效果放在touchup
	 * @param isSelectModel
	 */
	public void setSelectModel(boolean isSelectModel) {
		this.isSelectModel = isSelectModel;
	}

	public void setFixed(boolean isFixed) {
		this.isFixed = isFixed;
	}

	private boolean isClick;
	ClickListener clickListener = new ClickListener_sound() {
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			Array<Actor> actors = table.getChildren();
			// Identity search; a listener actor that is no longer a child gives -1.
			int index = actors.indexOf(event.getListenerActor(), true);
			if (listViewSelectedIndex != null) {
				listViewSelectedIndex.click(index);
				// In fixed mode, every child is cast to DivisionDrawable and cleared, then the
				// tapped one is selected, so all views must be of that type.
				if(isFixed){
					for (int i = 0; i < actors.size; i++) {
						((DivisionDrawable) actors.get(i)).setSelect(false, DivisionDrawable.SelectType.BACKGROUD);
					}
					((DivisionDrawable)event.getListenerActor()).setSelect(true, DivisionDrawable.SelectType.BACKGROUD);
				}
			}
		};

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			System.out.println(isSelectModel);
			if (!super.touchDown(event, x, y, pointer, button))
				return false;
			if(isSelectModel){
				((DivisionDrawable)event.getListenerActor()).setSelect(true, DivisionDrawable.SelectType.BACKGROUD);
			}
			return true;
		}
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			// Clearing happens before super.touchUp, which fires clicked, so in fixed mode the
			// click selects the view again after this clear.
			if(isSelectModel){
				((DivisionDrawable) event.getListenerActor()).setSelect(false, DivisionDrawable.SelectType.BACKGROUD);
			}
			super.touchUp(event, x, y, pointer, button);
		}
	};
	Adapter.AdapterListener adapterListener = new Adapter.AdapterListener() {

		@Override
		public void add(int index) {
			// The view is appended at the end, matching Adapter.addItem, which reports the last
			// index. Views added here get the click listener only after setListViewSelectedIndex
			// has run.
			Actor view = adapter.getView(index);
			if (isClick) {
				view.addListener(clickListener);
			}
			table.addActor(view);
			if (isScrollY) {
				// Layout runs first so getMaxY reflects the new item before scrolling to the
				// bottom.
				scrollPane.layout();
				scrollPane.setScrollY(scrollPane.getMaxY());
			}
		}

		@Override
		public void remove(int index) {
			Array<Actor> actors = table.getChildren();
			// Out-of-range indexes, including -1, are ignored. The height is reset before
			// relayout, and the pane is laid out so its scroll range follows the shorter list.
			if (index > -1 && index < actors.size) {
				actors.get(index).remove();
				table.setHeight(0);
				table.layout();
				scrollPane.layout();
			}
		}
	};

	private ListViewSelectedIndex listViewSelectedIndex;

	public void setListViewSelectedIndex(
			ListViewSelectedIndex listViewSelectedIndex) {
		this.listViewSelectedIndex = listViewSelectedIndex;
		// Also makes views added later through the adapter listener receive the click listener.
		this.isClick = true;
	}

	public void setScrollY(boolean canScrollY) {
		this.isScrollY = canScrollY;
	}
}
