/*
 * Holds one followed item (title, detail address and image) and parses a reply into a list. It has
 * a public parser for one category and a package-level generic parser that takes the array name
 * and an entity factory, which WatchTotalEntity reuses for its "all" array.
 */
package com.examples.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的关注（分类）：数组名就是分类的参数名 aid、puid、pid、cid 或 chid
 */
public class WatchEntity {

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

	//解析json数据，articleid 为分类的参数名
	public static List<WatchEntity> jxJson(String json, String articleid) {
		return jxJson(json, articleid, WatchEntity::new);
	}

	//解析数组 articleid，每条由 make 新建（WatchEntity 或 WatchTotalEntity）
	static <T extends WatchEntity> List<T> jxJson(String json, String articleid, Supplier<T> make) {
		List<T> list = new ArrayList<T>();
		if (json != null && json.startsWith("\ufeff")) {//去除UTF-8的bom头
			json = json.substring(1);
		}
		try {
			JSONObject jsonObj = new JSONObject(json);
			// articleid names the array, not a field inside each entry. For example, "aid" reads
			// the reply's "aid" array.
			JSONArray array = jsonObj.getJSONArray(articleid);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				// make decides the concrete type, so WatchTotalEntity gets instances of its own
				// class from the same loop.
				T entity = make.get();
				entity.setTitle(obj.getString("title"));
				entity.setUrl(obj.getString("url"));
				entity.setImg(obj.getString("img"));
				list.add(entity);
			}
		} catch (JSONException e) {
			// A failure keeps the entries read before it.
			e.printStackTrace();
		}
		return list;
	}
}
