/*
 * Parses the "news" string array of a reply into a list after stripping a leading byte order mark;
 * each call replaces the stored list with a new one, and invalid JSON gives an empty list.
 */
package com.examples.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页快讯信息
 *
 */
public class HomeRemindEntity {
	private List<String> list;

	public List<String> jxJson(String json) {
		if (json!=null&&json.startsWith("\ufeff")) {//判断是否为bom头并去除
			json = json.substring(1);
		}
		//存储快讯
		list=new ArrayList<String>();
		try {
			JSONObject jobj=new JSONObject(json);
			JSONArray newsarray=jobj.getJSONArray("news");
			for (int i = 0; i < newsarray.length(); i++) {
				// A non-string element throws ClassCastException, which escapes the JSONException
				// handler.
				String news=(String) newsarray.get(i);
				list.add(news);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
