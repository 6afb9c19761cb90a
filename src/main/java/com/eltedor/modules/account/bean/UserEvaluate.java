package com.eltedor.modules.account.bean;

import com.torsanor.model.BaseModel;

public class UserEvaluate extends BaseModel {

	public String type;
	public String times;
	public String switch_on;
	public String prize;
	public String free_times;

}
