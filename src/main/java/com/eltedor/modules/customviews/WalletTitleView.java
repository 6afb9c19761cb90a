/*
 * A title bar with a title, a left text button that can carry a back arrow, a right text button, a
 * right image button, a background color and a bottom line. It can also open a dropdown menu.
 * setTopMenuVisibility stores the menu strings and makes the right text open the menu. showMenu
 * toggles a PopupWindow wrapping a caller-supplied view and swaps the right label between the up
 * and select strings. changeTitle puts the chosen string into the title and closes the popup.
 * Child views are looked up only in the two-argument constructor, the one that inflation from XML
 * calls.
 */
package com.eltedor.modules.customviews;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedor.util.StringUtils;
import com.ucf.jsjr2p2p.R;

public class WalletTitleView extends RelativeLayout {
	/**
	 * 每个菜单的文字内容
	 */
	private String[] mMenuStrings;
	/**
	 * 右侧图标
	 */
	private ImageView mRightImage;
	/**
	 * 菜单
	 */
	PopupWindow mPopupWindow;
	/**
	 * 主标题
	 */
	private TextView mTitle;
	/**
	 * 左按钮
	 */
	private TextView mLeft;
	/**
	 * 右按钮选择
	 */
	TextView mRight;
	/**
	 * 布局
	 */
	private LinearLayout mTitleLayout;
	/**
	 * The menu string most recently chosen through changeTitle.
	 */
	String curMenuString;
	Context mContext;
	/**
	 * Set only by setTitle(String), which changeTitle also calls; setTitle(int) leaves it
	 * unchanged.
	 */
	private String mTitleString;

