/*
 * Formats digit input into groups of four separated by spaces while the user types, and keeps the
 * cursor at the same logical position. onTextChanged strips the spaces, regroups the text, writes
 * it back with setText, and uses the setted flag to skip the nested callback that this triggers.
 * getData returns the text without spaces.
 */
package com.eltedor.modules.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

public class NumberEditText extends ClearableEditText {
    /**
     * True only between the reformatting setText and the onTextChanged call it causes, so the
     * reformat does not run again on its own output.
     */
    private boolean setted;
    private int focus;
    public int changeStart;

    public NumberEditText(Context context) {
        super(context);
    }

    public NumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
     * 插入字符
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);

        String str = getText().toString();
        // Gravity 5 is Gravity.RIGHT; a field whose text is emptied is switched to LEFT.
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
        // Cursor position right after the edit, measured in the text before reformatting.
        focus = start + count;

        int index;

        if (str == null || str.length() <= 0)
            return;

        // Counts the spaces before the cursor in the old text.
        int focusindex = 0;
        if (focus <= str.length()) {
            String tmp = str.substring(0, focus);
            focusindex = tmp.replaceAll(" ", "").length();
            focusindex = tmp.length() - focusindex;
        }
        str = str.replaceAll(" ", "");

        StringBuilder sb = new StringBuilder();
        index = 0;
        // The strict less-than stops a trailing space from being added: "12345678" becomes "1234
        // 5678", and "123456789" becomes "1234 5678 9".
        while (index + 4 < str.length()) {
            sb.append(str.substring(index, index + 4));
            sb.append(" ");
            index = index + 4;
        }
        sb.append(str.substring(index));
        str = sb.toString();

        // If regrouping changes nothing, it returns without setText, so the cursor is left alone.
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
            // If the cursor offset falls past the new text, every space in it is counted.
            int tmpfocusindex=str.replaceAll(" ", "").length();
            tmpfocusindex=str.length()-tmpfocusindex;
            newfocusindex=tmpfocusindex;
        }
        // Example: typing "5" after "1234" gives start 4 and count 1, so focus is 5 and focusindex
        // is 0. The text becomes "1234 5", and "1234 " holds one space, so the selection is
        // 1+5-0=6, the end.
        setSelection(newfocusindex + focus-focusindex);

        return;
    }

    public String getData() {
        return getText().toString().replaceAll(" ", "");
    }
}
