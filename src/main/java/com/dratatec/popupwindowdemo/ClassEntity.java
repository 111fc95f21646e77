/*
 * Holds a class id and title pair, and turns a JSON string whose top-level "class" array holds
 * objects with "class_id" and "class" keys into a list of these pairs.
 */
package com.dratatec.popupwindowdemo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassEntity {

	private String class_id;

	private String class_title;

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getClass_title() {
		return class_title;
	}

	public void setClass_title(String class_title) {
		this.class_title = class_title;
	}

	/**
	 * An empty "class" array gives an empty list. Any parse failure, such as bad JSON or a missing
	 * key, is caught and printed, and the list is returned holding only the entries added before
	 * the failure.
	 */
	public static List<ClassEntity> jxJson(String json) {
		List<ClassEntity> cList = new ArrayList<ClassEntity>();
		try {
			// 总的json串
			JSONObject titleJson = new JSONObject(json);
			// 总的json串里面表的那个，以数组的形式
			JSONArray mJsonarry = titleJson.getJSONArray("class");
			for (int i = 0; i < mJsonarry.length(); i++) {
				// 依次添加
				ClassEntity gEntity = new ClassEntity();
				JSONObject passbookJson = mJsonarry.getJSONObject(i);
				String id = passbookJson.getString("class_id");
				String classs = passbookJson.getString("class");
				gEntity.setClass_id(passbookJson.getString("class_id"));
				gEntity.setClass_title(passbookJson.getString("class"));
				cList.add(gEntity);
			}
			return cList;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return cList;
	}

}
