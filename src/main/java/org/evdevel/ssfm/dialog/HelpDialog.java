/*
 * Help screen built through the base dialog's content() hook: it sets the title image, then puts a
 * long scrolling help text inside an 823×422 nine-patch panel placed at (65, 40).
 */
package org.evdevel.ssfm.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;

/**
 * 帮助界面
 * 
 * 
 */
public class HelpDialog extends BaseUIDialog {

	@Override
	public void content() {
		// Set here because build() draws the title only after content() returns.
		setTitle(PubAssets.help_font_big);
		DivisionDrawable.DivisionDrawableStyle ss = new DivisionDrawable.DivisionDrawableStyle(
				new NinePatch(PubAssets.atlas_public.findRegion("21"),
						63, 63, 63, 63), 10, 10);
		DivisionDrawable background2 = new DivisionDrawable(new NinePatch(
				PubAssets.chatRoomContentBackground, 3, 3, 3, 3), 823, 422, ss);
		background2.setPosition(65, 40);
		String s = "基本信息 \n1.称号:通过指定的关卡后获得的荣誉.\n2.积分:可通过战斗等多种方式获得.\n3.铜钱:游戏中的货币,用于购买装备和道具.\n4.元宝:充值货币,可购买高级装备与道具.\n5.任务:显示您完成和正在进行的任务.\n6.商城:可以购买到强力的装备及道具.\n角色选择\n剑侠:年纪虽轻但天赋异禀的蜀山剑圣,尽得师门真传,从平辈弟子中脱颖而出,身着青衫,背负长剑,斩妖除魔,嫉恶如仇,能御剑而飞.\n仙童:蜀山练道数十载得道的仙人,男童模样,腰间别着药葫芦和短剑,可驾驭药葫芦飞行.\n蛇女:人类之祖女娲的后代,人首蛇身,能驾云飞行,呼风唤雨.\n巫女:南疆巫女,身配竹笛,可召唤巨鹰,驾驭飞行.常用细如牛毛的针做武器,令人防不胜防.\n\n战斗方式\n1.移动:进入战斗界面后，按住左下角按键拖动.\n2.近战与普通射击:点击右下角战斗按键即可自动攻击敌人.\n3.蓄力射击:积攒攻击的次数,满值后点击蓄力条,发出致命的攻击\n4.灵技:在灵枢阁解锁升级有助于提升灵技的威力,装备后可在战斗界面点击灵技按键使用技能.\n\n灵技分类\n气疗术:回血的技能,分四个品阶--雨霖铃,如沐春风,枯木逢源和妙手回春.\n剑宗之气:增加攻击力的技能,分为四个品阶--拨云见日,气贯长虹,千山暮雪和雷霆万钧.\n万法归源:无敌式防御，分为四种--,步步为营,固若金汤,无懈可击和无坚不摧.";
		Label label = new Label(s, Assets.skin);
		// The label wraps at 700 px and sits in a 740×350 scroll pane at (50, 50) inside the
		// panel, so text taller than the pane scrolls.
		label.setSize(700, 800);
		label.setWrap(true);
		ScrollPane scrollPane = new ScrollPane(label);
		scrollPane.setSize(740, 350);
		scrollPane.setPosition(50, 50);
		background2.addActor(scrollPane);
		// The panel is added straight to the dialog, not to the base background Division.
		addActor(background2);
	}

}
