/*
 * Holds one home-page image tile (title, link and image address) and parses a reply whose top
 * level is an array rather than an object.
 */
package com.examples.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页图片格子
 */
public class HongImgEntity {
	private String title;
	private String url;
	private String img;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getImg() {
		return img;
	}

	//解析json数据：[{"title","url","img"}]
	public List<HongImgEntity> jxJson(String json) {
		List<HongImgEntity> list = new ArrayList<HongImgEntity>();
		if (json != null && json.startsWith("\ufeff")) {//去除UTF-8的bom头
			json = json.substring(1);
		}
		try {
			// A top-level object instead of an array throws JSONException and gives an empty list.
			// A failure partway keeps the tiles read before it.
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				HongImgEntity entity = new HongImgEntity();
				entity.title = object.getString("title");
				entity.url = object.getString("url");
				entity.img = object.getString("img");
				list.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
