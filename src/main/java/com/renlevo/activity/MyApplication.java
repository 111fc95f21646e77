/*
 * Holds the member's profile in fields that live as long as the Application object. Screens reach
 * it by casting getApplicationContext(), as ContentDisplayFrameActivity does to read userid. Every
 * field starts null until its setter is called, and no setter checks or transforms its value.
 */
package com.renlevo.activity;

import com.melsarix.common.MelsaRixApp;

/**
 * The app's Application. It holds the logged-in member's session; userid null means logged out.
 */
public class MyApplication extends MelsaRixApp{

	/**
	 * ContentDisplayFrameActivity sends this as the userid parameter and allows its add and view
	 * menu items only when it is non-null.
	 */
	private String userid;
	private String gid;
	private String name;
	private String phone;
	private String headimg;
	private String voucher;
	private String withdraw_pass;
	private String city;
	private String company;
	private String e_mail;
	private String position;
	private String qq;
	private String wechat;
	/** 登录用的账号和密码，商城和购物车页面用它们登录 */
	private String number;
	private String pwd;

	public String getUserid() {
		return userid;
	}

	/**
	 * Readers that cached the value, such as ContentDisplayFrameActivity in onCreate, do not see a
	 * later change.
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getVoucher() {
		return voucher;
	}

	public void setVoucher(String voucher) {
		this.voucher = voucher;
	}

	public String getWithdraw_pass() {
		return withdraw_pass;
	}

	public void setWithdraw_pass(String withdraw_pass) {
		this.withdraw_pass = withdraw_pass;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getE_mail() {
		return e_mail;
	}

	public void setE_mail(String e_mail) {
		this.e_mail = e_mail;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
