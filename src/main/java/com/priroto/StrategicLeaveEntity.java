/*
 * Holds one comment and parses a JSON reply into a list of comments, each with its nested replies.
 * jxJson is called on a scratch instance. It reads the "conment" array, builds a new
 * StrategicLeaveEntity per element from its cid, mid, userid, name and content strings, and
 * attaches a list of ReplyEntity objects read from that element's "back" array. ReplyEntity is an
 * inner class, so each reply belongs to the parsing instance that created it. The parsed list is
 * also left in the parser's own gList field.
 */
package com.priroto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StrategicLeaveEntity {
	
	/**
	 * Replies for this comment. It stays null when the "back" array is missing or empty, and
	 * adapters check it for null before showing a nested list.
	 */
	public List<ReplyEntity> clist;   
	public List<StrategicLeaveEntity> gList;
	ReplyEntity entity=new ReplyEntity(); 

	private String cid;
	private String mid;
	private String userid;
	private String name;
	private String content;


	public List<StrategicLeaveEntity> getgList() {
		return gList;
	}
	public void setgList(List<StrategicLeaveEntity> gList) {
		this.gList = gList;
	}
	public ReplyEntity getEntity() {
		return entity;
	}
	public void setEntity(ReplyEntity entity) {
		this.entity = entity;
	}
	public List<ReplyEntity> getClist() {
		return clist;
	}
	public void setClist(List<ReplyEntity> clist) {
		this.clist = clist;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}


	/*解析json数据*/
			public List<StrategicLeaveEntity> jxJson(String json) {
				// Each call starts a new list, so results from an earlier call on the same parser
				// are not mixed in.
				gList=new ArrayList<StrategicLeaveEntity>();
				if(gList!=null&&!gList.isEmpty()){
					gList.clear();
				}
				String strjson = json;
				try {
					// Drops a leading byte order mark, which JSONObject would otherwise reject as
					// invalid JSON.
					if (strjson != null && strjson.startsWith("\ufeff")) {
						strjson = strjson.substring(1);
					}
					// Any failure here or while reading the fields of one comment ends the loop.
					// The caller gets the comments parsed so far, which may be an empty list.
					JSONObject ja = new JSONObject(strjson);
					JSONArray jsonObjs = ja.getJSONArray("conment");
					for(int j = 0; j < jsonObjs.length();j++){
						StrategicLeaveEntity ge=new StrategicLeaveEntity();
						JSONObject jsono=jsonObjs.getJSONObject(j);
						jsono.getString("cid");
						ge.setCid(jsono.getString("cid"));
						ge.setMid(jsono.getString("mid"));
						ge.setUserid(jsono.getString("userid"));
						ge.setName(jsono.getString("name"));
						ge.setContent(jsono.getString("content"));
						//回复数组解析
						try {
						// A missing or malformed "back" array is caught just below, so that
						// comment is still added, only without replies.
						JSONArray jsonObjs2 = jsono.getJSONArray("back");
						// A fresh list per comment, so comments never share one reply list even
						// though clist is a field of the parser.
						clist=new ArrayList<StrategicLeaveEntity.ReplyEntity>();
						for (int i = 0; i < jsonObjs2.length(); i++) {
							JSONObject jsono2=jsonObjs2.getJSONObject(i);
						ReplyEntity relention=new ReplyEntity();
						jsono2.getString("coid");
						relention.setCoid2(jsono2.getString("coid"));
						relention.setCid2(jsono2.getString("cid"));
						relention.setUserid2(jsono2.getString("userid"));
						relention.setName2(jsono2.getString("name"));
						relention.setContent2(jsono2.getString("content"));
						clist.add(relention);
						// setClist is reached only inside the loop, so an empty "back" array
						// leaves the comment's clist null rather than empty.
						ge.setClist(clist);
						}
						} catch (Exception e) {
							e.printStackTrace();
						}
						gList.add(ge);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return gList;
				
			}


			/**
			 * One reply. The "2" suffix keeps its fields apart from the comment's own cid, userid,
			 * name and content.
			 */
			class ReplyEntity {
				private String coid2;
				private String cid2;
				private String userid2;
				private String name2;
				private String content2;
				public String getCoid2() {
					return coid2;
				}
				public void setCoid2(String coid2) {
					this.coid2 = coid2;
				}
				public String getCid2() {
					return cid2;
				}
				public void setCid2(String cid2) {
					this.cid2 = cid2;
				}
				public String getUserid2() {
					return userid2;
				}
				public void setUserid2(String userid2) {
					this.userid2 = userid2;
				}
				public String getName2() {
					return name2;
				}
				public void setName2(String name2) {
					this.name2 = name2;
				}
				public String getContent2() {
					return content2;
				}
				public void setContent2(String content2) {
					this.content2 = content2;
				}
				
			}
}
