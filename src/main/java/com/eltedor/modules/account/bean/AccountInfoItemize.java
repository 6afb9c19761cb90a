package com.eltedor.modules.account.bean;

import com.torsanor.model.BaseModel;

public class AccountInfoItemize extends BaseModel{
	
	public String dqcenter;
	public String dqcenter_jhy;
}
