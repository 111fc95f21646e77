package com.examples.communityinteraction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我发布的活动列表的一项；比 DoingEntity 多出编辑活动时要回填的内容、限报人数和开始时间。
 */
public class DoingtwoEntity {
	private String aid;		//活动id
	private String title;		//活动标题
	private String content;		//活动内容
	private String time;		//发布时间
	private String site;		//活动地点
	private String number;		//限报人数
	private String sdate;		//活动开始时间
	private String edate;		//报名截止时间
	private String upnumber;		//已报名人数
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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getSdate() {
		return sdate;
	}
	public void setSdate(String sdate) {
		this.sdate = sdate;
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
	 * 解析 "bsty_activity" 数组；解析出错时返回空列表
	 */
	public static List<DoingtwoEntity> jxJson(String stringJson) {
		List<DoingtwoEntity> cList = new ArrayList<DoingtwoEntity>();
		try {
			// 去掉开头的BOM，否则JSONObject解析不了
			if(stringJson != null && stringJson.startsWith("\ufeff")){
				stringJson = stringJson.substring(1);
			}
			JSONArray jsonArray = new JSONObject(stringJson).getJSONArray("bsty_activity");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				DoingtwoEntity doingtwoEntity = new DoingtwoEntity();
				doingtwoEntity.setAid(object.getString("aid"));
				doingtwoEntity.setTitle(object.getString("title"));
				doingtwoEntity.setContent(object.getString("content"));
				doingtwoEntity.setTime(object.getString("time"));
				doingtwoEntity.setSite(object.getString("site"));
				doingtwoEntity.setNumber(object.getString("number"));
				doingtwoEntity.setSdate(object.getString("sdate"));
				doingtwoEntity.setEdate(object.getString("edate"));
				doingtwoEntity.setUpnumber(object.getString("upnumber"));
				JSONArray imgArray = object.getJSONArray("img");
				for (int j = 0; j < imgArray.length(); j++) {
					doingtwoEntity.img.add(imgArray.getString(j));
				}
//				保存到list中
				cList.add(doingtwoEntity);
			}
		} catch (Exception e) {
			cList.clear();
			e.printStackTrace();
		}
		return cList;
	}
}
