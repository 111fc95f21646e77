/*
 * Models a voucher summary: four totals, a withdrawal total and four history lists of inner class
 * records. jxJson resets the receiver's result list, reads the totals and the four arrays into the
 * receiver's own fields, then copies those values and list references into a second entity that
 * becomes the single element of the result list. The record classes are non-static inner classes,
 * so each is created through an enclosing VoucherEntity, as jxJson does.
 */
package com.examples.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoucherEntity {

	
	/**
	 * Totals are kept as the strings the reply holds; no numeric parsing is done.
	 */
	public String voucher;//汇金券
	public String receive;//当月领取汇金券
	public String income;//当月获得汇金券
	public String consumption;//当月消耗汇金券
	
	public List<Wid> wList2;
	public List<Receive> rList;
	public List<Income> iList;
	public List<Consumption> cList;

	/**
	 * Result list returned by jxJson; it is emptied and reused on every call, so it holds at most
	 * one entity, and a caller's earlier reference sees the newer contents.
	 */
	List<VoucherEntity> list = new ArrayList<VoucherEntity>();

	public List<VoucherEntity> getList() {
		return list;
	}
	public void setList(List<VoucherEntity> list) {
		this.list = list;
	}

	/**
	 * Read from the top-level "withdraw_price" key, alongside the four totals.
	 */
	public String withdraw_price;// 全部提现
	public String getWithdraw_price() {
		return withdraw_price;
	}


	public void setWithdraw_price(String withdraw_price) {
		this.withdraw_price = withdraw_price;
	}


	public String getVoucher() {
		return voucher;
	}


	public void setVoucher(String voucher) {
		this.voucher = voucher;
	}


	public String getReceive() {
		return receive;
	}


	public void setReceive(String receive) {
		this.receive = receive;
	}


	public String getIncome() {
		return income;
	}


	public void setIncome(String income) {
		this.income = income;
	}


	public String getConsumption() {
		return consumption;
	}


	public void setConsumption(String consumption) {
		this.consumption = consumption;
	}

	
	

	public List<Wid> getwList2() {
		return wList2;
	}
	public void setwList2(List<Wid> wList2) {
		this.wList2 = wList2;
	}

	public List<Receive> getrList() {
		return rList;
	}
	public void setrList(List<Receive> rList) {
		this.rList = rList;
	}

	public List<Income> getiList() {
		return iList;
	}
	public void setiList(List<Income> iList) {
		this.iList = iList;
	}

	public List<Consumption> getcList() {
		return cList;
	}
	public void setcList(List<Consumption> cList) {
		this.cList = cList;
	}
	/**
	 * On any failure the returned list is empty, because it is emptied first and the entity is
	 * added last; the receiver's fields may still be partly updated.
	 */
	public List<VoucherEntity> jxJson(String json) {
		if (list!=null && list.isEmpty()==false) {
			list.clear();
		}
		
		// Fresh history lists each call, so an entity produced by an earlier call keeps its own
		// records.
		wList2=new ArrayList<VoucherEntity.Wid>();
		rList=new ArrayList<VoucherEntity.Receive>();
		iList=new ArrayList<VoucherEntity.Income>();
		cList=new ArrayList<VoucherEntity.Consumption>();

		try {
			// A separate entity to be returned; its setters store the same list references as this
			// receiver, so both see the same records.
			VoucherEntity entityss=new VoucherEntity();
			JSONObject jsonObj = new JSONObject(json);
			
			//抽取
			JSONArray withdraw = jsonObj.getJSONArray("withdraw");
			JSONArray receive_history = jsonObj.getJSONArray("receive_history");
			JSONArray income_history = jsonObj.getJSONArray("income_history");
			JSONArray consumption_history = jsonObj.getJSONArray("consumption_history");
			
			this.withdraw_price = jsonObj.getString("withdraw_price");
			
			this.voucher=jsonObj.getString("voucher");
			this.receive=jsonObj.getString("receive");
			this.income=jsonObj.getString("income");
			this.consumption=jsonObj.getString("consumption");
			
			//withdraw（提现记录）
				for (int i = 0; i < withdraw.length(); i++) {
					JSONObject obj=withdraw.getJSONObject(i);
					Wid entity=new Wid();
					entity.setTime(obj.getString("time"));
					entity.setPrice(obj.getString("price"));
					// Withdrawal records take their method from the key "classes".
					entity.setClasss(obj.getString("classes"));
					entity.setBank_card_class(obj.getString("bank_card_class"));
					entity.setBank_card_number(obj.getString("bank_card_number"));
					entity.setBank_card_user(obj.getString("bank_card_user"));
					
					wList2.add(entity);
				}
				
				// 汇金券领取记录
				for (int i = 0; i < receive_history.length(); i++) {
					JSONObject obj=receive_history.getJSONObject(i);
					
					Receive entity=new Receive();
					entity.setTime(obj.getString("time"));
					entity.setPrice(obj.getString("price"));
					entity.setMerchant_name(obj.getString("merchant_name"));
					
					rList.add(entity);
				}
				
				
				// 收入
				for (int i = 0; i < income_history.length(); i++) {
					JSONObject obj=income_history.getJSONObject(i);
					
					Income entity=new Income();
					entity.setTime(obj.getString("time"));
					entity.setPrice(obj.getString("price"));
					entity.setMerchant_name(obj.getString("merchant_name"));
					
					iList.add(entity);
				}
				
				// 消费
				for (int i = 0; i <consumption_history.length(); i++) {
					JSONObject obj=consumption_history.getJSONObject(i);
					
					Consumption entity= new Consumption();
					entity.setTime(obj.getString("time"));
					entity.setPrice(obj.getString("price"));
					entity.setMerchant_name(obj.getString("merchant_name"));
					
					cList.add(entity);
				}



				entityss.setWithdraw_price(this.withdraw_price);
				
				entityss.setVoucher(this.voucher);
				entityss.setReceive(this.receive);
				entityss.setIncome(this.income);
				entityss.setConsumption(this.consumption);
				
				entityss.setwList2(this.wList2);
				entityss.setrList(this.rList);
				entityss.setiList(this.iList);
				entityss.setcList(this.cList);
			
			// Added only after every array has parsed, so a non-empty result means the whole reply
			// was read.
			list.add(entityss);
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	//提现记录
	public class Wid{

		/**
		 * Withdrawal record, one per element of the "withdraw" array, with every field stored as
		 * the reply's string.
		 */
		private String time;// 提现记录时间
		private String price;// 提现记录金额
		private String classs;// 提现银行卡名字

		private String bank_card_class;//提现卡类型
		private String bank_card_number;//提现卡号

		private String bank_card_user;//提现卡持有人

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
		
		

	}
	
	//汇金券领取记录
		public class Receive{
			
			/**
			 * Receipt record; Receive, Income and Consumption each hold time, price and merchant
			 * name, filled from the same three keys.
			 */
			private String time;// 领取汇金券记录时间
			private String price;//领取汇金券记录数量
			private String merchant_name;//领取汇金券商家名字
			
			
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
			public String getMerchant_name() {
				return merchant_name;
			}
			public void setMerchant_name(String merchant_name) {
				this.merchant_name = merchant_name;
			}
			
		}
		
		//收入记录
		public class Income{
			
			/**
			 * Income record, filled from an "income_history" element with the same keys as
			 * Receive.
			 */
			private String time;// 收入记录时间
			private String price;//收入记录数量
			private String merchant_name;//收入记录商家名字
			
			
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
			public String getMerchant_name() {
				return merchant_name;
			}
			public void setMerchant_name(String merchant_name) {
				this.merchant_name = merchant_name;
			}
			
		}
		
		//消费记录
		public class Consumption{
			
			/**
			 * Consumption record, filled from a "consumption_history" element with the same keys
			 * as Receive.
			 */
			private String time;// 消费记录时间
			private String price;//消费记录数量
			private String merchant_name;//消费记录商家名字
			
			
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
			public String getMerchant_name() {
				return merchant_name;
			}
			public void setMerchant_name(String merchant_name) {
				this.merchant_name = merchant_name;
			}
			
		}
	
	}
