/*
 * Shows a pop-up card that describes one Equipment, centred on the point given at construction. An
 * item square and a multi-line stat label sit side by side in one inner row, with a wrapping
 * description row below, all inside a nine-patch framed Division. The constructor builds this
 * layout once and leaves the box hidden. show(...) refills the square and both labels, packs the
 * Division to fit the new content, then resizes and re-centres this group.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.vo.Equipment;
import org.evdevel.ssfm.vo.Weapon;

/** 弹出的简单框
 */
public class FloatingBox extends Group{
	/**
	 * Centre point of the box; show re-centres on it after every resize.
	 */
	private float x, y;
	private Division division;
	private GoodsDiv squares;
	private Label property;
	private Label desc;
	
	public FloatingBox(float x, float y) {
		this.x = x;
		this.y = y;
		
		NinePatch patch=new NinePatch(LoadHomeAssets.atlas_home.findRegion("136"));
		division = new Division(patch);
		
		division.left().top().padTop(20f).padLeft(20f).padBottom(20f);
		
		// This local Division shadows the field: it holds the square and stats as one inner row,
		// which is added as a single cell of the outer framed Division.
		Division division=new Division();
		squares = new GoodsDiv(LoadHomeAssets.itemBox_lv1);
		property = new Label("", Assets.skin);
		property.setAlignment(Align.left);
		division.add(squares).left().top().padRight(10);
		division.add(property).left().top().padLeft(10);
		
		this.division.add(division).left();
		
		this.division.row().padTop(2f).padBottom(2f);
		
		desc = new Label("", Assets.skin);
		desc.setWrap(true);
		// Spans both columns, and the fixed 310 width gives the wrapping label a width to break
		// lines against.
		this.division.add(desc).colspan(2).left().width(310).expand();			
		
		addActor(this.division);
		
		setVisible(false);
	}
	
	public void hidden(){
		setVisible(false);
	}
	
	public void show(Equipment equipment){
		
		
		// Removes the previous icon first, because setEquipment adds a new Image on every call and
		// icons would otherwise pile up.
		squares.clear();
		StringBuffer buffer = new StringBuffer();
		
		if(equipment.getLevel() != -1){
			buffer.append("等级:"+equipment.getLevel()+"\n");
		}
		
		// Types up to 4 show attack, 5 and 6 show defense, and higher types show neither; both
		// branches need the equipment to be a Weapon, or the cast throws ClassCastException.
		if(equipment.getType() <= 4){
			buffer.append("攻击力:"+((Weapon)equipment).getAttack()+"\n");
		}else if(equipment.getType() <= 6){
			buffer.append("防御力:"+((Weapon)equipment).getDefense()+"\n");
		}
		
		// A value of -1 in level or a price means it is not set, so that line is left out.
		if(equipment.getBuy_mcoin() != -1){
			buffer.append("铜钱:"+equipment.getBuy_mcoin()+"\n");
		}
		if(equipment.getBuy_hcoin() != -1){
			buffer.append("元宝:"+equipment.getBuy_hcoin()+"\n");
		}
		
		squares.setEquipment(equipment);
		property.setText(buffer.toString());
		desc.setText("描述:"+equipment.getDesc());
		
		
		// Packing after the text change makes the size match the new content; for example, a
		// packed size of 330x180 with x=400, y=240 puts the bottom-left corner at (235,150).
		division.layout();
		division.pack();
		
		setSize(division.getWidth(), division.getHeight());
		setPosition(x-getWidth()/2, y-getHeight()/2);
		
		setVisible(true);
	}
}
