/*
 * Holds the icon, message, title and URL used when sharing an invitation.
 */
package com.eltedor.modules.common.bean;

import java.io.Serializable;

public class ShareBean implements Serializable {

	public String invite_share_icon;
	public String invite_share_msg;
	public String invite_share_title;
	public String invite_share_url;
}
