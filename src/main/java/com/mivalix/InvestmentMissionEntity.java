/*
 * Holds one investor and their projects. jxJson turns a reply shaped {invest: [{…, list: [{title,
 * content}]}]} into a list of new entities and leaves the instance it is called on unchanged.
 * Fields are assigned directly inside jxJson, so the class has getters only.
 */
package com.mivalix;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投资人：一位投资人和他的投资项目（list）；jxJson 从服务器的回复里解析出列表
 */
public class InvestmentMissionEntity {

	private String iid;
	private String company;
	private String enterprise_profile;
	private String idiograph;
	private String img;
	private String name;
	private String personal_experience;
	private String phone;
	private List<Project> list;

	public String getIid() {
		return iid;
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
	public List<Project> getList() {
		return list;
	}

	/*解析json数据*/
	public List<InvestmentMissionEntity> jxJson(String json) {
		// Never null: if any step throws, the investors fully read before that point are returned,
		// and an investor is added only after its whole project list has been read.
		List<InvestmentMissionEntity> iList = new ArrayList<InvestmentMissionEntity>();
		String strjson = json;
		try {
			// 去除UTF-8的bom头
			if (strjson != null && strjson.startsWith("\ufeff")) {
				strjson = strjson.substring(1);
			}
			JSONObject ja = new JSONObject(strjson);
			JSONArray jsonObjs = ja.getJSONArray("invest");
			for (int j = 0; j < jsonObjs.length(); j++) {
				InvestmentMissionEntity ie = new InvestmentMissionEntity();
				JSONObject jsono = jsonObjs.getJSONObject(j);
				// getString throws for a missing key, which ends the whole parse, not just this
				// investor.
				ie.iid = jsono.getString("iid");
				ie.company = jsono.getString("company");
				ie.enterprise_profile = jsono.getString("enterprise_profile");
				ie.idiograph = jsono.getString("idiograph");
				ie.img = jsono.getString("img");
				ie.name = jsono.getString("name");
				ie.personal_experience = jsono.getString("personal_experience");
				ie.phone = jsono.getString("phone");
				//投资项目数组解析
				ie.list = new ArrayList<Project>();
				// Every investor must carry a list array, even an empty one.
				JSONArray jsonObjs2 = jsono.getJSONArray("list");
				for (int i = 0; i < jsonObjs2.length(); i++) {
					JSONObject jsono2 = jsonObjs2.getJSONObject(i);
					Project project = new Project();
					project.title = jsono2.getString("title");
					project.content = jsono2.getString("content");
					ie.list.add(project);
				}
				iList.add(ie);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iList;
	}

	/**
	 * 投资项目：标题和内容（HTML）
	 */
	public static class Project {
		/**
		 * Set only by jxJson in the enclosing class, which may write these private fields
		 * directly.
		 */
		private String title;
		private String content;

		public String getTitle() {
			return title;
		}
		public String getContent() {
			return content;
		}
	}
}
