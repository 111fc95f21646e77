/*
 * Extends an activity item with content, participant limit and start date, read from the same
 * array element after the base fields.
 */
package com.examples.communityinteraction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我发布的活动列表的一项；比 DoingEntity 多出编辑活动时要回填的内容、限报人数和开始时间。
 */
public class DoingtwoEntity extends DoingEntity {
	private String content;		//活动内容
	private String number;		//限报人数
	private String sdate;		//活动开始时间
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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
	
	@Override
	protected void jx(JSONObject object) throws JSONException {
		// The base fields are read first. A missing key here still throws, so jxJson drops the
		// whole list.
		super.jx(object);
		setContent(object.getString("content"));
		setNumber(object.getString("number"));
		setSdate(object.getString("sdate"));
	}
}
