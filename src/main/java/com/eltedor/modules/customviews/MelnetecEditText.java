/*
 * An EditText that hides the soft keyboard when the input method sends its done action or an Enter
 * key event arrives. onError switches the text to a fixed error color, and the next text change
 * restores the color captured at construction. Every constructor calls init, which installs both
 * listeners and records that color.
 */
package com.eltedor.modules.customviews;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class MelnetecEditText extends EditText
{
	/**
	 * Read once in init, so a setTextColor call made later from outside is not remembered, and
	 * clearError always returns to the construction-time color.
	 */
	int mColor;

	public MelnetecEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	public MelnetecEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public MelnetecEditText(Context context)
	{
		super(context);
		init(context);
	}

	private void init(Context context)
	{

		setOnEditorActionListener(new TextView.OnEditorActionListener()
		{

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean handled = false;
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
				{
					// An Enter key event can arrive with any actionId the input method chooses, so
					// it is rewritten to DONE to hide the keyboard the same way.
					actionId = EditorInfo.IME_ACTION_DONE;
				}
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getWindowToken(), 0);
				}
				// Always false, so the default editor-action handling still runs after the
				// keyboard is hidden.
				return handled;
			}
		});
		mColor = this.getCurrentTextColor();
		addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Any change clears the error color, including a programmatic setText.
				clearError();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
	}

	public void onError()
	{
		setTextColor(0xffdd0000);
	}

	public void clearError()
	{
		setTextColor(mColor);
	}
}
