/*
 * Refresh and load-more report their results separately. Only load-more success also receives the
 * page number it fetched.
 */
package com.eltedor.modules.finance.interfaces;

public interface IDingqiListInterface {
	/*加载更多成功*/
	public <T> void getDingqiListLoadMore(T obj, int pageNum);
	
	/*加载更多失败*/
	public <T> void getDingqiListLoadMoreFail(T err);
	
	/*刷新成功*/
	public <T> void getDingqiListRefresh(T obj);
	
	/*刷新失败*/
	public <T> void getDingqiListRefreshFail(T err);
}
