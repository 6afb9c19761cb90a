/*
 * Keeps one app-wide loading dialog in a static field. Callers get the dialog that is already
 * showing or a newly built one, and they dismiss or query it through that same field.
 */
package com.eltedor.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.ucf.jsjr2p2p.R;

/**
 *	app中转圈的loading
 */
public class LoadingDialogUtil {
	
	
	private static View loadingView;	//转圈圈
	
	private static Dialog dialog;
	/**
	 * 1 获取loadingdialog，正在显示时直接返回现有的
	 * @param context
	 * @param isShow 是否可以按返回键取消
	 */
	public static Dialog getLoadingDialog(Context context,boolean isShow) {
		Dialog pd = null;
		// A dialog is reused only while it is showing. A dismissed one is replaced, so a later
		// isShow value applies only to a new dialog.
		if (dialog != null && dialog.isShowing()){
			pd = dialog;
		}else{
			dialog = createLoadingDialog(context,isShow);
			pd = dialog;
		}
		return pd;
	}
	
	
	/**
	 * 2、创建并显示loadingdialog
	 * @param context
	 * @param isShow	是否可以按返回键取消
	 */
	private static Dialog createLoadingDialog(Context context,boolean isShow) {
		
		/**
		 * 3、对dialog本身的处理
		 * 例如：dialog.setCancelable(false); 
		 */
		Dialog dialog = new AlertDialog.Builder(context)
			.create();
		// Disables dimming behind the dialog. It stays non-cancelable until the content is in
		// place, then takes the caller's setting.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setCancelable(false);
		dialog.show();
		
		/**
		 * 1、加载loadingview
		 */
		View loadingView = View.inflate(context, R.layout.loadingdialog, null);
		// Set after show(), once the window exists, so the inflated layout replaces the dialog's
		// own content.
		dialog.getWindow().setContentView(loadingView);
		// 设置是否可以按返回键消失
		dialog.setCancelable(isShow);
		
		return dialog;
	}
	
	
	
	/**
	 * 4、关闭loadingdialog
	 */
	public static void dismissLoadingDialog(){
		
		if (dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	
	/**
	 * 5、获取对话框的显示状态，返回boolean
	 */
	public static boolean isLoadingDialogShowing(){
		return dialog!=null&&dialog.isShowing();
	}
	
}
