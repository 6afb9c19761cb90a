/*
 * Splits a list of slides into parallel lists of image URLs, detail URLs and token flags. Index i
 * of each list belongs to the i-th slide, so two slides give three lists of size two.
 */
package com.eltedor.modules.common.model;

import com.eltedor.modules.finance.bean.SlidesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner Model
 */
public class BannerModel {

	public List<SlidesBean> mBannerlist;
	// 图片地址
	private ArrayList<String> mBannerUrl = new ArrayList<String>();
	// 链接地址
	private ArrayList<String> mBannerDetailUrl = new ArrayList<String>();
	private ArrayList<String> mBannerTitle = new ArrayList<String>();
	// tokenFlag
	private ArrayList<String> mBannerTokenFlag = new ArrayList<String>();

	/**
	 * Clears and refills the lists from the new slides. Passing null skips the refill, so the
	 * lists keep their earlier contents while getBannerCount returns 0.
	 */
	public void setBannerData(List<SlidesBean> bannerlist) {
		this.mBannerlist = bannerlist;
		if (mBannerlist != null) {
			mBannerUrl.clear();
			mBannerDetailUrl.clear();
			mBannerTitle.clear();
			mBannerTokenFlag.clear();
			for (SlidesBean slidesBean : mBannerlist) {
				mBannerUrl.add(slidesBean.img_url);
				mBannerDetailUrl.add(slidesBean.url);
				mBannerTokenFlag.add(slidesBean.token_flag);
			}
		}
	}

	public int getBannerCount() {
		return mBannerlist != null ? mBannerlist.size() : 0;
	}

	/**
	 * Returns the live field rather than a copy, so a later setBannerData clears and refills the
	 * list the caller holds.
	 */
	public ArrayList getImageUrlList() {
		return mBannerUrl;
	}

	public ArrayList getDetailUrlList() {
		return mBannerDetailUrl;
	}

	public ArrayList getImageTitleList() {
		return mBannerTitle;
	}

	public ArrayList getTokenFlagList() {
		return mBannerTokenFlag;
	}
}
