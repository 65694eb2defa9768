/*
 * Runs one battle screen. build sets up the stages, the hero, the virtual keyboard, the pause
 * button, the health bar and the energy bar. Each render advances the screen, tests bullets
 * against monsters or the hero with box overlap checks, and applies contact damage once between
 * the hero and each non-melee monster. Dead bullets and monsters are queued in the dead lists and
 * purged only after the loops finish. The WorldListener callbacks feed bullets, energy, health and
 * dead monsters into this state, so build must run before any callback or frame.
 */
package org.evdevel.ssfm.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.evdevel.gdx.core.GameScreen;
import com.evdevel.gdx.core.base.BaseConstant;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;
import com.evdevel.gdx.core.interfaces.OnClickListener;
import com.evdevel.gdx.core.interfaces.WorldListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.action.LightBullet;
import org.evdevel.ssfm.actor.ArticleBlood;
import org.evdevel.ssfm.actor.Bullet;
import org.evdevel.ssfm.actor.CombatArea;
import org.evdevel.ssfm.actor.MoveStage;
import org.evdevel.ssfm.actor.SavingAtrack;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadFightingAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.dialog.GamePause;
import org.evdevel.ssfm.drawable.VirtualKeyboard;
import org.evdevel.ssfm.entity.Hero;
import org.evdevel.ssfm.enums.LoadType;
import org.evdevel.ssfm.monster.MeleeMonster;
import org.evdevel.ssfm.monster.MonsterAction;
import org.evdevel.ssfm.role.RoleAction;
import org.evdevel.ssfm.utils.Singleton;

/**
 * @注释 战斗界面的顶层类Screen。封装具体与游戏性质相关的战斗
 */
public class CoreScreen extends GameScreen implements WorldListener{
	/**
	 * Null before loadRole and after roleDeaded; findTarget and the hero half of render check for
	 * this.
	 */
	protected RoleAction roleAction;

	/**
	 * Live monsters; recycleMonster queues finished ones in deadmonsterActions, and render removes
	 * them from this list after its loops.
	 */
	protected List<MonsterAction> monsterActions;
	
	protected List<MonsterAction> deadmonsterActions;
	
	/**
	 * Live bullets; finished ones go to deadbullets and are removed at the end of render.
	 */
	protected List<Bullet> bullets;
	
	protected List<Bullet> deadbullets;
	
	protected ArticleBlood articleBlood;

	private VirtualKeyboard virtualKeyboard;
	
	protected SavingAtrack savingAtrack;
	
	/**
	 * Full charge, used as the divisor for the bar percentage; curenergy starts at the Java
	 * default of 0.
	 */
	private float energy = 100;
	
	private float curenergy;
	
	/**
	 * Non-melee monsters that already traded contact damage with the hero, so each one hits only
	 * once until recycleMonster drops it.
	 */
	protected Set<MonsterAction> contactedMonsters;
	
	protected Stage stage;
	
	protected CombatArea combatArea;
	public boolean corePause;
	public static boolean isWin = false;
	
	public static boolean isWin() {
		return isWin;
	}

	public static void setWin(boolean isWin) {
		CoreScreen.isWin = isWin;
	}

	@Override
	public void addBulletToWorld(final Bullet bullet) {
		// LightBullets get a listener that queues them as dead on done(), because render never
		// queues a dead LightBullet itself.
		synchronized (bullets) {
			combatArea.addActor(bullet);
			if (bullet instanceof LightBullet) {
				((LightBullet)bullet).setLightListener(new LightBullet.LightListener() {
					
					@Override
					public void done() {
						deadbullets.add(bullet);
					}
				});
			}
			bullets.add(bullet);
		}
	}