	public WalletTitleView(Context context) {
		super(context);
		mContext = context;
	}
	private View titleView;
	public WalletTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so its params come from the LinearLayout.LayoutParams passed
		// to addView: full width, wrapped height.
		titleView = inflater.inflate(R.layout.title_view, null);
		addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mTitle = (TextView)titleView.findViewById(R.id.tv_title);
		mLeft = (TextView)titleView.findViewById(R.id.tv_back);
		mRight = (TextView)titleView.findViewById(R.id.bt_right);
		mRightImage = (ImageView)titleView.findViewById(R.id.mRightImage);
		mTitleLayout = (LinearLayout)titleView.findViewById(R.id.title_layout);
	}

	/**
	 * 修改标题文字
	 *
	 * @param title
	 */
	public void setTitle(String title) {
		mTitle.setText(title);
		mTitleString = title;
	}

	public void setLeftArrowVisable(boolean b) {
		if (b) {
			mLeft.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.left_back_selector), null, null, null);
			// The padding between the arrow drawable and the label, in pixels.
			mLeft.setCompoundDrawablePadding(14);
		} else {
			// Passing null for every side removes the arrow drawable.
			mLeft.setCompoundDrawables(null, null, null, null);
		}
	}

	/**
	 * 修改标题文字
	 *
	 * @param title
	 */
	public void setTitle(int title) {
		mTitle.setText(title);
	}

	/**
	 * 设置左面文字
	 *
	 * @param title
	 */
	public void setLeftText(String title) {
		mLeft.setText(title);
	}

	/**
	 * 设置右面文字
	 *
	 * @param title
	 */
	public void setRightText(String title) {
		mRight.setText(title);
	}

	/**
	 * 设置左面文字
	 *
	 * @param title
	 */
	public void setLeftText(int title) {
		mLeft.setText(title);
	}


	/**
	 * 设置左方按钮单击事件
	 *
	 * @param listener 单击事件
	 */
	public void setLeftClickListener(View.OnClickListener listener) {
		mLeft.setOnClickListener(listener);
	}

	/**
	 * 左方按钮放在是否可见
	 *
	 * @param ok true 可见 false 不可见
	 */
	public void setLeftVisiable(boolean ok) {
		mLeft.setVisibility(ok ? View.VISIBLE : View.GONE);
	}

	/**
	 * 右方按钮放在是否可见
	 *
	 * @param ok true 可见 false 不可见
	 */
	public void setRightVisiable(boolean ok) {
		mRight.setVisibility(ok ? View.VISIBLE : View.GONE);
	}


	/**
	 * 设置右面按钮
	 *
	 * @param listener 单击事件
	 * @param title    按钮文字
	 */
	public void setRightClickListener(View.OnClickListener listener, String title) {
		// The listener is attached even when title is null and the button is hidden.
		mRight.setOnClickListener(listener);
		if (title != null) {
			mRight.setText(title);
			mRight.setVisibility(View.VISIBLE);
		} else {
			mRight.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置右面按钮图标
	 *
	 * @param listener   单击事件
	 * @param imageresid 按钮图标R.drawable.
	 */
	public void setRightImageClickListener(View.OnClickListener listener, int imageresid) {
		mRightImage.setOnClickListener(listener);
		// A resource id of 0 is treated as no image and hides the view.
		if (imageresid != 0) {
			mRightImage.setBackgroundResource(imageresid);
			mRightImage.setVisibility(View.VISIBLE);
		} else {
			mRightImage.setVisibility(View.GONE);
		}
	}

	/**
	 * 顶部菜单显示
	 *
	 * @param title 标题
	 */
	public void setTopMenuVisibility(String title, String[] menus, final View view) {
		mMenuStrings = menus;
		// With an empty title only the menu strings are stored, and the right button keeps its
		// earlier listener and visibility.
		if (!StringUtils.isEmpty(title)) {
			mRight.setText(title);
			mRight.setVisibility(View.VISIBLE);
			mRightImage.setVisibility(View.GONE);
			// 点击展开顶部菜单
			mRight.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					showMenu(view);
				}
			});
		}
	}

	/**
	 * 顶部主菜单字符串
	 *
	 * @return 标题
	 */
	public String getTopMenuString() {
		return mTitleString;
	}

	/**
	 * 顶部菜单隐藏
	 */
	public void setTopMenuInvisibility() {
		if (mRight != null) {
			// INVISIBLE keeps the button's space in the layout, unlike the GONE used by the other
			// setters.
			mRight.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 顶部菜单展开
	 *
	 * @param view
	 */
	final void showMenu(View view) {

		// Acts as a toggle: a tap while the popup is showing dismisses it and drops it, so the
		// next tap builds a new one.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		} else {
			if (mPopupWindow == null && view != null) {
				mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			}
			mRight.setText(mContext.getString(R.string.fund_record_up));
			if (mPopupWindow != null) {

				mPopupWindow.setFocusable(true);
				// A background drawable is set so that touches outside the popup can dismiss it
				// together with setOutsideTouchable.
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mPopupWindow.setOutsideTouchable(true);
				// 设置PopupWindow显示的位置
				mPopupWindow.showAsDropDown(this);
				// Restores the select label however the popup closes: an outside touch, a tap on
				// the content, the toggle or changeTitle.
				mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						mRight.setText(mContext.getString(R.string.fund_record_select));
					}
				});
			}
			// Tapping the menu content view itself also closes the popup.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();

				}
			});
		}
	}

	/**
	 * 顶部菜单修改主标题
	 *
	 * @param index 菜单序号
	 */
	public void changeTitle(int index) {
		// index must lie within the array stored by setTopMenuVisibility.
		curMenuString = mMenuStrings[index];
		setTitle(curMenuString);

		// The popup is dismissed and nulled so that the next showMenu creates a fresh one.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	public void mSetBackgroundColor(int color)
	{
		// Colors the layout_content child rather than this view itself.
		findViewById(R.id.layout_content).setBackgroundColor(color);
	}

	public void setRightTextVBackgroud(Drawable background){
		mRight.setBackgroundDrawable(background);
	}

	public void setBottomLineState(int state){
		// state is a View visibility constant such as View.VISIBLE or View.GONE.
		findViewById(R.id.view_bottom_line).setVisibility(state);
	}
}
