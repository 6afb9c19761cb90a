/*
 * Drives MainActivity's bottom tab bar in Robolectric through the AppRun helpers. The test
 * launches the activity, then taps one tab and then the other, letting 600 ms pass after each step
 * before it checks anything. After each step it asks the FragmentManager for the fragments tagged
 * "0" and "1" and checks which one is visible and which is hidden. It also checks that only the
 * tapped tab's label is selected. The label() helper reaches each tab's label as the first child
 * of that tab's view.
 */
package com.eltedor.modules.customviews;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltedor.AppRun;
import com.eltedor.modules.account.views.AccountFragment;
import com.eltedor.modules.common.views.MainActivity;
import com.eltedor.modules.finance.views.HomeDingqiFragment;
import com.ucf.jsjr2p2p.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The bottom tabs of MainActivity: a tap selects the tab and shows its fragment, hiding the other.
 */
@RunWith(RobolectricTestRunner.class)
public class TabWidgetLayoutTest {

    @Test
    public void tappingATabShowsItsFragmentAndHidesTheOther() throws Exception {
        AppRun.server();
        MainActivity main = (MainActivity) AppRun.start(new Intent(AppRun.app(), MainActivity.class));
        // Time is advanced after the launch and after each tap before fragments are looked up by
        // tag, so the checks see the state after the switch has been carried out.
        AppRun.passTime(600);
        FragmentManager fm = main.getSupportFragmentManager();
        ViewGroup tabs = main.findViewById(R.id.tab_widget);
        Fragment home = fm.findFragmentByTag("0");
        assertTrue(home instanceof HomeDingqiFragment && home.isVisible());
        assertTrue(label(tabs, 0).isSelected() && !label(tabs, 1).isSelected());

        tabs.getChildAt(1).performClick();
        AppRun.passTime(600);
        Fragment account = fm.findFragmentByTag("1");
        assertTrue(account instanceof AccountFragment && account.isVisible());
        // The same home instance found before the tap is checked here, so switching tabs must hide
        // that fragment rather than replace it; the check after the second tap relies on the same
        // instance being shown again.
        assertTrue(home.isHidden());
        assertTrue(label(tabs, 1).isSelected() && !label(tabs, 0).isSelected());

        tabs.getChildAt(0).performClick();
        AppRun.passTime(600);
        assertTrue(home.isVisible() && account.isHidden());
        assertTrue(label(tabs, 0).isSelected());
        assertFalse(label(tabs, 1).isSelected());
    }

    /**
     * Assumes every child of the tab widget is a ViewGroup whose first child is a TextView; any
     * other layout makes the casts throw ClassCastException.
     */
    private static TextView label(ViewGroup tabs, int index) {
        return (TextView) ((ViewGroup) tabs.getChildAt(index)).getChildAt(0);
    }
}
