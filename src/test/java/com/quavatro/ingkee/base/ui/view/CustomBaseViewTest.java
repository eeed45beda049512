/*
 * Checks that CustomBaseViewLinear and CustomBaseViewRelative inflate the layout from getLayoutId
 * when constructed. Each then runs the subclass's binding hook, initView for one and bindViews for
 * the other. The subtitle text set by that hook must be visible right after construction.
 */
package com.quavatro.ingkee.base.ui.view;

import android.content.Context;
import android.widget.TextView;

import com.quavatro.ingkee.base.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CustomBaseViewTest {

    /**
     * Reads the subtitle TextView of the loading-more layout that both views inflate.
     */
    private static String subtitle(android.view.View view) {
        return ((TextView) view.findViewById(R.id.subtitle)).getText().toString();
    }

    @Test
    public void inflatedLayoutIsBoundByTheHookTheSubclassOverrides() {
        Context context = RuntimeEnvironment.getApplication();
        CustomBaseViewLinear linear = new CustomBaseViewLinear(context) {
            @Override
            protected int getLayoutId() {
                return R.layout.common_loading_more;
            }

            @Override
            protected void initView() {
                ((TextView) findViewById(R.id.subtitle)).setText("initView");
            }
        };
        CustomBaseViewRelative relative = new CustomBaseViewRelative(context) {
            @Override
            protected int getLayoutId() {
                return R.layout.common_loading_more;
            }

            @Override
            protected void bindViews() {
                ((TextView) findViewById(R.id.subtitle)).setText("bindViews");
            }
        };
        // Nothing is called between construction and these checks, so each hook must have run
        // inside the constructor.
        assertEquals("initView", subtitle(linear));
        assertEquals("bindViews", subtitle(relative));
    }
}
