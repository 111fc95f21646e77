/*
 * Reuses the watch-list parser on the "all" array and returns the entries typed as this subclass.
 */
package com.examples.entity;

import java.util.List;

/**
 * 我的关注（全部）：从 "all" 数组里取出每条关注的标题、详情页地址和图片
 */
public class WatchTotalEntity extends WatchEntity {

	//解析json数据
	public static List<WatchTotalEntity> jxJson(String json) {
		return jxJson(json, "all", WatchTotalEntity::new);
	}
}
