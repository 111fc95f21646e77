/*
 * Holds one electronic voucher's fields as strings, filled by jxJson from the nested "e_voucher"
 * object of a reply.
 */
package com.examples.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ElectronicEntity {
	
	private String e_voucher;
	private String merchant_userid;
	private String merchant_price;
	private String merchant_name;
	
	
	public String getE_voucher() {
		return e_voucher;
	}
	public void setE_voucher(String e_voucher) {
		this.e_voucher = e_voucher;
	}
	public String getMerchant_userid() {
		return merchant_userid;
	}
	public void setMerchant_userid(String merchant_userid) {
		this.merchant_userid = merchant_userid;
	}
	public String getMerchant_price() {
		return merchant_price;
	}
	public void setMerchant_price(String merchant_price) {
		this.merchant_price = merchant_price;
	}
	public String getMerchant_name() {
		return merchant_name;
	}
	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}
	/**
	 * Always returns a new entity, never null; on a parse error the fields set before the failing
	 * key keep their values and the rest stay null.
	 */
	public ElectronicEntity jxJson(String json){
		ElectronicEntity entity=new ElectronicEntity();
		
		try {
			JSONObject obj=new JSONObject(json);
			JSONObject obj2 =obj.getJSONObject("e_voucher");
			entity.setE_voucher(obj2.getString("e_voucher"));
			entity.setMerchant_userid(obj2.getString("merchant_userid"));
			entity.setMerchant_price(obj2.getString("merchant_price"));
			// The merchant name comes from the key "name", not "merchant_name".
			entity.setMerchant_name(obj2.getString("name"));
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return entity;
		
	}

}
