/*
 * Attaches a popup keyboard to an EditText. setInputEditText hands the field to a
 * KeyboardPopupWindow and shows the popup at the bottom of the given view's window. It sets the
 * field's input type to none so the system keyboard stays closed, and a click on the field reopens
 * a dismissed popup. When the popup closes, the field gets focus again.
 */
package com.eltedor.modules.customviews;

import android.app.Activity;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.torsanor.utils.Logger;

public class KeyboardController {

	Activity act;
	KeyboardPopupWindow mKeyboardWindow;

	public KeyboardController(Activity act) {
		this.act = act;
		// One popup per controller, reused for every field passed in.
		mKeyboardWindow = new KeyboardPopupWindow(act);
	}

	public void setInputEditText(final EditText edittext, final View view) {
		view.setClickable(true);
		// Returning true makes this listener consume every touch on the view itself.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Logger.logDebug("adadasdad11");
				int y = (int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP&&y<400){
					Logger.logDebug("adadasdad");
				}
				return true;
			}
		});
		mKeyboardWindow.setInputEditText(edittext);
		mKeyboardWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		edittext.setInputType(InputType.TYPE_NULL);
		edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Logger.logDebug("2222");
			}
		});
		edittext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.logDebug("23333333");
				// The check avoids showing a popup that is already open.
				if (!mKeyboardWindow.isShowing()) {
					mKeyboardWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});
		mKeyboardWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				edittext.setFocusable(true);
				edittext.requestFocus();
			}
		});
	}
}
