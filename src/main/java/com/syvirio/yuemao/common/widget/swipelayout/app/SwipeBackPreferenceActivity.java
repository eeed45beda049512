/*
 * A PreferenceActivity that follows the helper's required order: it sets up in onCreate, attaches
 * in onPostCreate, and finds views in the swipe layout when the normal lookup returns null.
 */
package com.syvirio.yuemao.common.widget.swipelayout.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

public class SwipeBackPreferenceActivity extends PreferenceActivity {

    private SwipeBackActivityHelper helper;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new SwipeBackActivityHelper(this);
        helper.setupSwipeBack();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        helper.attachToActivity();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // The helper is still null while super.onCreate runs, so lookups made at that point return
        // only the normal result.
        if (v == null && helper != null)
            return helper.findViewInLayout(id);
        return v;
    }

}
