/*
 * Shows a page counter between a backward and a forward button, laid out in a row or, for
 * VERTICAL, in a column. The buttons move index within 1..total, refresh the label and then call
 * the optional TurnPageListener, which can read the new page through getIndex. The style chosen at
 * construction fixes both the layout and how refreshLabel formats index.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;

import org.evdevel.ssfm.Button;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.HorizontalGroup;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;

public class TurnPage extends Table {
	private Label middleLabel;
	private int index;
	private int total;

	private TurnPageStyle style;
	private TurnPageListener turnPageListener;

	public TurnPage(TurnPageStyle style){
		this.style = style;
		// init must run before refreshLabel because init creates middleLabel, which refreshLabel
		// writes to.
		init();
		index = 1;
		total = 1;
		refreshLabel();
	}

	private void init(){
		Button backwardBtn = Button.make(LoadHomeAssets.turnpage_button, LoadHomeAssets.jian);
		Button forwardBtn = Button.make(LoadHomeAssets.turnpage_button, LoadHomeAssets.jia);
		Division backwardDiv = new Division();
		Division forwardDiv = new Division();
		backwardBtn.addListener(new ClickListener_sound(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Stops at page 1.
				if(index>1){
					index--;
					refreshLabel();

					// The listener runs after index and the label are updated, so getIndex inside
					// backward already returns the new page.
					if(turnPageListener!=null)
						turnPageListener.backward();
				}
			}
		});
		forwardBtn.addListener(new ClickListener_sound(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Stops at total.
				if(index<total){
					index++;
					refreshLabel();
					if(turnPageListener!=null)
						turnPageListener.forward();
				}
			}
		});

		HorizontalGroup hGroup = new HorizontalGroup();
		Image bgImg = new Image(LoadHomeAssets.turnpage_index);
		hGroup.setSize(bgImg.getWidth(), bgImg.getHeight());
		hGroup.setBackground(new TextureRegionDrawable(LoadHomeAssets.turnpage_index));
		// Each of the three styles creates middleLabel. Its starting text, "0/0" or "0", lasts
		// only until the constructor's refreshLabel replaces it.
		switch (style) {
		case PAGESTYLE://0/0
			middleLabel = new Label("0/0",Assets.skin);
			break;
		case ADDSTYLE://0
			middleLabel = new Label("0",Assets.skin);
			break;
		case VERTICAL://0 竖型
			middleLabel = new Label("0",Assets.skin);
			break;
		}
		// Centres the label on the background using the label's size for its starting text, then
		// shifts it 5 units left.
		middleLabel.setPosition((bgImg.getWidth()-middleLabel.getWidth())/2-5
				, (bgImg.getHeight()-middleLabel.getHeight())/2);
		hGroup.addActor(middleLabel, true);
		if(style==TurnPageStyle.VERTICAL){//竖型
			backwardDiv.add(backwardBtn,true).padBottom(10);
			forwardDiv.add(forwardBtn,true).padTop(10);
			add(backwardDiv).row();
			add(hGroup).row();
			add(forwardDiv).row();
		}else{
			backwardDiv.add(backwardBtn,true).padRight(10);
			forwardDiv.add(forwardBtn,true).padLeft(10);
			this.add(backwardDiv);
			this.add(hGroup);
			this.add(forwardDiv);
		}
	}


	/**
	 * 两个时分页按钮的drawable 顺序为 左 下 右 上
	 */
	public SpriteDrawable[] getSpriteDrawable(TextureRegion[] regions){
		// Left and up use the regions unchanged, while right and down are horizontally flipped
		// copies with origins at their centres. For VERTICAL, all four are rotated 270 degrees.
		// The returned order is left, down, right, up, so copies of regions[1] land at positions 1
		// and 3.
		Sprite left = new Sprite(regions[0]);
		Sprite right = new Sprite(regions[0]);
		right.setOrigin(right.getWidth()/2, right.getHeight()/2);
		right.flip(true, false);

		Sprite down = new Sprite(regions[1]);
		down.setOrigin(down.getWidth()/2, down.getHeight()/2);
		down.flip(true, false);
		Sprite up = new Sprite(regions[1]);

		if(style==TurnPageStyle.VERTICAL){
			left.setRotation(270);
			right.setRotation(270);

			down.setRotation(270);
			up.setRotation(270);
		}
		SpriteDrawable leftSD = new SpriteDrawable(left);
		SpriteDrawable rightSD = new SpriteDrawable(right);

		SpriteDrawable downSD = new SpriteDrawable(down );
		SpriteDrawable upSD = new SpriteDrawable(up);

		return new SpriteDrawable[]{leftSD,downSD,rightSD,upSD};
	}
	/**刷新label的显示**/
	public void refreshLabel(){
		switch (style) {
		case PAGESTYLE:
			middleLabel.setText(index+"/"+total);
			break;
		case ADDSTYLE:
			//取最后两位数字，不足两位前面补0
			middleLabel.setText(changeNumber(index));
			break;
		case VERTICAL:
			middleLabel.setText(index+"");
			break;
		}
	}
	/**transform the number*/
	public String changeNumber(int number){
		// Returns the last two digits, with a leading zero when there is only one. For 7 the
		// length is 1 and "07".substring(0,2) gives "07"; for 123 the length is 3 and
		// "0123".substring(2,4) gives "23".
		int length = String.valueOf(number).length();

		String index = "0"+String.valueOf(number);
		index = index.substring(length-1, length+1);
		return index;
	}

	public int getIndex() {
		return index;
	}
	/**
	 * Both setters store the value as given and refresh the label; only the button handlers keep
	 * index within 1..total.
	 */
	public void setIndex(int index) {
		this.index = index;
		refreshLabel();
	}
	public void setTotal(int total) {
		this.total = total;
		refreshLabel();
	}
	public void setTurnPageListener(TurnPageListener turnPageListener) {
		this.turnPageListener = turnPageListener;
	}
	public enum TurnPageStyle{
		/**0/0型**/
		PAGESTYLE,
		/**0型**/
		ADDSTYLE,
		/**竖型 0添加数值**/
		VERTICAL;
	}
	public interface TurnPageListener{
		/**翻到下一页**/
		public void forward();
		/**翻到上一页**/
		public void backward();
	}
}
