/*
 * Holds one alliance member's profile strings and parses a server reply into a list of them.
 * jxJson is an instance method that never reads its receiver's fields and builds fresh entities,
 * so any instance can be used to call it. Fields are set directly from the JSON and are only read
 * back through getters.
 */
package com.brivotra;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 大咖联盟的一位成员；jxJson 从服务器的回复里解析出列表
 */
public class GreatcoffeeEntity {

	private String alid;
	private String company;
	private String enterprise_profile;
	private String idiograph;
	private String img;
	private String name;
	private String personal_experience;
	private String phone;
	private String position;

	public String getAlid() {
		return alid;
	}
	public String getCompany() {
		return company;
	}
	public String getEnterprise_profile() {
		return enterprise_profile;
	}
	public String getIdiograph() {
		return idiograph;
	}
	public String getImg() {
		return img;
	}
	public String getName() {
		return name;
	}
	public String getPersonal_experience() {
		return personal_experience;
	}
	public String getPhone() {
		return phone;
	}
	public String getPosition() {
		return position;
	}

	/*解析json数据*/
	public List<GreatcoffeeEntity> jxJson(String json) {
		// Entries are added as they are read. A failure partway leaves the entries parsed so far
		// in the list, so a broken reply gives a partial or empty list, never null.
		List<GreatcoffeeEntity> gList = new ArrayList<GreatcoffeeEntity>();
		String strjson = json;
		try {
			// 去除UTF-8的bom头
			if (strjson != null && strjson.startsWith("\ufeff")) {
				strjson = strjson.substring(1);
			}
			// Expects an object whose "alliance" key holds an array. Anything else throws inside
			// the try and the catch returns whatever was collected.
			JSONObject ja = new JSONObject(strjson);
			JSONArray jsonObjs = ja.getJSONArray("alliance");
			for (int j = 0; j < jsonObjs.length(); j++) {
				GreatcoffeeEntity ge = new GreatcoffeeEntity();
				JSONObject jsono = jsonObjs.getJSONObject(j);
				// getString throws when a key is missing, so all nine keys must be present for an
				// entry to be added.
				ge.alid = jsono.getString("alid");
				ge.company = jsono.getString("company");
				ge.enterprise_profile = jsono.getString("enterprise_profile");
				ge.idiograph = jsono.getString("idiograph");
				ge.img = jsono.getString("img");
				ge.name = jsono.getString("name");
				ge.personal_experience = jsono.getString("personal_experience");
				ge.phone = jsono.getString("phone");
				ge.position = jsono.getString("position");
				gList.add(ge);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gList;
	}
}
