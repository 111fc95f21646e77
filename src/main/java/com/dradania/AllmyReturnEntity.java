package com.dradania;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 众筹、慈善编辑时取回的一条记录，连同它的回报
 * 
 */
public class AllmyReturnEntity {
	private String title;// 标题
	private String financing_s;// 筹款目标
	private String content;// 内容
	private String edate;// 结束时间
	private String img;// 已有图片，修改时原样交回
	/**
	 * Static: the rewards of the last record parsed, or null when it had none.
	 */
	private static List<BackEntity> list;

	public String getTitle() {
		return title;
	}

	public String getFinancing_s() {
		return financing_s;
	}

	public String getContent() {
		return content;
	}

	public String getEdate() {
		return edate;
	}

	public String getImg() {
		return img;
	}

	public static List<BackEntity> getList() {
		return list;
	}

	/**
	 * 回报：内容和金额
	 */
	public static class BackEntity {
		private String content;
		private String price;

		public String getContent() {
			return content;
		}

		public String getPrice() {
			return price;
		}
	}

	/**
	 * Takes the same arguments as AllmyEntity.jxJson; the record reply is one object, so only json
	 * is read. The rewards come from its "back" array; without one the list stays null. On a
	 * failure the fields read so far are kept.
	 */
	public static AllmyReturnEntity jxJson(String json, String data,
			String articleid, String userid, int choose) {
		AllmyReturnEntity entity = new AllmyReturnEntity();
		list = null;
		try {
			// 去掉开头的BOM
			if (json != null && json.startsWith("\ufeff")) {
				json = json.substring(1);
			}
			JSONObject object = new JSONObject(json);
			entity.title = object.getString("title");
			entity.financing_s = object.getString("financing_s");
			entity.content = object.getString("content");
			entity.edate = object.getString("edate");
			entity.img = object.getString("img");
			JSONArray array = object.getJSONArray("back");
			list = new ArrayList<BackEntity>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject back = array.getJSONObject(i);
				BackEntity backEntity = new BackEntity();
				backEntity.content = back.getString("back_content");
				backEntity.price = back.getString("price");
				list.add(backEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

}
