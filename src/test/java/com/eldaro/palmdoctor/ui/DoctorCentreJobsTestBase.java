/*
 * Shared steps for tests that start on the doctor main screen's user-centre tab, which is fragment
 * 2 of ActMainDoctor. Callers must first show the tab and let its load finish with
 * showDoctorCentreTab, and then pick menu items with clickDoctorCentreItem.
 */
package com.eldaro.palmdoctor.ui;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;

import com.eldaro.palmdoctor.AppTestBase;
import com.eldaro.palmdoctor.R;

/**
 * The shared steps of the jobs reached from the doctor main screen's user-centre tab. They live in
 * the screens' package, next to AppTestBase's helpers, because they read package-private state
 * of the tab (its loading flag, its menu items).
 */
public abstract class DoctorCentreJobsTestBase extends AppTestBase {

    /** Shows the doctor main screen's user-centre tab and waits for its profile card to load. */
    protected static void showDoctorCentreTab(ActMainDoctor main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(2).performClick();
        waitUntil(() -> !((FragmentBase) ActMainDoctor.fragments[2]).loading);    // the profile card's load
    }

    /** Clicks the doctor user-centre menu item of that number. */
    protected static void clickDoctorCentreItem(ActMainDoctor main, int itemNo) {
        // Finds the menu list in the tab's own view.
        ListView list = (ListView) ActMainDoctor.fragments[2].getView().findViewById(R.id.lv_data);
        FragmentDoctorUserCenter center = (FragmentDoctorUserCenter) ActMainDoctor.fragments[2];
        // The list position is taken to equal the index in menuItems. Every item with that number
        // is clicked, and nothing happens if none matches.
        for (int i = 0; i < center.menuItems.size(); i++) {
            if (center.menuItems.get(i).getItemNo() == itemNo) {
                shadowOf(list).performItemClick(i);
            }
        }
    }
}
