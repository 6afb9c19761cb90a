/*
 * Builds a three-button popup in code: two action buttons and a cancel button stacked on a grey
 * panel, each full width and 50 dp tall. All three share one click listener, which tells them
 * apart by the view id set on each. The caller decides where to show it; it fills the screen width
 * and wraps its height.
 */
package com.eltedor.modules.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ucf.jsjr2p2p.R;

/**
 * 头像选择弹窗 at the bottom: 拍照 (takePhotoBtn), 从相册选择 (pickPhotoBtn), 取消 (cancelBtn); each button
 * calls the given listener, which tells them apart by id.
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);

        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.parseColor("#f2f2f2"));
        // Bottom padding leaves the same grey strip under the cancel button.
        menu.setPadding(0, 0, 0, pad);

        // Top margins of 0, 1 px and 10 dp let the grey background show as a thin line between the
        // first two buttons and a wider gap before cancel; the 1 is raw pixels, not scaled by
        // density.
        menu.addView(newButton(context, R.id.takePhotoBtn, "拍照", itemsOnClick), buttonParams(density, 0));
        menu.addView(newButton(context, R.id.pickPhotoBtn, "从相册选择", itemsOnClick), buttonParams(density, 1));
        menu.addView(newButton(context, R.id.cancelBtn, "取消", itemsOnClick), buttonParams(density, pad));

        setContentView(menu);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes key events such as back; outside touch together with a
        // non-null background lets a tap outside dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static TextView newButton(Context context, int id, String text, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor("#333333"));
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(Color.WHITE);
        button.setOnClickListener(listener);
        return button;
    }

    private static LinearLayout.LayoutParams buttonParams(float density, int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * density));
        params.topMargin = topMargin;
        return params;
    }
}
