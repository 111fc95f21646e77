package com.dradania;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 众筹、慈善列表实体
 * 
 */
public class AllmyEntity {
	/**
	 * Values are kept as the raw strings the server sent. articleid holds the value of the id key
	 * the list was parsed with ("cid" or "chid").
	 */
	private String articleid;
	private String title;// 标题
	private String status;// 筹款状态
	private String financing_s;// 筹款目标
	private String price;// 已筹金额
	private String proportion;// 完成比例
	private List<String> img = new ArrayList<String>();// 图片
	private String userid;// 发布者id
	private String timeid;// 支付时带上的期号

	public String getArticleid() {
		return articleid;
	}

	public String getTitle() {
		return title;
	}

	public String getStatus() {
		return status;
	}

	public String getFinancing_s() {
		return financing_s;
	}

	public String getPrice() {
		return price;
	}

	public String getProportion() {
		return proportion;
	}

	public List<String> getImg() {
		return img;
	}

	public String getUserid() {
		return userid;
	}

	public String getTimeid() {
		return timeid;
	}

	/**
	 * Parses the array named data; each entry's id is read from the key named articleid. choose 1
	 * keeps only the entries published by userid, any other value keeps all. A failure is caught
	 * and the entries read before it are returned, so the list is never null.
	 */
	public static List<AllmyEntity> jxJson(String json, String data,
			String articleid, String userid, int choose) {
		final List<AllmyEntity> cList = new ArrayList<AllmyEntity>();
		try {
			// 去掉开头的BOM
			if (json != null && json.startsWith("\ufeff")) {
				json = json.substring(1);
			}
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = jsonObject.getJSONArray(data);
			for (int i = 0; i < array.length(); i++) {
				AllmyEntity entity = new AllmyEntity();
				JSONObject object = array.getJSONObject(i);
				entity.articleid = object.getString(articleid);
				entity.title = object.getString("title");
				entity.status = object.getString("status");
				entity.financing_s = object.getString("financing_s");
				entity.price = object.getString("price");
				entity.proportion = object.getString("proportion");
				entity.userid = object.getString("userid");
				entity.timeid = object.getString("timeid");
				JSONArray jsonArray = object.getJSONArray("img");
				for (int j = 0; j < jsonArray.length(); j++) {
					String urlw = jsonArray.getString(j);
					Log.i("---->>kk", urlw);
					entity.img.add(urlw);
				}
				// choose 1 只保留自己发布的
				if (choose != 1 || entity.userid.equals(userid)) {
					cList.add(entity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cList;
	}

}
