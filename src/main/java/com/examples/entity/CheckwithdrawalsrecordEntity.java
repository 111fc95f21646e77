/*
 * Holds one withdrawal record as six strings and parses a server reply into a list of such
 * records. jxJson ignores the receiver's own fields and returns new entities, one per element of
 * the reply's "withdraw" array.
 */
package com.examples.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckwithdrawalsrecordEntity {
	 
	private String time;// 时间
	private String price;//提现金额
	private String classs;//提现方式
	private String bank_card_class;//银行卡所属银行
	private String bank_card_number;//银行卡卡号
	private String bank_card_user;//持卡人
	 
	 
	 public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getClasss() {
		return classs;
	}
	public void setClasss(String classs) {
		this.classs = classs;
	}
	public String getBank_card_class() {
		return bank_card_class;
	}
	public void setBank_card_class(String bank_card_class) {
		this.bank_card_class = bank_card_class;
	}
	public String getBank_card_number() {
		return bank_card_number;
	}
	public void setBank_card_number(String bank_card_number) {
		this.bank_card_number = bank_card_number;
	}
	public String getBank_card_user() {
		return bank_card_user;
	}
	public void setBank_card_user(String bank_card_user) {
		this.bank_card_user = bank_card_user;
	}
	/**
	 * Text that is not valid JSON, or has no "withdraw" array, gives an empty list; if an element
	 * lacks a key, the records parsed before it are kept and the rest are dropped, because the
	 * catch falls through to return the same list.
	 */
	public List<CheckwithdrawalsrecordEntity> jxJson(String json) {
			List<CheckwithdrawalsrecordEntity> wList=new ArrayList<CheckwithdrawalsrecordEntity>();
			try {
				JSONObject object1=new JSONObject(json);
				JSONArray array=object1.getJSONArray("withdraw");

				for (int i = 0; i < array.length(); i++) {

			      JSONObject object=array.getJSONObject(i);
				CheckwithdrawalsrecordEntity entity=new CheckwithdrawalsrecordEntity();
				entity.setTime(object.getString("time"));
				entity.setPrice(object.getString("price"));
				// The method is read from the key "class" into the classs field.
				entity.setClasss(object.getString("class"));
				entity.setBank_card_class(object.getString("bank_card_class"));
				entity.setBank_card_number(object.getString("bank_card_number"));
				entity.setBank_card_user(object.getString("bank_card_user"));
				
				wList.add(entity);
			}
			//返回实体集合
			return wList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wList;

	}

}
