/*
 * Holds one listing's fields as strings, plus lists of image paths, and builds a list of such
 * entities from a JSON reply. jxJson strips a leading byte-order mark, reads the array named by
 * jx, copies each item's keys and its img array into a new entity, then keeps or drops it
 * according to choose and userid2. YearoffAdapter reads these getters to fill list rows, to show
 * the first img entry as a banner, and to send pid and other fields to the edit screen or the
 * delete request.
 */
package com.dratatec.popupwindowdemo;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 焕新盟发布和参与列表实体
 * 
 */
public class YearOffEntity {
	/**
	 * Sent as pid in the adapter's delete request and as the articleid extra to the edit screen.
	 */
	private String pid;
	private String class_id;// 分类id
	private String title;// 标题
	/**
	 * Starts as an empty list that jxJson fills in place. The adapter calls size() on it with no
	 * null check, so it must not be set to null.
	 */
	private List<String> img = new ArrayList<String>();// 图片
	private String plan; // 计划账户
	private String profit;// 社群群属预期收益
	private String team;// 团队情况
	/**
	 * Not shown in a row. The adapter passes it to the edit screen only.
	 */
	private String edate; // 结束时间
	private String financing_s; // 融资目标
	private String financing_e; // 融资已到位
	private String status;// 认证
	/**
	 * jxJson never reads this key, so after parsing it stays null.
	 */
	private String sdate;// 开始时间
	private String attention;// 关注
	private String favour;// 赞数
	/**
	 * jxJson compares this with userid2 to filter entries. The adapter compares it with the
	 * viewer's id to decide whether to show the edit and delete menu.
	 */
	private String userid;// 用户id
	private String audit;// 是否通过
	/**
	 * Filled only when jxJson runs with choose 1. Otherwise it stays null.
	 */
	private String audits;// 是否不通过
	private String sell_shares;// 卖出股份
	private String minimum_investment;// 最低资金入金
	private String bank_card;// 银行卡号
	private String schedule;// 融资百分比(已到位)
	/**
	 * Stays null when choose is 20, since jxJson skips the key then. The adapter then leaves the
	 * count text empty.
	 */
	private String participation;// 参与人数
	private String headimg;// 头像
	private String company;// 信息简介
	/**
	 * jxJson never fills url or imgs, so after parsing both stay empty unless a setter replaces
	 * them.
	 */
	private List<String> url = new ArrayList<String>();// 招商计划/服务协议文件
	private List<String> imgs = new ArrayList<String>();// 照片

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getImg() {
		return img;
	}

	public void setImg(List<String> img) {
		this.img = img;
	}

	public String getPlan() {
		return plan;
	}

	public void setPlan(String plan) {
		this.plan = plan;
	}

	public String getProfit() {
		return profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public String getTeam() {
		return team;
	}

	public void setTeam(String team) {
		this.team = team;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getFinancing_s() {
		return financing_s;
	}

	public void setFinancing_s(String financing_s) {
		this.financing_s = financing_s;
	}

	public String getFinancing_e() {
		return financing_e;
	}

	public void setFinancing_e(String financing_e) {
		this.financing_e = financing_e;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public String getFavour() {
		return favour;
	}

	public void setFavour(String favour) {
		this.favour = favour;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getAudit() {
		return audit;
	}

	public void setAudit(String audit) {
		this.audit = audit;
	}

	public String getSell_shares() {
		return sell_shares;
	}

	public void setSell_shares(String sell_shares) {
		this.sell_shares = sell_shares;
	}

	public String getMinimum_investment() {
		return minimum_investment;
	}

	public void setMinimum_investment(String minimum_investment) {
		this.minimum_investment = minimum_investment;
	}

	public String getBank_card() {
		return bank_card;
	}

	public void setBank_card(String bank_card) {
		this.bank_card = bank_card;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public String getParticipation() {
		return participation;
	}

	public void setParticipation(String participation) {
		this.participation = participation;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public List<String> getUrl() {
		return url;
	}

	public void setUrl(List<String> url) {
		this.url = url;
	}

	public List<String> getImgs() {
		return imgs;
	}

	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}

	public String getAudits() {
		return audits;
	}

	public void setAudits(String audits) {
		this.audits = audits;
	}

	/**
	 * Returns the kept entities in array order. Any exception, such as a missing key or a
	 * non-string img element, is printed and ends the loop. The result then holds only the entries
	 * kept before the failing item, or is empty if the outer parse fails. Example: with items
	 * whose userid is "7", "8" and "7", choose 1 and userid2 "7" give two entities, while choose 5
	 * gives all three.
	 */
	public static List<YearOffEntity> jxJson(String json, String jx,
			String userid2, int choose) {
		final List<YearOffEntity> cList = new ArrayList<YearOffEntity>();
		try {
			// A leading U+FEFF is not JSON, and the parser would stop on it.
			if (json != null && json.startsWith("\ufeff")) {
				json = json.substring(1);
			}
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = jsonObject.getJSONArray(jx);
			for (int i = 0; i < array.length(); i++) {
				YearOffEntity entity = new YearOffEntity();
				JSONObject object = array.getJSONObject(i);
				// getString throws when a key is absent, so every key read in this loop must be
				// present for the item to be kept.
				entity.setPid(object.getString("pid"));
				entity.setClass_id(object.getString("class_id"));
				entity.setTitle(object.getString("title"));
				entity.setPlan(object.getString("plan"));
				entity.setProfit(object.getString("profit"));
				entity.setTeam(object.getString("team"));
				entity.setStatus(object.getString("status"));
				entity.setEdate(object.getString("edate"));
				entity.setFinancing_s(object.getString("financing_s"));
				entity.setFinancing_e(object.getString("financing_e"));
				entity.setAttention(object.getString("attention"));
				entity.setFavour(object.getString("favour"));
				entity.setUserid(object.getString("userid"));
				entity.setAudit(object.getString("audit"));
				entity.setSell_shares(object.getString("sell_shares"));
				entity.setMinimum_investment(object
						.getString("minimum_investment"));
				entity.setBank_card(object.getString("bank_card"));
				entity.setSchedule(object.getString("schedule"));
				// audits is read, and so required, only for choose 1.
				if (choose == 1) {
					entity.setAudits(object.getString("audits"));
				}
				// With choose 20, participation is neither read nor required.
				if (choose != 20) {
					entity.setParticipation(object.getString("participation"));
				}
				entity.setHeadimg(object.getString("headimg"));
				entity.setCompany(object.getString("company"));
				JSONArray jsonArray = object.getJSONArray("img");
				for (int j = 0; j < jsonArray.length(); j++) {
					// A non-string element throws ClassCastException here, which the catch below
					// turns into an early stop.
					String urlw = (String) jsonArray.get(j);
					Log.i("---->>kk", urlw);
					entity.img.add(urlw);
				}
				// choose 1 keeps only the given user's entries
				if (choose != 0) {
					// Choose 20 and 0 keep every entry, and other values besides 1 also keep every
					// entry. A null userid2 (nobody logged in) matches no entry.
					if (choose == 20) {
						cList.add(entity);
					} else if (object.getString("userid").equals(userid2)) {
						cList.add(entity);
					} else if (choose != 1) {
						cList.add(entity);
					}
				} else {
					cList.add(entity);
				}
			}
		} catch (Exception e) {
			// The caller gets no other sign of the failure and cannot tell a short list from a
			// complete one.
			e.printStackTrace();
		}
		return cList;
	}

}
