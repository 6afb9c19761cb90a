/*
 * A popup window that holds a MyKeyboardWindow. The window spans the full width, takes the height
 * of its content and is focusable. Touches outside close it, and it sits over a semi-transparent
 * dark background.
 */
package com.eltedor.modules.customviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ucf.jsjr2p2p.R;
import com.torsanor.utils.Logger;

public class KeyboardPopupWindow extends PopupWindow {

	private MyKeyboardWindow myKeyboardView;
	
	/**
	 * Passes the field to the keyboard view and sets the field's input type to none, so the system
	 * keyboard stays closed.
	 */
	public void setInputEditText(EditText mEditText) {
		myKeyboardView.setInputEditText(mEditText);
		mEditText.setInputType(InputType.TYPE_NULL);
	}
	
	public KeyboardPopupWindow(final Activity activity) {
		super(activity);

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		myKeyboardView = new MyKeyboardWindow(activity);

		Logger.logDebug("myKeyboardView:" + myKeyboardView);
		setContentView(myKeyboardView);
		// 设置弹出窗体的宽
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		setFocusable(true);
		// 设置弹出窗体动画效果
		setAnimationStyle(R.style.vp_input_method_style);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		setBackgroundDrawable(dw);
		// A touch outside the popup dismisses it; the dismiss listener set in KeyboardController
		// then refocuses the field.
		setOutsideTouchable(true);
		
	}

}
