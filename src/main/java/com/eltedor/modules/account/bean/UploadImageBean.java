package com.eltedor.modules.account.bean;

import com.torsanor.model.BaseModel;

public class UploadImageBean extends BaseModel {

	public String  image_url;
}
