package org.evdevel.ssfm.vo;

/**
 * 装备, 技能和礼物的公共字段; the fields are public so that Dao and parse can reach them, each with a getter and a setter.
 */
public class Equipment {
	public int id;
	public int type;// 1-4 武器, 5-6 防具, 7-9 技能, 17-18 礼物
	public String name;
	public String desc;
	public String image;// 图集里的区域名
	public int level;// 星级 1-5
	public int buy_mcoin;// 铜钱价格, -1 不卖
	public int buy_hcoin;// 元宝价格, -1 不卖
	public int up_mcoin;// 强化所需铜钱
	public int up_hcoin;// 强化所需元宝

	/**
	 * Each public field has a getter and setter of the same name; keep both in step when renaming
	 * a field.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getBuy_mcoin() {
		return buy_mcoin;
	}

	public void setBuy_mcoin(int buy_mcoin) {
		this.buy_mcoin = buy_mcoin;
	}

	public int getBuy_hcoin() {
		return buy_hcoin;
	}

	public void setBuy_hcoin(int buy_hcoin) {
		this.buy_hcoin = buy_hcoin;
	}

	public int getUp_mcoin() {
		return up_mcoin;
	}

	public void setUp_mcoin(int up_mcoin) {
		this.up_mcoin = up_mcoin;
	}

	public int getUp_hcoin() {
		return up_hcoin;
	}

	public void setUp_hcoin(int up_hcoin) {
		this.up_hcoin = up_hcoin;
	}
}
