/*
 * Parses the home screen reply into five string lists kept in static fields, so every instance and
 * the static getters share the same lists. jxJson empties them, strips a leading byte order mark,
 * refills them from five JSON arrays and also returns them in a fixed order. Because the returned
 * lists are the static ones, a later jxJson call empties and refills lists a caller may still
 * hold.
 */
package com.examples.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeEntity{


	/**
	 * Filled from the "lbt_url" array, while imglistlbturl below is filled from "lbt".
	 */
	private static List<String> imglistlbt=new ArrayList<String>();
	private static List<String> imglistlbturl=new ArrayList<String>();
	private static List<String> imglistad=new ArrayList<String>();
	private static List<String> imglistadurl=new ArrayList<String>();
	private static List<String> ad_title=new ArrayList<String>();

	//获取图片路径
	
	public  List<String> getImglist() {
		return imglistlbt;
	}	
	/**
	 * Replaces the shared static list for every instance and for the static getters.
	 */
	public  void setImglist(List<String> imglist) {
		imglistlbt = imglist;
	}
	
   //轮播图对应url的访问
	public static List<String> getImglistlbt() {
		return imglistlbt;
	}
	public static void setImglistlbt(List<String> imglistlbt) {
		HomeEntity.imglistlbt = imglistlbt;
	}
	public static List<String> getImglistlbturl() {
		return imglistlbturl;
	}
	public static List<String> getAd_title() {
		return ad_title;
	}
	public static void setAd_title(List<String> ad_title) {
		HomeEntity.ad_title = ad_title;
	}
	public static void setImglistlbturl(List<String> imglistlbturl) {
		HomeEntity.imglistlbturl = imglistlbturl;
	}
	
	//会员快讯
	public static List<String> getImglistad() {
		return imglistad;
	}
	public static void setImglistad(List<String> imglistad) {
		HomeEntity.imglistad = imglistad;
	}
	//会员快讯访问url链接
	public static List<String> getImglistadurl() {
		return imglistadurl;
	}
	public static void setImglistadurl(List<String> imglistadurl) {
		HomeEntity.imglistadurl = imglistadurl;
	}
	//解析json数据
	public List<List<String>> jxJson(String json) {
		List<List<String>> cList=new ArrayList<List<String>>();
		
		// The lists are emptied in place rather than replaced, so references handed out by an
		// earlier call see the new data.
		if (imglistlbt!=null&& imglistlbt.isEmpty()==false) {
			imglistlbt.clear();
		}
		if (imglistlbturl!=null&& imglistlbturl.isEmpty()==false) {
			imglistlbturl.clear();
		}
		if (imglistad!=null && imglistad.isEmpty()==false) {
			imglistad.clear();
		}
		if (imglistadurl!=null && imglistadurl.isEmpty()==false) {
			imglistadurl.clear();
		}
		if (ad_title!=null && ad_title.isEmpty()==false) {
			ad_title.clear();
		}

		try {
			// A leading U+FEFF would make JSONObject fail, so it is dropped first.
			if(json!=null&&json.startsWith("\ufeff")){//去除UTF-8的bom头
				      json = json.substring(1);
			}
			JSONObject jsonObj = new JSONObject(json);
			// 抽取 url
			JSONArray lbt_url = jsonObj.getJSONArray("lbt_url");
			JSONArray lbt = jsonObj.getJSONArray("lbt");
			JSONArray ad = jsonObj.getJSONArray("ad");
			JSONArray ad_url = jsonObj.getJSONArray("ad_url");
			JSONArray ad_title1 = jsonObj.getJSONArray("ad_title");



			for (int i = 0; i < lbt_url.length(); i++) {
				// The cast throws ClassCastException for a non-string element, which the
				// JSONException handler does not catch, so it propagates to the caller.
				String consumption = (String) lbt_url.get(i);
				imglistlbt.add(consumption);
			}
			// Callers index the result by position: 0 from lbt_url, 1 from lbt, 2 from ad, 3 from
			// ad_url, 4 from ad_title.
			cList.add(imglistlbt);

			for (int i = 0; i < lbt.length(); i++) {
				String wid = (String) lbt.get(i);
				imglistlbturl.add(wid);
			}
			cList.add(imglistlbturl);

			for (int i = 0; i < ad.length(); i++) {
				String income = (String) ad.get(i);
				imglistad.add(income);
			}
			cList.add(imglistad);

			for (int i = 0; i < ad_url.length(); i++) {
				String income = (String) ad_url.get(i);
				imglistadurl.add(income);
			}
			cList.add(imglistadurl);

			for (int i = 0; i < ad_title1.length(); i++) {
				String income = (String) ad_title1.get(i);
				ad_title.add(income);
			}
			cList.add(ad_title);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cList;
		
	}
	
	
}