	@Override
	public void addEnergy() {
		// Example: at 97 the charge rises to 102, is clamped to 100 and the bar shows 100/100 =
		// 1.0; at exactly 100 nothing changes.
		if (curenergy != 100.0f) {
			curenergy +=5.0f;
			if (curenergy>100.0f) {
				curenergy = 100.0f;
			}
			savingAtrack.setPercent(curenergy/energy);
		}
	}
	/**
	 * @注释 创建该界面的静态背景和设置基本数据
	 */
	@Override
	protected void build(){
		// A separate stage with an ExtendViewport of the base size, fitted to the window with the
		// camera centred; render acts and draws it after super.render.
		stage = new Stage(new ExtendViewport(BaseConstant.BASE_WIDTH, BaseConstant.BASE_HEIGHT),new SpriteBatch());
		stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		super.build();
		Singleton.getIntance().setPause(false);
		// The lists are created here, so any callback that arrives before build would hit null.
		monsterActions = new ArrayList<MonsterAction>();
		deadmonsterActions = new ArrayList<MonsterAction>();
		bullets = new ArrayList<Bullet>();
		deadbullets = new ArrayList<Bullet>();
		contactedMonsters = new HashSet<MonsterAction>();
		MoveStage moveStage = new MoveStage(960.0f, 540.0f);
		backStage.addActor(moveStage);
		combatArea = new CombatArea(960.0f, 540.0f);
		// childrenOnly lets the hero and bullets inside take touches while the area itself ignores
		// them.
		combatArea.setTouchable(Touchable.childrenOnly);
		gameStage.addActor(combatArea);
		// Must come before the keyboard setup, which passes roleAction as its key listener.
		loadRole();

		virtualKeyboard = new VirtualKeyboard();
		virtualKeyboard.setTouchable(Touchable.childrenOnly);
		virtualKeyboard.setTheKeysListener(roleAction); //触控与控制关联
		virtualKeyboard.setWorldListener(this);         //绘图类与事件处理关联
		gameStage.addActor(virtualKeyboard);            //加入gameStage中
		virtualKeyboard.init();

		Image pause = new Image(LoadFightingAssets.atlas_core.findRegion("2"));
		pause.setPosition(gameStage.getWidth() - pause.getWidth() - 10, gameStage.getHeight() - pause.getHeight() - 10);
		pause.addListener(new ClickListener_sound(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				final GamePause gamePause = new GamePause();
				gamePause.setClickListener(new OnClickListener() {
					@Override
					public void onClick(Actor actor) {
						// Dialog buttons are identified by numeric actor names; a name that is not
						// a number throws NumberFormatException.
						int clickid = Integer.parseInt(actor.getName());
						switch (clickid) {
						case 2://继续游戏
							gamePause.hide();
							CoreScreen.this.setPause(false);
							setCorePause(false);
							break;
						case 3://返回主页
							Singleton.getIntance().setPause(false);
							setCorePause(false);
							// Both pause flags are cleared before switching to the home screen.
							GameManager.getIntance().change(new HomeScreen(), LoadType.DISS_LOAD, Assets.STATED_HOME, true);
							break;
						default:
							break;
						}
					}
				});
				gamePause.show(gameStage);
				// Opening the dialog pauses the keyboard and raises corePause.
				CoreScreen.this.setPause(true);
				setCorePause(true);
			}
			
		});
		gameStage.addActor(pause);
		
		// The profession value is used directly as an index into roleImage.
		Image role =new Image(PubAssets.roleImage[Singleton.getIntance().getUserInfo().getUser_profession()]);
		role.setPosition(15, gameStage.getHeight() - role.getHeight() - 10);
		gameStage.addActor(role);
		
		articleBlood = new ArticleBlood(LoadFightingAssets.atlas_core.findRegion("13"), LoadFightingAssets.atlas_core.findRegion("14"));
		articleBlood.setPosition(role.getX() + role.getWidth() + 15, gameStage.getHeight() - articleBlood.getHeight() - 30);
		gameStage.addActor(articleBlood);
		
