package com.examples.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的关注（全部）：从 "all" 数组里取出每条关注的标题、详情页地址和图片
 */
public class WatchTotalEntity {

	private String title;// 标题
	private String url;// 详情页地址，形如 ...?aid=12
	private String img;// 图片地址

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}

	//解析json数据
	public static List<WatchTotalEntity> jxJson(String json) {
		List<WatchTotalEntity> list = new ArrayList<WatchTotalEntity>();
		if (json != null && json.startsWith("\ufeff")) {//去除UTF-8的bom头
			json = json.substring(1);
		}
		try {
			JSONObject jsonObj = new JSONObject(json);
			JSONArray array = jsonObj.getJSONArray("all");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				WatchTotalEntity entity = new WatchTotalEntity();
				entity.setTitle(obj.getString("title"));
				entity.setUrl(obj.getString("url"));
				entity.setImg(obj.getString("img"));
				list.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
