package com.examples.communityinteraction;

/**
 * 我参与的活动列表的一项，字段与解析同 DoingEntity（DoingEntity.jxJson(json, DoingthreeEntity::new)）。
 */
public class DoingthreeEntity extends DoingEntity {
}