		savingAtrack = new SavingAtrack();
		savingAtrack.setPosition((gameStage.getWidth()-savingAtrack.getWidth())/2, 50.0f);
		gameStage.addActor(savingAtrack);
		savingAtrack.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (roleAction!=null) {
					// Fires the saving skill and empties the bar display; curenergy itself is
					// reset only when savingAttackEnd is called.
					roleAction.savingSkill();
					savingAtrack.setPercent(0);
				}
			}
		});
		buildCoin();
	}
	
	/**
	 * Hook that render calls in any frame where monsters were purged; empty here.
	 */
	protected void unlock(){}
	
	public void buildCoin(){
		
	}
	/**
	 * @注释 初始化游戏级数据
	 */
	@Override
	protected void loadData() {
	}
	
	/**
	 * Builds the hero actor from the shared Hero, wires its callbacks back to this screen and
	 * places it at (100, 250) in the combat area.
	 */
	public void loadRole() {
		Hero hero = Singleton.getIntance().getHero();
		roleAction = new RoleAction(hero);
		roleAction.setWorldListener(CoreScreen.this);
		roleAction.setPosition(100, 250);
		combatArea.addActor(roleAction);
	}
	
	/**
	 * Returns the hero only while it exists and its stated is not DEAD, otherwise null.
	 */
	@Override
	public RoleAction findTarget(){
		//返回存活状态下的角色作为目标
		if(roleAction == null||(roleAction!=null&&roleAction.stated==RoleAction.DEAD))return null;
		else
			return roleAction;
	}
	
	public boolean isCorePause() {
		return corePause;
	}
	
	public void setCorePause(boolean corePause) {
		this.corePause = corePause;
	}
	/**
	 * @注释 范围内的单个目标，返回第一个在角色前方150以内的怪物
	 */
	@Override
	public MonsterAction meleeTarget(){
		// Takes the first monster in list order, not the nearest, whose Euclidean distance is
		// under 150 and which lies strictly to the right. Example: dx 90, dy 120 gives 150
		// exactly, so it is skipped.
		MonsterAction result = null;
		for(MonsterAction monsterAction : monsterActions){
			float distance_x = monsterAction.getX() - roleAction.getX();
			float distance_y = monsterAction.getY() - roleAction.getY();
			float distance = (float) Math.sqrt(distance_x * distance_x + distance_y * distance_y);
			if(distance < 150 && distance_x > 0){
				result = monsterAction;
				break;
			} 
		}
		return result;
	}
	
	@Override
	public void killedMonster(MonsterAction monsterAction) {
		
	}
	
	@Override
	public void recycleMonster(MonsterAction monsterAction){
		// The actor leaves the stage at once, while removal from monsterActions waits for render
		// so its loops are not disturbed.
		synchronized (deadmonsterActions) {
			monsterAction.remove();
			deadmonsterActions.add(monsterAction);
			if (contactedMonsters.contains(monsterAction))contactedMonsters.remove(monsterAction);
		}
	}
	
	@Override
	public void roleDeaded() {
		// Nulling the reference turns off hero targeting and hero collision checks from the next
		// use onward.
		roleAction.remove(); 
		roleAction = null;
	}
	
	@Override
	public void savingAttackEnd() {
		curenergy = 0;
	}
	
	@Override
	public void updateRoleInfo(float percent) {
		articleBlood.setPercent(percent);
	}
	
	@Override
	public int getStated() {
		return 0;
	}
	
	public void setPause(boolean pause) {
		virtualKeyboard.setPause(pause);
	}
	
	@Override
	public int monsterActionsCount() {
		return monsterActions.size();
	}
	
	@Override
	public float[] getStageSize() {
		float[] size = new float[2];
		size[0] = gameStage.getWidth();
		size[1] = gameStage.getHeight();
		return size;
	}
	
	@Override
	public Stage getStage() {
		return stage;
	}
	
	@Override
	public void render(float deltaTime) {
		// The base screen renders first, then the extra stage is advanced and drawn.
		super.render(deltaTime);
		stage.act(deltaTime);
		stage.draw();
		for(Bullet bullet : bullets){
			if(bullet.isDead()){//隐藏不显示的
				if(!(bullet instanceof LightBullet)){
					deadbullets.add(bullet);
				}
				continue;
			}else {
				float bHalfWidth = bullet.getWidth() / 2;
				float bHalfHeight = bullet.getHeight() / 2;
				
				//是否为己方子弹
				if(bullet.isGood()){
					for(MonsterAction action : monsterActions){
						if(action.isDead())
							continue;
						//怪物半径
						float actionHalfWidth = action.getWidth() / 2;
						float actionHalfHeight = action.getHeight() / 2;
						// X compares the monster's left edge with the bullet centre; Y compares
						// centres. Example: a 20-wide bullet at x 100 has centre 110, and a
						// 30-wide monster at x 125 gives 15 < 10 + 15, so on X it hits.
						float distanceX = Math.abs(action.getX() - (bullet.getX() + bHalfWidth));
						float distanceY = Math.abs(((action.getY() + actionHalfHeight)) - (bullet.getY() + bHalfHeight));
						//两个矩形碰撞
						if(distanceX < (bHalfWidth + actionHalfWidth) && distanceY < (bHalfHeight + actionHalfHeight)){
							bullet.setDead(true);
							deadbullets.add(bullet);
							// The loop does not stop here, so every overlapping live monster takes
							// damage in the same frame.
							action.injured(bullet.getHurt());
						}
					}
				}else {
					if(roleAction == null)continue;
					if(bullet instanceof LightBullet){
						// A LightBullet counts as 480 half-width, reaching across 960 units
						// horizontally.
						bHalfWidth = 480;
						bHalfHeight = bullet.getHeight() / 2;
						}
					//人半径
					float actionHalfWidth = roleAction.getWidth() / 4;
					float actionHalfHeight = roleAction.getHeight() / 4;
					float distanceX = Math.abs(roleAction.getX() - (bullet.getX() + bHalfWidth));
					float distanceY = Math.abs((roleAction.getY() + actionHalfHeight) - (bullet.getY() + bHalfHeight));
					//两个矩形碰撞
					if(distanceX < (bHalfWidth + actionHalfWidth) && distanceY < (bHalfHeight + actionHalfHeight)){
						bullet.setDead(true);
						// A LightBullet is only marked dead here; its done() listener queues it
						// later.
						if(!(bullet instanceof LightBullet)){
							deadbullets.add(bullet);
						}
						// While wudi is set the hit is used up but deals no damage.
						if(!roleAction.wudi){
							roleAction.injured(bullet.getHurt());
						}
					}
				}
				
			}
		}
		// Purging after the loop avoids changing bullets while it is being iterated.
		if(deadbullets.size() > 0){
			bullets.removeAll(deadbullets); 
			for(Bullet bullet : deadbullets)
				bullet.remove();
			deadbullets.clear();
		}
		
		if(roleAction != null){
			for(MonsterAction m : monsterActions){
				// Melee monsters are skipped here; they get no contact damage.
				if(m instanceof MeleeMonster||m.isDead()){
					continue;
				}else {
					float aHalfWidth = m.getWidth() / 2;
					float aHalfHeight = m.getHeight() / 2;
					float rHalfWidth = roleAction.getWidth() / 2;
					float rHalfHeight = roleAction.getHeight() / 2;
					float distanceX = Math.abs(m.getX() - roleAction.getX());
					float distanceY = Math.abs(m.getY() - roleAction.getY());
					// Uses half-size sums against the distances between actor origins. Example:
					// widths 40 and 60 give 20 + 30 = 50, so dx 45 overlaps on X.
					if(aHalfWidth + rHalfWidth > distanceX && aHalfHeight + rHalfHeight > distanceY && !contactedMonsters.contains(m)){
						m.injured(roleAction.hero.getAttack());
						if(!roleAction.wudi){
							roleAction.injured(m.attack);
						}
						contactedMonsters.add(m);
					}
				}
			}
		}
		// Dead monsters leave the live list, and unlock runs once per frame in which any were
		// purged.
		if(deadmonsterActions.size()>0){
			monsterActions.removeAll(deadmonsterActions);
			for(MonsterAction monsterAction : deadmonsterActions){
				monsterAction.remove();
			}
			unlock();//有怪物被移除时回调
			deadmonsterActions.clear();
			
		}
	}
}
