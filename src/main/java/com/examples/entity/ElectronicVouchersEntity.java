/*
 * Holds one electronic-voucher history record and parses the "e_voucher_history" array of a reply
 * into a list. jxJson is an instance method that builds new entities and never touches its
 * receiver, so any instance can call it.
 */
package com.examples.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子代金券记录，取自 "e_voucher_history" 数组；class："0" 收入，"1" 转出，"2" 商家收取
 */
public class ElectronicVouchersEntity {

	private String time;// 时间
	private String merchant_name;// 商家名字
	private String classs;// 记录类型
	private String price;// 金额

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getMerchant_name() {
		return merchant_name;
	}
	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}
	public String getClasss() {
		return classs;
	}
	public void setClasss(String classs) {
		this.classs = classs;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}

	//解析json数据
	public List<ElectronicVouchersEntity> jxJson(String json) {
		List<ElectronicVouchersEntity> list = new ArrayList<ElectronicVouchersEntity>();
		if (json != null && json.startsWith("\ufeff")) {//去除UTF-8的bom头
			json = json.substring(1);
		}
		try {
			// Only JSONException is caught. A failure partway keeps the records already added, so
			// the list can be partial.
			JSONObject jsonObj = new JSONObject(json);
			JSONArray array = jsonObj.getJSONArray("e_voucher_history");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				ElectronicVouchersEntity entity = new ElectronicVouchersEntity();
				entity.setTime(obj.getString("time"));
				entity.setMerchant_name(obj.getString("merchant_name"));
				// The JSON key "class" is stored in classs as the raw string. Nothing checks it
				// against the three codes listed above.
				entity.setClasss(obj.getString("class"));
				entity.setPrice(obj.getString("price"));
				list.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
