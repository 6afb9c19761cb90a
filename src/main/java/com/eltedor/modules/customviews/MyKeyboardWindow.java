/*
 * Runs an on-screen numeric keypad that turns button taps into key events sent to one bound
 * EditText. Keys do nothing until setInputEditText binds a field, because the shared click
 * listener ignores taps while mInputEditText is null. The field's IME options decide what the
 * extra key (mXMode) does: send a shift-and-X key sequence, move focus to the next EditText, send
 * an editor-action Enter, or nothing. Tapping the header hides the keypad, and 800 ms later a
 * background thread asks the view passed to setView to redraw.
 */
package com.eltedor.modules.customviews;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ucf.jsjr2p2p.R;
import com.torsanor.utils.Logger;

import java.lang.reflect.Method;

/**
 * 自定义键盘(输入数字用)
 */
public class MyKeyboardWindow extends LinearLayout {
    /**
     * Both constructors go through init, so the buttons and listeners exist as soon as the view is
     * built.
     */
    public MyKeyboardWindow(Context context) {
        super(context);
        init(context);
    }

    public MyKeyboardWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 如果有弹窗，需要在弹窗界面调用 postinvalidate()
     */
    View wholeView;

    /**
     * Stores the view that the header-tap handler invalidates after hiding the keypad; if it is
     * never set, hiding only changes visibility.
     */
    public void setView(View view) {
        this.wholeView = view;
    }

    private Context mContext;
    /**
     * Set only when the constructing context is an Activity; on newer SDKs setInputEditText
     * returns early without it, and the keys then stay inactive.
     */
    private Activity mActivity;
    EditText mInputEditText;

    private Button mKey0;
    private Button mKey1;
    private Button mKey2;
    private Button mKey3;
    private Button mKey4;
    private Button mKey5;
    private Button mKey6;
    private Button mKey7;
    private Button mKey8;
    private Button mKey9;
    /**
     * The multi-purpose key, whose label, background and action follow mXMode.
     */
    private Button mKeyX;
    private ImageButton mKeyD;

    /**
     * Values accepted by setXMode; any other value falls back to X_MODE_NONE there.
     */
    public static final int X_MODE_NONE = 0;
    public static final int X_MODE_CHARACTER = 1;
    public static final int X_MODE_NEXT = 2;
    public static final int X_MODE_DONE = 3;

