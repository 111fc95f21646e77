/*
 * Holds eight integer counters and builds one from a JSON object text with jxJson. Each key is
 * read with getInt in a fixed order, so the first missing or non-numeric key stops the parse,
 * leaves that field and all later ones at 0, and still returns the object.
 */
package com.examples.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注数对象
 */
public class WatchnumEntity {
	private int push;
	private int project;
	private int crowdfunding;
	private int charity;
	private int school;
	private int alliance;
	private int invest;
	private int activity;
	public int getPush() {
		return push;
	}
	public void setPush(int push) {
		this.push = push;
	}
	public int getProject() {
		return project;
	}
	public void setProject(int project) {
		this.project = project;
	}
	public int getCrowdfunding() {
		return crowdfunding;
	}
	public void setCrowdfunding(int crowdfunding) {
		this.crowdfunding = crowdfunding;
	}
	public int getCharity() {
		return charity;
	}
	public void setCharity(int charity) {
		this.charity = charity;
	}
	public int getSchool() {
		return school;
	}
	public void setSchool(int school) {
		this.school = school;
	}
	public int getAlliance() {
		return alliance;
	}
	public void setAlliance(int alliance) {
		this.alliance = alliance;
	}
	public int getInvest() {
		return invest;
	}
	public void setInvest(int invest) {
		this.invest = invest;
	}
	public int getActivity() {
		return activity;
	}
	public void setActivity(int activity) {
		this.activity = activity;
	}
	/**
	 * Always returns a new object, never null. For example, {"push":3,"project":5} with no
	 * "crowdfunding" key gives push 3 and project 5, logs the JSONException, and leaves the other
	 * six fields at 0. Malformed JSON leaves all eight fields at 0.
	 */
	public static WatchnumEntity jxJson(String json){
		WatchnumEntity w=new WatchnumEntity();
    	try {
			JSONObject joo=new JSONObject(json);
			w.setPush(joo.getInt("push"));
			w.setProject(joo.getInt("project"));
			w.setCrowdfunding(joo.getInt("crowdfunding"));
			w.setCharity(joo.getInt("charity"));
			joo.getInt("school");
			w.setSchool(joo.getInt("school"));
			w.setAlliance(joo.getInt("alliance"));
			w.setInvest(joo.getInt("invest"));
			w.setActivity(joo.getInt("activity"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	return w;
		
	}
	
}
