/*
 * A row of six equal-width cells mirrors the text of a hidden, zero-size EditText, which holds the
 * code. Every text change, from keys or from clearPassword, runs refreshCells and then the
 * listener with the whole current text; toggling visibility only redraws the cells. setKeyboard
 * connects the keyboard to that EditText.
 */
package com.melnetec.plugin.certification.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltedor.modules.customviews.MyKeyboardWindow;

/**
 * 6 格验证码输入框：由自定义数字键盘向内部隐藏的 EditText 发送按键，格子显示已输入的内容
 */
public class GridPasswordView extends LinearLayout {

    /**
     * Sets both the number of cells and the cap on input length.
     */
    private static final int PASSWORD_LENGTH = 6;

    public interface onPasswordChangedListener {
        void onPasswordUpdate(String psw);
    }

    private EditText mInputView;
    private TextView[] mCells = new TextView[PASSWORD_LENGTH];
    private boolean mPasswordVisible = false;
    private onPasswordChangedListener mListener;

    public GridPasswordView(Context context) {
        super(context);
        init(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // 48dp converted to pixels for the current screen density.
        int cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(1, Color.LTGRAY);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            cell.setTextColor(Color.BLACK);
            // Each cell gets its own drawable copy from the constant state instead of sharing one
            // instance.
            cell.setBackground(border.getConstantState().newDrawable());
            // Width 0 with weight 1 splits the row width equally among the six cells.
            addView(cell, new LayoutParams(0, cellHeight, 1));
            mCells[i] = cell;
        }
        // 接收键盘按键的输入框，不占空间
        mInputView = new EditText(context);
        mInputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter drops input beyond six characters, so refreshCells never sees more
        // text than there are cells.
        mInputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        mInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshCells();
                if (mListener != null) {
                    // The listener is called on every change, including clearing to "", so it sees
                    // partial codes and must check the length itself.
                    mListener.onPasswordUpdate(s.toString());
                }
            }
        });
        // Width and height 0 with no weight keep it out of sight in the row while it still holds
        // the text.
        addView(mInputView, new LayoutParams(0, 0));
    }

    private void refreshCells() {
        String password = getPassWord();
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            if (i < password.length()) {
                // Example: the text "12" shows "●","●" and four empty cells when hidden, and
                // "1","2" when visible.
                mCells[i].setText(mPasswordVisible ? String.valueOf(password.charAt(i)) : "●");
            } else {
                mCells[i].setText("");
            }
        }
    }

    /**
     * 在明文与密文显示之间切换
     */
    public void togglePasswordVisibility() {
        mPasswordVisible = !mPasswordVisible;
        refreshCells();
    }

    public void setOnPasswordChangedListener(onPasswordChangedListener listener) {
        mListener = listener;
    }

    public String getPassWord() {
        return mInputView.getText().toString();
    }

    /**
     * 键盘的按键发往本控件的输入框
     */
    public void setKeyboard(MyKeyboardWindow keyboard) {
        keyboard.setInputEditText(mInputView);
    }

    public void clearPassword() {
        // Setting the text triggers the text watcher, so the cells empty and the listener receives
        // "".
        mInputView.setText("");
    }
}
