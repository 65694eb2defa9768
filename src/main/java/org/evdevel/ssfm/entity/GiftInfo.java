package org.evdevel.ssfm.entity;

import org.evdevel.ssfm.vo.Equipment;

/**
 * 礼物(攻击卡,英雄卡,技能卡,经验卡)
 */
public class GiftInfo extends Equipment {
}
