/*
 * Mutable holder for one fund record row made of name, money and time strings. The fields are
 * written through setters and read through getters, and IFundRecordInterface.showData receives a
 * list of these rows. It is not Serializable.
 */
package com.eltedor.modules.account.bean;

public class FundRecordBean {

	private String recordName;
	private String recordMoney;
	private String recordTime;


	public void setRecordName(String recordName){
		this.recordName = recordName;
	}

	public void setRecordMoney(String recordMoney){
		this.recordMoney = recordMoney;
	}

	public void setRecordTime(String recordTime){
		this.recordTime = recordTime;
	}

	public String getRecordName(){
		return this.recordName;
	}

	public String getRecordMoney(){
		return this.recordMoney;
	}

	public String getRecordTime(){
		return this.recordTime;
	}

}
