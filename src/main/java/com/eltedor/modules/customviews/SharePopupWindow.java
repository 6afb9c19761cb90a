/*
 * A full-width share popup whose content is built in the constructor. The ShareBean constructors
 * fill the H5 layout with showShareFromH5. The InviteIndexBean constructor copies four invite
 * fields into mbean and fills the invite layout with showShare. Both builders make the popup
 * focusable with a translucent black background. A release touch above pop_layout dismisses it.
 * The share buttons read mbean when clicked, pass it to ShareHelper and dismiss the popup.
 */
package com.eltedor.modules.customviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltedor.modules.common.bean.ShareBean;
import com.eltedor.modules.common.views.QRCodeGenerateActivity;
import com.eltedor.modules.invite.bean.InviteIndexBean;
import com.eltedor.util.ShareHelper;
import com.eltedor.util.StringUtils;
import com.ucf.jsjr2p2p.R;
import com.torsanor.utils.ImageManager;

public class SharePopupWindow extends PopupWindow {

	Activity mCtx;
	View mMenuView;
	TextView tips_tv;
	/**
	 * This starts as an empty bean, which the invite constructor fills field by field. The
	 * ShareBean constructors replace it with the bean they are given.
	 */
	ShareBean mbean = new ShareBean();
	/**
	 * Only the invite constructor sets this. It stays null on the H5 path.
	 */
	InviteIndexBean mShareBean;

	public SharePopupWindow(Activity ctx, ShareBean bean) {
		super(ctx);
		mCtx = ctx;
		mbean = bean;
		// Empty title and tip hide the title row and the tip text.
		showShareFromH5("", "");
	}

	public SharePopupWindow(Activity ctx, ShareBean bean, String title, String tip) {
		super(ctx);
		mCtx = ctx;
		mbean = bean;
		showShareFromH5(title, tip);
	}

	public SharePopupWindow(Activity ctx, InviteIndexBean indexBean) {
		super(ctx);
		mCtx = ctx;
		mShareBean = indexBean;
		// With a null indexBean, mbean stays empty. The share buttons then do nothing when
		// clicked, and the QR entry is hidden.
		if (mShareBean != null) {
			mbean.invite_share_title = mShareBean.invite_share_title;
			mbean.invite_share_icon = mShareBean.invite_share_icon;
			mbean.invite_share_msg = mShareBean.invite_share_msg;
			mbean.invite_share_url = mShareBean.invite_share_url;
		}
		showShare();
	}

	public void showShare() {
		LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.share_alert_dialog, null);
		setContentView(mMenuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);
		// ARGB black with alpha 0xb0, about 69% opaque.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		mMenuView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Both values are in mMenuView coordinates. If pop_layout's top is 400, a release
				// at y 250 dismisses the popup and a release at y 500 does not. Returning true
				// consumes every touch on the root view.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

		// Each optional field below changes the layout's default text or image only when it is
		// non-empty.
		tips_tv = (TextView) mMenuView.findViewById(R.id.tips_tv);

		if (mShareBean != null && !StringUtils.isEmpty(mShareBean.invite_share_tip)) {
			tips_tv.setText(mShareBean.invite_share_tip);
		}

		if (mShareBean != null && !TextUtils.isEmpty(mShareBean.invite_share_pic_left_url)) {
			// The callback puts the loaded bitmap into the ImageView passed as the last argument.
			ImageManager.getInstance(mCtx).displayImage(mShareBean.invite_share_pic_left_url, new ImageManager.LoadImageCallback() {
				@Override
				public void loadImage(ImageView imageView, Bitmap bitmap) {
					imageView.setImageBitmap(bitmap);
				}
			}, (ImageView) mMenuView.findViewById(R.id.ImageV_invite_dialog_left));
		}

		if (mShareBean != null && !TextUtils.isEmpty(mShareBean.invite_share_pic_right_url)) {
			ImageManager.getInstance(mCtx).displayImage(mShareBean.invite_share_pic_right_url, new ImageManager.LoadImageCallback() {
				@Override
				public void loadImage(ImageView imageView, Bitmap bitmap) {
					imageView.setImageBitmap(bitmap);
				}
			}, (ImageView) mMenuView.findViewById(R.id.ImageV_invite_dialog_right));

		}

