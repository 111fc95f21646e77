/*
 * Holds one home-page news line (title and detail link) and parses a reply whose top level is an
 * array. The parser is static, so no instance is needed.
 */
package com.examples.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页最新动态：url 形如 详情页?key=id
 */
public class LatestNewsEntity {
	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	//解析json数据：[{"title","url"}]
	public static List<LatestNewsEntity> jxJson(String json) {
		List<LatestNewsEntity> list = new ArrayList<LatestNewsEntity>();
		if (json != null && json.startsWith("\ufeff")) {//去除UTF-8的bom头
			json = json.substring(1);
		}
		try {
			// A non-array reply gives an empty list. A bad entry stops the loop but keeps the
			// entries read before it.
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				LatestNewsEntity entity = new LatestNewsEntity();
				entity.title = object.getString("title");
				entity.url = object.getString("url");
				list.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
