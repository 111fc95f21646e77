/*
 * Holds one activity list item and parses the "bsty_activity" array of a reply into items. jxJson
 * takes a factory, so the same loop builds DoingEntity or a subclass. Each item fills itself
 * through the overridable jx, which subclasses extend to read extra keys. Parsing is
 * all-or-nothing: any failure empties the list.
 */
package com.examples.communityinteraction;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最新活动列表的一项，解析自活动列表接口的 "bsty_activity" 数组。
 */
public class DoingEntity {
	private String aid;		//活动id
	private String title;		//活动标题
	private String time;		//发布时间
	private String site;		//活动地点
	private String edate;		//报名截止时间
	private String upnumber;		//已报名人数
	/**
	 * Starts empty and only grows. jx appends each image address in array order.
	 */
	private List<String> img = new ArrayList<String>();	//活动图片
	
	public String getAid() {
		return aid;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getSite() {
		return site;
	}
	public void setSite(String site) {
		this.site = site;
	}
	public String getEdate() {
		return edate;
	}
	public void setEdate(String edate) {
		this.edate = edate;
	}
	public String getUpnumber() {
		return upnumber;
	}
	public void setUpnumber(String upnumber) {
		this.upnumber = upnumber;
	}
	public List<String> getImg() {
		return img;
	}
	
	/**
	 * 读一项的字段；DoingtwoEntity 再多读几项
	 */
	protected void jx(JSONObject object) throws JSONException {
		// Every key read here is required. A missing one throws JSONException, and through jxJson
		// the whole list is discarded.
		setAid(object.getString("aid"));
		setTitle(object.getString("title"));
		setTime(object.getString("time"));
		setSite(object.getString("site"));
		setEdate(object.getString("edate"));
		setUpnumber(object.getString("upnumber"));
		JSONArray imgArray = object.getJSONArray("img");
		for (int j = 0; j < imgArray.length(); j++) {
			img.add(imgArray.getString(j));
		}
	}
	
	/**
	 * 解析 "bsty_activity" 数组，每项由 make 新建（DoingEntity、DoingtwoEntity 或 DoingthreeEntity）；解析出错时返回空列表
	 */
	public static <T extends DoingEntity> List<T> jxJson(String stringJson, Supplier<T> make) {
		List<T> cList = new ArrayList<T>();
		try {
			// 去掉开头的BOM，否则JSONObject解析不了
			if(stringJson != null && stringJson.startsWith("\ufeff")){
				stringJson = stringJson.substring(1);
			}
			JSONArray jsonArray = new JSONObject(stringJson).getJSONArray("bsty_activity");
			for (int i = 0; i < jsonArray.length(); i++) {
				// A fresh entity is built for each element because jx appends to that entity's own
				// img list.
				T doingEntity = make.get();
				doingEntity.jx(jsonArray.getJSONObject(i));
//				保存到list中
				cList.add(doingEntity);
			}
		} catch (Exception e) {
			// Clearing drops the items parsed before the failure, so callers get either all items
			// or none.
			cList.clear();
			e.printStackTrace();
		}
		return cList;
	}
}
