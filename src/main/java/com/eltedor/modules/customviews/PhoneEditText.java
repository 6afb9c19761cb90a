/*
 * Formats phone-number input as a group of three followed by groups of four, such as "13812345678"
 * to "138 1234 5678", and keeps the cursor in place. It uses the same strip, regroup, setText and
 * setted-flag cycle as the four-digit field. Index errors during reformatting are caught and
 * logged, and the text is left as the user typed it.
 */
package com.eltedor.modules.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.torsanor.utils.Logger;

public class PhoneEditText extends ClearableEditText {
    /**
     * Set just before the reformatting setText, so the onTextChanged call that setText causes only
     * clears it and returns.
     */
    private boolean setted;
    private int focus;
    public int changeStart;

    public PhoneEditText(Context context) {
        super(context);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        try {
            String str = getText().toString();
            if (getGravity() == 5) {
                if (str != null && str.length() > 0)
                    setGravity(Gravity.RIGHT);
                else
                    setGravity(Gravity.LEFT);
            }
            if (setted) {
                setted = false;
                return;
            }

            changeStart=start;
            // Cursor offset right after the edit, in the text as it was before regrouping.
            focus = start + count;

            if (str.length() <= 0)
                return;

            // Counts the spaces before the cursor so the cursor can be moved past any spaces that
            // regrouping adds or removes.
            int focusindex = 0;
            if (focus <= str.length()) {
                String tmp = str.substring(0, focus);
                focusindex = tmp.replaceAll(" ", "").length();
                focusindex = tmp.length() - focusindex;
            }
            str = str.replaceAll(" ", "");
            int index = 0;

            StringBuilder sb = new StringBuilder();

            // The first group takes three characters and later groups take four; the strict
            // less-than means no trailing space is added, so "1381" becomes "138 1".
            while (index + (index == 0 ? 3 : 4) < str.length()) {
                if (index == 0) {// 首次
                    sb.append(str.substring(index, index + 3));
                    index = index + 3;
                } else {
                    sb.append(str.substring(index, index + 4));
                    index = index + 4;
                }
                sb.append(" ");
            }

            sb.append(str.substring(index));
            str = sb.toString();
            if (str.equals(getText().toString()))
                return;
            setted = true;
            setText(str);
            int newfocusindex;
            if (focus <= str.length()) {
                String tmp = str.substring(0, focus);
                newfocusindex = tmp.replaceAll(" ", "").length();
                newfocusindex = tmp.length() - newfocusindex;
            } else {
                int tmpfocusindex=str.replaceAll(" ", "").length();
                tmpfocusindex=str.length()-tmpfocusindex;
                newfocusindex=tmpfocusindex;
            }
            // Example: typing "1" after "138" gives focus 4 and focusindex 0. The new text is "138
            // 1", and "138 " holds one space, so the selection is 1+4-0=5, the end.
            setSelection(newfocusindex + focus-focusindex);

            return;
        } catch (IndexOutOfBoundsException e) {
            Logger.logDebug("e:");
        }
    }

    public String getData() {
        return getText().toString().replaceAll(" ", "");
    }
}
