/*
 * Shows a loading screen with a background, a progress bar, a label, a title and a random tip. The
 * bar grows at a fixed pixel rate by widening the prospects region. loadDone fires when the second
 * of two events happens: the bar fills in act, or assetsEnd reports that the assets are loaded.
 * Making the group visible resets both flags, empties the bar and picks a new tip.
 */
package org.evdevel.ssfm.drawable;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.Random;

import org.evdevel.ssfm.Image;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.PubAssets;

public class Loading extends Group {
	private TextureRegion  backgroud,prospects,font,title;
	private Label desc;
	/**
	 * Speed is in pixels per second of bar width.
	 */
	private float speed = 500f;                // 进度条增长速度
	private String[] content = { "灵枢格是更换装备,升级技能的地方.",
								 "强化武器可使攻击力变得更强.",
			                     "蜀山夜话是玩家进行沟通与交流的地方.",
								 "近战杀怪可增加蓄力值,蓄力攻击可持续8秒.",
								 "解锁新技能可获得更强的力量.",
								 "战斗界面中,拖动左下角按键可改变方向.",
								 "点击右下角战斗按键即可攻击敌人.",
								 "技能分为三类,分别可加血,加攻,放雷.",
								 "蜀山群侠榜中可查看玩家排名.",
								 "公告是官方发布与游戏相关的最新信息." };
	private Random random;
	private int index;
	private LoadingListener loadingListener;
	/**
	 * tload marks that assetsEnd was called, and fload marks that the bar is full.
	 */
	private boolean tload,fload;
	
	public Loading() {
		Image  backg =   new Image(PubAssets.backgroud);
		addActor(backg);
		backgroud = PubAssets.atlas_public.findRegion("86");
		prospects = PubAssets.atlas_public.findRegion("87");
		font = PubAssets.atlas_public.findRegion("110");
		title = PubAssets.atlas_public.findRegion("106");
		// Starts the bar empty; the region width is also what the bar's draw width uses.
		prospects.setRegionWidth(0);
		
		setSize(backg.getWidth(), backg.getHeight());
		// index is still 0 here, so the first showing uses the first tip.
		desc = new Label(content[index],Assets.skin);
		desc.setPosition((getWidth()-desc.getWidth())/2, 180f);
		
		random = new Random();
		addActor(desc);
	}
	
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if(!fload){
			// Capped by the remaining width. Example: background 400, bar 396, step 8 gives add 4
			// and a full bar; the next frame gives add 0. The int cast drops fractions, so a step
			// under 1 px adds nothing.
			float add = Math.min(backgroud.getRegionWidth()-prospects.getRegionWidth(), speed*delta) ;
			prospects.setRegionWidth(prospects.getRegionWidth()+(int) add);
			// add is 0 once the bar width equals the background width, which marks the bar as
			// finished.
			if(add==0){
				fload= true;
				if(tload&&loadingListener!=null)
					loadingListener.loadDone();
			}
		}
	}

	public void assetsEnd() {
		tload = true;
		// Covers the case where the bar filled before the assets did.
		if(fload&&loadingListener!=null)
			loadingListener.loadDone();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
//		 背景图片
		batch.draw(backgroud,
				getX()+(getWidth()-backgroud.getRegionWidth())/2,
				getY(),
				backgroud.getRegionWidth(), backgroud.getRegionHeight());
//		 进度图片
		batch.draw(prospects,
				getX()+(getWidth()-backgroud.getRegionWidth())/2,
				getY(),
				prospects.getRegionWidth(), prospects.getRegionHeight());
//		 加载图片
		batch.draw(font,
				getX()+(getWidth()-font.getRegionWidth())/2+80,
				getY()+(backgroud.getRegionHeight()-font.getRegionHeight())/2,
				font.getRegionWidth(), font.getRegionHeight());
//		 游戏标题	
		batch.draw(title,
				getX()+(getWidth()-title.getRegionWidth())/2,
				getY()+getHeight()-title.getRegionHeight()-10,
				title.getRegionWidth(), title.getRegionHeight());
	}
	

	public LoadingListener getLoadingListener() {
		return loadingListener;
	}

	public void setLoadingListener(LoadingListener loadingListener) {
		if(this.loadingListener!=null)
			this.loadingListener = null;
		this.loadingListener = loadingListener;
	}


	public interface LoadingListener{
		public void loadDone();
		
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if(visible){
			prospects.setRegionWidth(0);
			fload = false;
			tload = false;
			// Everything is reset on each show so a new load starts from an empty bar and neither
			// done flag carries over.
			index =  random.nextInt(content.length);
			desc.setText(content[index]);
			// Pack resizes the label to the new text before centring it, so the centring uses the
			// new width.
			desc.pack();
			desc.setPosition((getWidth()-desc.getWidth())/2, 180f);
		}
	}
}
