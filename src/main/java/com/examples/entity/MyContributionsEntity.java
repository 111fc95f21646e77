/*
 * Holds one charity project the user donated to and parses the reply into a list. The top-level
 * "price" total is read once and copied into every record built from the "charity" array.
 */
package com.examples.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的捐资：每个捐过的慈善项目一条，price 为捐资总额（每条都带上）
 */
public class MyContributionsEntity {

	private String price;// 捐资总额
	private String url;// 详情页地址（不带http://）
	private String chid;// 慈善项目id
	private String title;// 标题
	private String img;// 图片地址

	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getChid() {
		return chid;
	}
	public void setChid(String chid) {
		this.chid = chid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}

	//解析json数据
	public List<MyContributionsEntity> jxJson(String json) {
		List<MyContributionsEntity> list = new ArrayList<MyContributionsEntity>();
		if (json != null && json.startsWith("\ufeff")) {//去除UTF-8的bom头
			json = json.substring(1);
		}
		try {
			JSONObject jsonObj = new JSONObject(json);
			// Read before the array, so a reply without "price" gives an empty list even when
			// "charity" has entries.
			String price = jsonObj.getString("price");
			JSONArray array = jsonObj.getJSONArray("charity");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				MyContributionsEntity entity = new MyContributionsEntity();
				// Every record gets the same total. For example, price "300" with two projects
				// gives two records that both hold "300".
				entity.setPrice(price);
				entity.setUrl(obj.getString("url"));
				entity.setChid(obj.getString("chid"));
				entity.setTitle(obj.getString("title"));
				entity.setImg(obj.getString("img"));
				list.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
