/*
 * Square item slot with a region background, sized to that region. setEquipment replaces the
 * background with a frame chosen by the item's level and adds the equipment's icon. The setSelect
 * variants mark selection in one of two ways: tinting the group, or adding an overlay that is
 * later removed by clearing all children and rebuilding through the fixed setEquipment. isSelect
 * records the current state, so the overlay variants act only when it changes.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.evdevel.ssfm.HorizontalGroup;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.vo.Equipment;

public class GoodsDiv extends HorizontalGroup{
	
	private Equipment equipment;
	private Image image;
	
	public GoodsDiv(TextureRegion region) {
		setBackground(new TextureRegionDrawable(region));
		setSize(region.getRegionWidth(), region.getRegionHeight());
	} 
	/**
	 * Removes both the children and every listener, so a reused slot drops handlers that were
	 * attached for a previous item.
	 */
	@Override
	public void clear() {
		super.clear();
		// copy first so removing does not skip entries of the live array
		EventListener[] listeners = getListeners().toArray(EventListener.class);
		for (EventListener eventListener : listeners) {
			removeListener(eventListener);
		}
	}
	/**
	 * Unlike clear(), this leaves the listeners attached.
	 */
	public void clear(boolean isFixed){
		super.clear();
	}
	public Equipment getEquipment() {
		return equipment;
	}
	public Image getImage() {
		return image;
	}
	public void setEquipment(Equipment equipment) {
		this.equipment = equipment;
		
		
		if(equipment != null){
			// The frame region's name is 110 plus the level, so level 3 looks up "113"; the icon
			// is 5 px smaller than the slot but stays at the slot's origin.
			setBackground(new TextureRegionDrawable(LoadHomeAssets.atlas_home.findRegion((110 +equipment.getLevel())+"")));
			image = new Image(PubAssets.atlas_public.findRegion(equipment.getImage()));
			image.setSize(getWidth()-5, getHeight()-5);
			addActor(image);
		}
		
	}
	public void setEquipment(Equipment equipment,boolean isFixed) {
		this.equipment = equipment;
		
		if(equipment != null){
			// This variant uses 99 plus the level, so level 3 looks up "102", and it insets the
			// icon by 5 px on every side.
			setBackground(new TextureRegionDrawable(LoadHomeAssets.atlas_home.findRegion((99+equipment.getLevel())+"")));
			image = new Image(PubAssets.atlas_public.findRegion(equipment.getImage()));
			addActor(image, true);
			
			image.setSize(getWidth()-10, getHeight()-10);
			image.setPosition(5, 5);
		}
		
	}
	/**
	 * Every setSelect variant writes this; the two overlay variants compare against it to skip
	 * repeated calls.
	 */
	public boolean isSelect;
	
	/**
	 * Tints the whole group and leaves the children unchanged.
	 */
	public void setSelect(boolean select) {
		if(select){
			setColor(Color.GREEN);
		}else{
			setColor(new Color(255, 255, 255, 255));
		}
		isSelect = select;
	}
	
	public void setSelect(boolean select, boolean play) {
		// Returning when the state is unchanged stops repeated selects from stacking overlays.
		if(isSelect == select){
			return;
		}
		
		Image image = new Image(LoadHomeAssets.atlas_home.findRegion("21"));
		image.setPosition(4, 4);
		
		if(select){
			addActor(image, true);
		}else{
			// On deselect, removing all children drops both the overlay and the icon, so the icon
			// is rebuilt from the stored equipment.
			clearChildren();
			setEquipment(equipment, true);
		}
		
		isSelect = select;
	}
	
	public void setSelect(boolean select, boolean play, boolean add) {
		if(isSelect == select){
			return;
		}
		
		// A half-transparent nine-patch overlay, sized to match region "21" instead of showing
		// that region's image.
		NinePatch taper = new NinePatch(Assets.transition);		
		Image image = new Image(taper);
		image.getColor().a = 0.5f;
		
		image.setSize(LoadHomeAssets.atlas_home.findRegion("21").getRegionWidth(), LoadHomeAssets.atlas_home.findRegion("21").getRegionHeight());
		image.setPosition(4, 4);
		
		if(select){
			addActor(image,true);
		}else{
			clearChildren();
			setEquipment(equipment, true);
		}
		
		isSelect = select;
	}
}
