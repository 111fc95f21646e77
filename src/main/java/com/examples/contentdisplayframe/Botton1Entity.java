/*
 * Parses a post-list JSON response into Botton1Entity objects, one per element of "bsty_push".
 * Each object gets its own image and QR lists plus the response-wide "have" value. The static
 * jxJson also refills the class-wide imgs list from the top-level "img" array.
 * ContentDisplayFrameActivity reads that list through getImgs for its carousel, so each parse
 * replaces what the previous one left.
 */
package com.examples.contentdisplayframe;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Botton1Entity {
	/**
	 * Both lists are static, so all instances and all jxJson calls share one copy of each.
	 */
	private static List<String> url = new ArrayList<String>();//缩略图数组
	private static List<String> imgs = new ArrayList<String>();//轮播图数组
	private String puid;
	private String title;			//文章标题
	private String userid;		//发布人id
	private String time;			//发布时间
	/**
	 * Per-post image URLs, appended from the post's own "img" array; each new instance starts with
	 * an empty list.
	 */
	private List<String> img = new ArrayList<String>();
	private String content;		//发布内容
	/**
	 * Per-post QR image URLs from "qr_img"; the list screen passes on the first one, or null when
	 * the list is empty.
	 */
	private List<String> qr_img = new ArrayList<String>();
	private String good;		//点赞数
	private String look;		//浏览数
	private String share;		//分享数
	private String textone;		//文章附加1
	private String texttwo;		//文章附加2
	private String have;		//总页数
	
	public String getPuid() {
		return puid;
	}
	public void setPuid(String puid) {
		this.puid = puid;
	}
	public List<String> getImg() {
		return img;
	}
	public void setImg(List<String> img) {
		this.img = img;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public List<String> getQr_img() {
		return qr_img;
	}
	public void setQr_img(List<String> qr_img) {
		this.qr_img = qr_img;
	}
	public String getGood() {
		return good;
	}
	public void setGood(String good) {
		this.good = good;
	}
	
	public String getLook() {
		return look;
	}
	public void setLook(String look) {
		this.look = look;
	}
	public String getShare() {
		return share;
	}
	public void setShare(String share) {
		this.share = share;
	}
	public String getTextone() {
		return textone;
	}
	public void setTextone(String textone) {
		this.textone = textone;
	}
	public String getTexttwo() {
		return texttwo;
	}
	public void setTexttwo(String texttwo) {
		this.texttwo = texttwo;
	}

	public List<String> getUrl() {
		return url;
	}
	/**
	 * Though this is an instance method, it replaces the static list for every instance.
	 */
	public void setUrl(List<String> url) {
		Botton1Entity.url = url;
	}
	
	public static List<String> getImgs() {
		return imgs;
	}
	public void setImgs(List<String> imgs) {
		Botton1Entity.imgs = imgs;
	}
	
	public String getHave() {
		return have;
	}
	public void setHave(String have) {
		this.have = have;
	}
	/**
	 * Returns the posts parsed, in array order. On any error it returns the posts completed before
	 * the failure, possibly none.
	 */
	public static List<Botton1Entity> jxJson(String stringJson) {
		List<Botton1Entity> cList = new ArrayList<Botton1Entity>();
		if(cList != null && !cList.isEmpty())
			cList.clear();
		// Clearing the shared carousel list makes each call replace it rather than add to it.
		if(imgs != null && !imgs.isEmpty())
			imgs.clear();
		JSONObject jsonObject = null;
		try {
			// A leading U+FEFF byte-order mark would make JSONObject reject the text, so it is cut
			// off first.
			if(stringJson != null && stringJson.startsWith("\ufeff")){
				stringJson = stringJson.substring(1);
			}
			jsonObject = new JSONObject(stringJson);
			// All three top-level arrays are required; a missing one throws and sends control to
			// the catch block before any post is parsed.
			JSONArray jsonArray = jsonObject.getJSONArray("bsty_push");
			JSONArray urlArrays = jsonObject.getJSONArray("url");
			JSONArray imgArray = jsonObject.getJSONArray("img");
			for (int i = 0; i < jsonArray.length(); i++) {
				
				JSONObject object = jsonArray.getJSONObject(i);
				Botton1Entity botton1Entity = new Botton1Entity();
				
				String puid = object.getString("puid");
				
				botton1Entity.setPuid(object.getString("puid"));
				botton1Entity.setTitle(object.getString("title"));
				botton1Entity.setUserid(object.getString("userid"));
				botton1Entity.setTime(object.getString("time"));
				botton1Entity.setContent(object.getString("content"));
				botton1Entity.setGood(object.getString("good"));
				botton1Entity.setLook(object.getString("look"));
				botton1Entity.setShare(object.getString("share"));
				botton1Entity.setTextone(object.getString("textone"));
				botton1Entity.setTexttwo(object.getString("texttwo"));
				// The total page count sits at the top level, so every post from one response gets
				// the same value.
				botton1Entity.setHave(jsonObject.getString("have"));
				JSONArray jsonArraya = object.getJSONArray("img");
				for (int j = 0; j < jsonArraya.length(); j++) {
					// A non-string element fails this cast, which the outer catch handles like any
					// JSON error.
					String urlw = (String) jsonArraya.get(j);
					Log.i("---->>kk", urlw);
					botton1Entity.img.add(urlw);
				}
				
				JSONArray jsonArray1 = object.getJSONArray("qr_img");
				for (int j = 0; j < jsonArray1.length(); j++) {
					String urlw = (String) jsonArray1.get(j);
					Log.i("---->>kk", urlw);
					botton1Entity.qr_img.add(urlw);
				}

//				保存到list中
				cList.add(botton1Entity);
			}
			
			// The carousel is filled only after every post has parsed; otherwise the catch block
			// fills it.
			for (int j = 0; j < imgArray.length(); j++) {
				String urlw = (String) imgArray.get(j);
				Log.i("---->>kk", urlw);
				imgs.add(urlw);
			}
			
		} catch (Exception e) {
			// Reparses and takes just the top-level "img" array, so the carousel still fills when
			// "bsty_push" or "url" is missing or a post is malformed.
			try {
				JSONObject jsonObjects = new JSONObject(stringJson);
				JSONArray imgArray = jsonObjects.getJSONArray("img");
				for (int j = 0; j < imgArray.length(); j++) {
					String urlw = (String) imgArray.get(j);
					Log.i("---->>kk", urlw);
					imgs.add(urlw);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			e.printStackTrace();
		}
		
		return cList;
	}
}