    private void init(Context context) {
        mContext = context.getApplicationContext();
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        // With attachToRoot true, inflate returns this view, so the keypad buttons become children
        // of this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.keyboard, this, true);
        mKey1 = (Button) view.findViewById(R.id.keyboard_1);
        mKey2 = (Button) view.findViewById(R.id.keyboard_2);
        mKey3 = (Button) view.findViewById(R.id.keyboard_3);
        mKey4 = (Button) view.findViewById(R.id.keyboard_4);
        mKey5 = (Button) view.findViewById(R.id.keyboard_5);
        mKey6 = (Button) view.findViewById(R.id.keyboard_6);
        mKey7 = (Button) view.findViewById(R.id.keyboard_7);
        mKey8 = (Button) view.findViewById(R.id.keyboard_8);
        mKey9 = (Button) view.findViewById(R.id.keyboard_9);
        mKeyX = (Button) view.findViewById(R.id.keyboard_x);
        mKey0 = (Button) view.findViewById(R.id.keyboard_0);
        mKeyD = (ImageButton) view.findViewById(R.id.keyboard_d);

        // One listener serves all twelve keys and branches on the clicked view's id.
        OnClickListener keyListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInputEditText != null) {
                    // If the id matches no key, KEYCODE_UNKNOWN stays and an unknown key down/up
                    // pair is still sent.
                    int keyCode = KeyEvent.KEYCODE_UNKNOWN;
                    if (v.getId() == R.id.keyboard_x) {
                        switch (mXMode) {
                            case X_MODE_NONE:
                                break;
                            case X_MODE_CHARACTER:
                                // Shift goes down before the X key and comes up after it, so the X
                                // press happens while shift is held.
                                mInputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
                                mInputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X));
                                mInputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT));
                                break;
                            case X_MODE_NEXT:
                                // Walks downward through focusSearch, skipping views that are not
                                // EditText, until it finds an EditText or null; with none found,
                                // focus stays where it is.
                                View vv = mInputEditText.focusSearch(View.FOCUS_DOWN);
                                while (vv != null && !(vv instanceof EditText)) {
                                    vv = vv.focusSearch(View.FOCUS_DOWN);
                                }
                                if (vv != null) {
                                    vv.requestFocus();
                                }
                                break;
                            case X_MODE_DONE:
                                // The Enter key is flagged as an editor action so the field can
                                // handle it as its IME action instead of a newline; only the down
                                // event is sent.
                                mInputEditText.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0, 0, 0, 0, KeyEvent.FLAG_EDITOR_ACTION));
                                break;
                        }
                    } else {
                        if (v.getId() == R.id.keyboard_1)
                            keyCode = KeyEvent.KEYCODE_1;
                        else if (v.getId() == R.id.keyboard_2)
                            keyCode = KeyEvent.KEYCODE_2;
                        else if (v.getId() == R.id.keyboard_3)
                            keyCode = KeyEvent.KEYCODE_3;
                        else if (v.getId() == R.id.keyboard_4)
                            keyCode = KeyEvent.KEYCODE_4;
                        else if (v.getId() == R.id.keyboard_5)
                            keyCode = KeyEvent.KEYCODE_5;
                        else if (v.getId() == R.id.keyboard_6)
                            keyCode = KeyEvent.KEYCODE_6;
                        else if (v.getId() == R.id.keyboard_7)
                            keyCode = KeyEvent.KEYCODE_7;
                        else if (v.getId() == R.id.keyboard_8)
                            keyCode = KeyEvent.KEYCODE_8;
                        else if (v.getId() == R.id.keyboard_9)
                            keyCode = KeyEvent.KEYCODE_9;
                        else if (v.getId() == R.id.keyboard_0)
                            keyCode = KeyEvent.KEYCODE_0;
                        else if (v.getId() == R.id.keyboard_d)
                            keyCode = KeyEvent.KEYCODE_DEL;
                        // A down then an up event, like a hardware key press; KEYCODE_DEL removes
                        // the character before the cursor.
                        mInputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
                        mInputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
                    }
                }
            }
        };
        mKey1.setOnClickListener(keyListener);
        mKey2.setOnClickListener(keyListener);
        mKey3.setOnClickListener(keyListener);
        mKey4.setOnClickListener(keyListener);
        mKey5.setOnClickListener(keyListener);
        mKey6.setOnClickListener(keyListener);
        mKey7.setOnClickListener(keyListener);
        mKey8.setOnClickListener(keyListener);
        mKey9.setOnClickListener(keyListener);
        mKeyX.setOnClickListener(keyListener);
        mKey0.setOnClickListener(keyListener);
        mKeyD.setOnClickListener(keyListener);

        // postInvalidate is used because the redraw request comes from a separate thread after the
        // 800 ms sleep, not from the UI thread.
        view.findViewById(R.id.keyboard_head_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(800);
                            if (wholeView != null) {
                                wholeView.postInvalidate();
                            }
                        } catch (InterruptedException e) {
                            Logger.logDebug("e:");
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Each view in the array gets a listener that hides the keypad, replacing any click listener
     * it had; a null array or element throws.
     */
    public void setHideKeyboardView(View[] hideView) {
        for (int i = 0; i < hideView.length; i++) {
            hideView[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                }
            });
        }
    }

    /**
     * Only hides the view; the bound field and the current mode are kept for the next time it is
     * shown.
     */
    public void hideKeyboard() {
        setVisibility(View.GONE);
    }

    /**
     * Stops the system soft keyboard, then binds the field. On SDK 10 or lower the input type
     * becomes TYPE_NULL. On newer SDKs the window's soft input is always hidden and
     * setShowSoftInputOnFocus(false) is called through reflection, with failures only printed.
     */
    public void setInputEditText(EditText inputEditText) {
        if (Build.VERSION.SDK_INT <= 10) {
            inputEditText.setInputType(InputType.TYPE_NULL);
        } else {
            if (mActivity == null)
                return;
            mActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);

                setShowSoftInputOnFocus.invoke(inputEditText, false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mInputEditText=inputEditText;

        // The mode comes from the raw imeOptions value: setXMode(X_MODE_CHARACTER) is the default,
        // and the switch may override it. For example, 6 gives DONE with the label "完成". An option
        // combined with flag bits matches no case and keeps character mode.
        int imeOption = mInputEditText.getImeOptions();
        CharSequence actionLabel = mInputEditText.getImeActionLabel();
        setXMode(X_MODE_CHARACTER);
        // A non-empty action label from the field replaces every default key text, "x" included.
        if(!TextUtils.isEmpty(actionLabel))
        {
            mKeyX.setText(actionLabel);
        }
        switch (imeOption) {
            case 6://EditorInfo.IME_ACTION_DONE:
                mXMode = X_MODE_DONE;
                if(TextUtils.isEmpty(actionLabel)) {
                    mKeyX.setText("完成");
                }
                mKeyX.setBackgroundResource(R.drawable.key_btn_bottom);
                break;
            case 5://EditorInfo.IME_ACTION_NEXT:
                mXMode = X_MODE_NEXT;
                if(TextUtils.isEmpty(actionLabel)) {
                    mKeyX.setText("下一项");
                }
                mKeyX.setBackgroundResource(R.drawable.key_btn_bottom);
                break;
            // In this case the label becomes blank unless the field supplies an action label, and
            // the background is key_btn_bottom, not the keyitem_bottom that setXMode uses for
            // NONE.
            case 1://EditorInfo.IME_ACTION_NONE:
                mXMode = X_MODE_NONE;
                if(TextUtils.isEmpty(actionLabel)) {
                    mKeyX.setText("");
                }
                mKeyX.setBackgroundResource(R.drawable.key_btn_bottom);
                break;
            default:
                break;
        }

    }

    /**
     * Sets key_btn as the base background first, then overrides it for NONE. An unknown value is
     * coerced to NONE and leaves the current label unchanged.
     */
    public void setXMode(int xmode) {
        mXMode = xmode;
        mKeyX.setBackgroundResource(R.drawable.key_btn);
        switch (xmode) {
            case X_MODE_NONE:
                mKeyX.setText("");
                mKeyX.setBackgroundResource(R.drawable.keyitem_bottom);
                break;
            case X_MODE_CHARACTER:
                mKeyX.setText("x");
                break;
            case X_MODE_NEXT:
                mKeyX.setText("下一项");
                break;
            case X_MODE_DONE:
                mKeyX.setText("完成");
                break;
            default:
                mXMode = X_MODE_NONE;
                mKeyX.setBackgroundResource(R.drawable.keyitem_bottom);
                break;
        }
    }

    /**
     * Starts as DONE, but setInputEditText always replaces it before any key can act.
     */
    int mXMode = X_MODE_DONE;

}
