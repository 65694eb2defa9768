/*
 * Builds one leaderboard row per Rank entry: an 800 by 50 division split into five equal-width
 * cells showing place, nickname, energy, games played and win rate. Each cell is its own Division
 * sized to a fifth of the row and added left to right in that order.
 */
package org.evdevel.ssfm.adapter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.text.DecimalFormat;

import org.evdevel.ssfm.Adapter;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.entity.Rank;

public class RankAdapter extends Adapter<Rank>{
	
	@Override
	public Actor getView(int position) {
		Rank rank=items.get(position);
		Division division=new Division();
		division.setSize(800, 50);
		Division wrappingLeft=new Division();
		// Place is the list position plus one, so the first item shows 1.
		String rankPO= (position+1)+"";
		Label rankL=new Label(rankPO, Assets.skin);
		wrappingLeft.setWidth(division.getWidth()/5);
		wrappingLeft.add(rankL, true).left().padLeft(80).expand();
		
		Division wrappingMiddle=new Division();
		String name=rank.getUser_nickname();
		Label nameL=new Label(name, Assets.skin);
		wrappingMiddle.setWidth(division.getWidth()/5);
		wrappingMiddle.add(nameL, true).padLeft(20).expand();
		
		Division wrappingEnergy = new Division();
		int energy=rank.getUser_energy();
		Label energyL=new Label(energy+"", Assets.skin);
		wrappingEnergy.setWidth(division.getWidth()/5);
		wrappingEnergy.add(energyL, true).padLeft(10).expand();
		
		Division wrappingTotal = new Division();
		int total=rank.getUser_win()+rank.getUser_lose();
		Label totalL=new Label(total+"", Assets.skin);
		wrappingTotal.setWidth(division.getWidth()/5);
		wrappingTotal.add(totalL, true).padLeft(10).expand();
		
		Division wrappingRatio = new Division();
		Label ratioL=new Label("", Assets.skin);
		wrappingRatio.setWidth(division.getWidth()/5);
		wrappingRatio.add(ratioL, true).expand().padLeft(-28);
		DecimalFormat format=new DecimalFormat("0.00");
		// With no games played the float division would be 0/0 and give NaN, so a fixed 0.00% is
		// shown instead.
		if(total==0){
			ratioL.setText("0.00%");
		}else{
			// Casting before dividing keeps the fraction; 3 wins and 1 loss give total 4, 3/4 =
			// 0.75, times 100 = 75, printed as 75.00%.
			float ratio=(float)rank.getUser_win() /  total*100; 
			ratioL.setText(format.format(ratio)+"%");
		}
		
		division.add(wrappingLeft, true).expand();
		division.add(wrappingMiddle,true).expand();
		division.add(wrappingEnergy, true).expand();
		division.add(wrappingTotal,true).expand();
		division.add(wrappingRatio, true).expand();
		return division;
	}

}
