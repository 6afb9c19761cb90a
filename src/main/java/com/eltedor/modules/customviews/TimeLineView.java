/*
 * A horizontal timeline built from a list of InvestDetailTimeBean, with one inflated segment per
 * item. The first item gets the start layout, the last gets the end layout, and every other item
 * gets the middle layout. Each segment's top and bottom TextViews show the bean's name and info.
 * initView stores the context that setViews later uses for inflation.
 */
package com.eltedor.modules.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedor.modules.finance.bean.InvestDetailTimeBean;
import com.ucf.jsjr2p2p.R;

import java.util.ArrayList;

public class TimeLineView extends LinearLayout
{
	/**
	 * Stored by initView and used by setViews to get a LayoutInflater.
	 */
	Context context;

	public TimeLineView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}

	@SuppressLint("NewApi")
	public TimeLineView(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
	{
		super(context, attrs, defStyle, defStyleRes);
		initView(context);
	}

	public TimeLineView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public TimeLineView(Context context)
	{
		super(context);
		initView(context);
	}

	public void initView(Context context)
	{
		setOrientation(LinearLayout.HORIZONTAL);
		this.context = context;

	}

	/**
	 * Appends segments without removing existing children, so a second call adds a second set. An
	 * empty list adds nothing. A one-item list gets only the start layout, because i==0 is tested
	 * before the last-index check. For example, three items give start, middle, end.
	 */
	public void setViews(ArrayList<InvestDetailTimeBean> list)
	{
		for(int i=0;i<list.size();i++)
		{
			RelativeLayout layout = null;
			//起点
			if(i==0){
				// Inflating with a null root discards the layout's own root params, so addView
				// supplies them below.
				layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.timeline_start, null);
			//终点
			}else if (i == list.size()-1){
				layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.timeline_end, null);
			//中点
			}else{
				layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.timeline_middle, null);
			}
			TextView topText = (TextView) layout.findViewById(R.id.top_text);
			topText.setText(list.get(i).name);
			TextView bottomText = (TextView) layout.findViewById(R.id.bottom_text);
			bottomText.setText(list.get(i).info);
			// Every child has MATCH_PARENT width and weight 1, so a horizontal LinearLayout ends
			// up giving each segment an equal share of the width.
			addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,1));
			invalidate();
		}
	}
}
