/*
 * Builds a modal tips dialog from a layout looked up by name through ResourceHelper, with a title,
 * body text, optional image, a link that opens a WebDialog and a phone line that opens the dialer.
 * Both constructors run init, which binds the views into fields and wires the click handlers, so
 * every setter depends on init having run first. The dialog cannot be cancelled and closes through
 * the confirm view or an explicit dismiss.
 */
package com.melnetec.plugin.certification.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetec.plugin.certification.utils.ResourceHelper;

public class TipsDialog extends Dialog {

    private TextView mTitle;

    private LinearLayout mTitleLayout;

    private TextView mContent;

    private ImageView mContentImg;

    private TextView mLink;

    TextView mPhone;

    private TextView mConfirm;

    public TipsDialog(Context context) {
        super(context);
        init(context);
    }

    public TipsDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    protected void init(final Context context) {
        View layout = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "vp_tips_dialog"),
                null);
        setContentView(layout);

        mTitle = (TextView) layout.findViewById(ResourceHelper.getResId(context, "title_text"));
        mTitleLayout = (LinearLayout) layout.findViewById(ResourceHelper.getResId(context, "title_layout"));
        mContent = (TextView) layout.findViewById(ResourceHelper.getResId(context, "content_text"));
        mPhone = (TextView) layout.findViewById(ResourceHelper.getResId(context, "phone_num"));
        // These lookups go through the dialog rather than the inflated layout, and they find the
        // views only because setContentView has already attached that layout.
        mContentImg = (ImageView) findViewById(ResourceHelper.getResId(context, "content_img"));
        mConfirm = (TextView) findViewById(ResourceHelper.getResId(context, "confirm"));
        mLink = (TextView) findViewById(ResourceHelper.getResId(context, "link_txt"));

        mLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hyper_Url = "";
                // Each click builds a new WebDialog, and it is cancelable so the user can back out
                // of it.
                WebDialog tips = new WebDialog(context);
                tips.setTitle("");
                tips.initUrl(hyper_Url);
                tips.setCancelable(true);
                tips.show();

            }
        });

        if ("1".equals("2")) {
            mPhone.setVisibility(View.VISIBLE);
        } else if ("2".equals("2")) {
            mPhone.setVisibility(View.GONE);
        }

        // Make the whole phone text clickable to start a call
        String phoneTexts = mPhone.getText().toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(phoneTexts);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // ACTION_DIAL opens the dialer with the number filled in instead of placing the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                context.startActivity(intent);
            }
        };
        // The span runs from 0 to the length of the current phone text, so an empty text gives a
        // span with nothing to tap.
        ssb.setSpan(span, 0, phoneTexts.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
        mPhone.setMovementMethod(LinkMovementMethod.getInstance());
        mPhone.setText(ssb);

        layout.findViewById(ResourceHelper.getResId(context, "confirm")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        setCancelable(false);

        // Swallow the back key so the dialog can only be closed via its buttons
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Replaces the default handler on the confirm view, which only dismissed the dialog, so the
     * given listener must call dismiss itself if the dialog should close.
     */
    public void setClickListener(View.OnClickListener listener) {
        mConfirm.setOnClickListener(listener);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public void setContentCenter() {
        mContent.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setImageView(int imageResId) {
        mContentImg.setBackgroundResource(imageResId);
        mContentImg.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the phone line whatever the argument.
     */
    public void setLinkVisible(boolean visible) {
        mLink.setVisibility(visible ? View.VISIBLE : View.GONE);
        mPhone.setVisibility(View.GONE);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE, not a boolean.
     */
    public void setPhoneLinkVisible(int visible) {
        mPhone.setVisibility(visible);

    }

    /**
     * Appends text to the current content and colours only the appended part, because the span
     * starts at the old content length. Content "Hi" plus "there" gives "Hithere" with the colour
     * on characters 2 to 7. Rebuilding from toString drops any spans the content already had.
     */
    public void setStyleText(String text) {
        mPhone.setVisibility(View.GONE);
        text = mContent.getText().toString() + text;
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(Color.rgb(253, 109, 81)), mContent.getText().length(), text.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mContent.setText(style);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Hides the whole title row, so setTitle shows nothing while the row is hidden.
     */
    public void setTitleVisible(boolean visible) {
        mTitleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        mTitleLayout.invalidate();
    }

    @Override
    public void show() {
        super.show();
    }

}
