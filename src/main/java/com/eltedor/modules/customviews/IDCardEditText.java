/*
 * Reformats inside onTextChanged: it removes all spaces, puts them back in front of the 7th and
 * 15th characters, writes the result with setText and places the caret after as many non-space
 * characters as were in front of it before. The setted flag makes the nested onTextChanged caused
 * by that setText return at once. Characters past the 18th are appended without further spaces.
 */
package com.eltedor.modules.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 身份证号输入框: groups the number 6-8-4 with spaces, e.g. "110101 19900101 123X". The caller
 * strips the spaces. The system keyboard is not shown on focus: the screen brings its own.
 */
public class IDCardEditText extends EditText {
    /**
     * True only between setText and the nested onTextChanged it causes.
     */
    private boolean setted;

    public IDCardEditText(Context context) {
        super(context);
        setShowSoftInputOnFocus(false);
    }

    public IDCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShowSoftInputOnFocus(false);
    }

    public IDCardEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setShowSoftInputOnFocus(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // setted swallows the nested call caused by setText below.
        if (setted) {
            setted = false;
            return;
        }
        String text = s.toString();
        // start + count is where the edit ends; the min keeps the index inside the text.
        int caret = Math.min(start + count, text.length());
        // Characters (without spaces) in front of the caret; the caret goes back behind as many.
        int charsBeforeCaret = text.substring(0, caret).replace(" ", "").length();
        String raw = text.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            // Example: typing a 7th digit into "110101" gives "1101011", which becomes "110101 1".
            if (i == 6 || i == 14) {
                sb.append(' ');
            }
            sb.append(raw.charAt(i));
        }
        String formatted = sb.toString();
        // Already formatted text returns without setText, which ends the recursion.
        if (formatted.equals(text)) {
            return;
        }
        setted = true;
        setText(formatted);
        int selection = 0;
        int seen = 0;
        // Counts past charsBeforeCaret non-space characters; in the example 7 are in front, so the
        // caret lands at 8, after the inserted space.
        while (selection < formatted.length() && seen < charsBeforeCaret) {
            if (formatted.charAt(selection) != ' ') {
                seen++;
            }
            selection++;
        }
        setSelection(selection);
    }
}
