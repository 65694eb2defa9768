/*
 * Shows a step-by-step tutorial overlay. build() lays out the step-0 hint text plus skip, next and
 * end buttons, and all three buttons share one click listener created in init(), which routes
 * clicks by actor name. Each next click advances the shared index and rebuilds the layout for that
 * step: it moves the arrow image for steps 1–2, shows full-size pictures for steps 3–6, and swaps
 * next for end at step 7. build() attaches clickListener to the buttons, so init() must assign it
 * before build() runs.
 */
package org.evdevel.ssfm.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.base.BaseDialog;

import org.evdevel.ssfm.Button;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;

public class TeachDialog extends BaseDialog {
	/**
	 * One arrow actor reused across steps; its rotation is never reset, so each rotateBy call adds
	 * to the angle left by the last step.
	 */
	private Image arrowImage;// 小箭头
	/**
	 * Current tutorial step, starting at 0, whose content is built by build(). Only the next
	 * button changes it, by one per click, and nothing here resets it when the dialog hides.
	 */
	public int index = 0;
	/**
	 * Container cleared and refilled on every step, so only the current step's content is shown.
	 */
	private Division layout;
	private Button next;// 下一步
	private Button end;
	private ClickListener clickListener;

	@Override
	public void build() {
		arrowImage = new Image(LoadHomeAssets.atlas_home.findRegion("161"));
		layout = new Division();
		Division division = new Division(
				LoadHomeAssets.atlas_home.findRegion("160"));
		division.add(
				new Label("    游戏之前,请点击下一步,熟悉\n游戏和系统的操作",
						Assets.skin, "toggle")).padLeft(20).padRight(20);
		layout.add(division);
		this.add(layout);

		// Skip button; clicked() parses its name "1" and hides the dialog.
		Button button = Button.make(PubAssets.click_button,
				LoadHomeAssets.atlas_home.findRegion("162"));// 跳过
		button.setPosition(670, 10);
		button.addListener(clickListener);
		button.setName("1");
		addActor(button);
		// Next button; its name "2" makes clicked() advance the step.
		next = Button.make(PubAssets.click_button,
				LoadHomeAssets.atlas_home.findRegion("163"));
		next.setPosition(850, 10);// 下一步
		next.addListener(clickListener);
		next.setName("2");
		addActor(next);
		// End sits at the same spot as next, (850, 10), and starts hidden. Step 7 swaps their
		// visibility, so only one of the two shows at a time.
		end = Button.make(PubAssets.click_button,
				LoadHomeAssets.atlas_home.findRegion("164"));
		end.setPosition(850, 10);// 结束
		end.addListener(clickListener);
		end.setName("3");
		end.setVisible(false);
		addActor(end);

	}

	@Override
	public void init() {
		clickListener = new ClickListener() {
			// Clears layout, then adds the content for step. Any value outside 0–7 leaves the
			// layout empty.
			private void setConent(int step) {
				layout.clear();
				switch (step) {
				case 0:
					Division division = new Division(
							LoadHomeAssets.atlas_home.findRegion("160"));
					division.add(
							new Label("    游戏之前,请点击下一步,熟悉\n游戏和系统的操作。",
									Assets.skin, "toggle")).padLeft(20).padRight(
							20);
					layout.add(division);
					break;
				case 1:
					division = new Division(
							LoadHomeAssets.atlas_home.findRegion("160"));
					division.add(
							new Label(
									"    在主界面的左上方,显示的是你\n的角色头像,下方是你的呢称、称\n号、积分以及金钱数量。",
									Assets.skin, "toggle")).padLeft(20).padRight(
							20);
					// Steps 1 and 2 place the text box and arrow with addActor at explicit offsets
					// instead of through add.
					division.setPosition(-20, -230);
					layout.addActor(division);
					// rotateBy() adds to the current rotation rather than setting it, so the arrow's
					// angle at step 2 is 75 + 215 = 290 degrees.
					arrowImage.rotateBy(75);
					arrowImage.setPosition(-40, -30);
					layout.addActor(arrowImage);
				

					break;
				case 2:
					division = new Division(
							LoadHomeAssets.atlas_home.findRegion("160"));
					division.add(
							new Label(
									"    右侧为功能按键,点击太极中\n央的战斗按键,即可进入游戏的章\n节选择界面",
									Assets.skin, "toggle")).padLeft(20).padRight(
							20);
					division.setPosition(-420, -200);
					layout.addActor(division);
					arrowImage.rotateBy(215);
					arrowImage.setPosition(0, 0);
					layout.addActor(arrowImage);
					
					break;
				case 3:
					// Steps 3 to 6 each fill the layout with one 960x540 tutorial picture from the
					// teach atlas.
					layout.add(
							new Image(LoadHomeAssets.atlas_home_teach
									.findRegion("08"))).size(960, 540);

					break;
				case 4:
					layout.add(
							new Image(LoadHomeAssets.atlas_home_teach
									.findRegion("09"))).size(960, 540);

					break;
				case 5:
					layout.add(
							new Image(LoadHomeAssets.atlas_home_teach
									.findRegion("10"))).size(960, 540);

					break;
				case 6:
					layout.add(
							new Image(LoadHomeAssets.atlas_home_teach
									.findRegion("11"))).size(960, 540);

					break;
				case 7:
					division = new Division(
							LoadHomeAssets.atlas_home.findRegion("160"));
					division.add(
							new Label(
									"    欢迎加入侠剑蜀山的仙侠之旅!\n在这里,你能御剑飞行、斩妖封魔!\n在这个奇妙的空间里,你会体验到前\n所未有的乐趣。", Assets.skin,
									"toggle")).padLeft(20).padRight(20);
					layout.add(division);
					// From here only end remains, so the last step can only close the dialog.
					next.setVisible(false);
					end.setVisible(true);
					break;
				default:
					break;
				}
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Dispatches on the clicked button's name, so any actor given this listener needs
				// a numeric name or parseInt throws.
				switch (Integer.parseInt(event.getListenerActor().getName())) {
				case 1:
					hide();
					break;
				case 2:
					// Increments before rebuilding. The first next click shows step 1, because
					// build() already drew step 0.
					index++;
					setConent(index);
					break;
				case 3:
					hide();
					break;
				default:
					break;
				}
			}
		};
		super.init();
	}

}
