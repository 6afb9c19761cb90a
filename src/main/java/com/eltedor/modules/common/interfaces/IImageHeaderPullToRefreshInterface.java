/*
 * Single callback that signals a pull-to-refresh should start loading data.
 */
package com.eltedor.modules.common.interfaces;

/**
 * 下拉刷新接口
 */
public interface IImageHeaderPullToRefreshInterface {

	public void onStartLoadData();
}