		if (mShareBean != null && !TextUtils.isEmpty(mShareBean.invite_share_tip_left)) {
			TextView textView = (TextView) mMenuView.findViewById(R.id.TextV_invite_tip_left);
			textView.setText(mShareBean.invite_share_tip_left);
		}

		if (mShareBean != null && !TextUtils.isEmpty(mShareBean.invite_share_tip_right)) {
			TextView textView = (TextView) mMenuView.findViewById(R.id.TextV_invite_tip_right);
			textView.setText(mShareBean.invite_share_tip_right);
		}


		((LinearLayout) mMenuView.findViewById(R.id.ll_socialize_wxcircle)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moments and QQ sharing need a share URL. The WeChat button checks the icon
				// instead.
				if (!StringUtils.isEmpty(mbean.invite_share_url)) {
					ShareHelper.shareInviteToCircle(mCtx, mbean);
					dismiss();
				}
			}
		});
		((LinearLayout) mMenuView.findViewById(R.id.ll_socialize_wechat)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmpty(mbean.invite_share_icon)) {
					ShareHelper.shareInviteToWeixin(mCtx, mbean);
					dismiss();
				}

			}
		});
		((LinearLayout) mMenuView.findViewById(R.id.ll_socialize_qq)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmpty(mbean.invite_share_url)) {
					ShareHelper.shareInviteToQq(mCtx, mbean);
					dismiss();
				}

			}
		});

		// The QR entry appears only when the invite data has a URL. The click handler checks
		// mbean's copy of that URL and launches with the original one.
		if (mShareBean != null && !StringUtils.isEmpty(mShareBean.invite_share_url)) {
			((LinearLayout) mMenuView.findViewById(R.id.ll_socialize_qr)).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!StringUtils.isEmpty(mbean.invite_share_url)) {
						QRCodeGenerateActivity.LaunchSelf(mCtx, mShareBean.invite_share_url);
						dismiss();
					}

				}
			});
		} else {
			((LinearLayout) mMenuView.findViewById(R.id.ll_socialize_qr)).setVisibility(View.GONE);
		}
	}

	/**
	 * This path wires only the Moments and WeChat buttons. It does no image or QR setup and leaves
	 * the tips_tv field unassigned.
	 */
	public void showShareFromH5(String title, String tip) {

		LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.share_h5_alert_dialog, null);

		// Empty or null hides the whole title layout rather than showing a blank title.
		if (TextUtils.isEmpty(title)) {
			mMenuView.findViewById(R.id.layout_title).setVisibility(View.GONE);
		} else {
			TextView textView = (TextView) mMenuView.findViewById(R.id.TextV_title);
			textView.setText(title);
		}

		if (TextUtils.isEmpty(tip)) {
			View tipTV = mMenuView.findViewById(R.id.tips_tv);
			tipTV.setVisibility(View.GONE);
		} else {
			TextView textView = (TextView) mMenuView.findViewById(R.id.tips_tv);
			textView.setText(tip);
		}


		// The title and tip views are set up before this call, so the content view is attached
		// already filled.
		setContentView(mMenuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// This is the same dismiss-above-pop_layout rule as in showShare.
		mMenuView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});


		((LinearLayout) mMenuView.findViewById(R.id.ll_socialize_wxcircle)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmpty(mbean.invite_share_url)) {
					ShareHelper.shareInviteToCircle(mCtx, mbean);
					dismiss();
				}
			}
		});
		((LinearLayout) mMenuView.findViewById(R.id.ll_socialize_wechat)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// As in showShare, the WeChat share is gated on the icon and Moments on the URL. A
				// click that fails its check leaves the popup open.
				if (!StringUtils.isEmpty(mbean.invite_share_icon)) {
					ShareHelper.shareInviteToWeixin(mCtx, mbean);
					dismiss();
				}

			}
		});
	}


}
