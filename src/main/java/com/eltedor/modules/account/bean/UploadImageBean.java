/*
 * BaseBean response that carries the URL of an uploaded image.
 */
package com.eltedor.modules.account.bean;

import com.torsanor.bean.BaseBean;

public class UploadImageBean extends BaseBean {

	public String  image_url;
}
