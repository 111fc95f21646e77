package com.priroto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One distributor (company, contact, address, HTML content, logo and picture, and its point: x
 * longitude, y latitude); jxJson builds a list of them from a server response.
 */
public class StrategicEntity {

	private String mid;
	private String log;
	private String company;
	private String name;
	private String phone;
	private String site;
	private String content;
	private String province;
	private String img;
	private double x;
	private double y;

	public String getMid() {
		return mid;
	}
	public String getLog() {
		return log;
	}
	public String getCompany() {
		return company;
	}
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}
	public String getSite() {
		return site;
	}
	public String getContent() {
		return content;
	}
	public String getProvince() {
		return province;
	}
	public String getImg() {
		return img;
	}
	public double getX() {
		return x;
	}
	public double getY() {
		return y;
	}

	/*解析json数据*/
	public List<StrategicEntity> jxJson(String json) {
		// Never null: on a parse error the entries read so far are returned.
		List<StrategicEntity> sList = new ArrayList<StrategicEntity>();
		String strjson = json;
		try {
			// 去除UTF-8的bom头
			if (strjson != null && strjson.startsWith("\ufeff")) {
				strjson = strjson.substring(1);
			}
			JSONObject ja = new JSONObject(strjson);
			JSONArray jsonObjs = ja.getJSONArray("map");
			for (int j = 0; j < jsonObjs.length(); j++) {
				StrategicEntity se = new StrategicEntity();
				JSONObject jsono = jsonObjs.getJSONObject(j);
				se.mid = jsono.getString("mid");
				se.log = jsono.getString("log");
				se.company = jsono.getString("company");
				se.name = jsono.getString("name");
				se.phone = jsono.getString("phone");
				se.site = jsono.getString("site");
				se.content = jsono.getString("content");
				se.province = jsono.getString("province");
				se.img = jsono.getString("img");
				se.x = jsono.getDouble("x");
				se.y = jsono.getDouble("y");
				sList.add(se);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sList;
	}
}
