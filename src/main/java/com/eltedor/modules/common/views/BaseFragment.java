/*
 * Base fragment with a refresh flag for subclasses and a tab-visibility hook that only forwards to
 * setUserVisibleHint.
 */
package com.eltedor.modules.common.views;

import android.support.v4.app.Fragment;

/**
 * 所有Fragment的基类
 */
public class BaseFragment extends Fragment {

    /**
     * Set by ElteDorApplication.refreshFragments (login, logout, invite) and read and cleared in
     * the subclasses' setVisible.
     */
    public boolean isNeedRefresh = false;

    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    /**
     * Called by MainActivity when the tab of this fragment is shown.
     */
    public void setVisible(boolean visible) {
        // Subclasses that override this should call super so the user-visible hint follows the
        // tab.
        setUserVisibleHint(visible);
    }
}
