/*
 * Checks that RefreshHandler's onRefreshBegin reaches a subclass whichever of onRefresh or
 * onPullRefresh it overrides. Each anonymous handler overrides just one of them and gets one call,
 * and the list records the names in call order.
 */
package com.quavatro.ingkee.base.ui.refresh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RefreshHandlerTest {

    @Test
    public void refreshBeginReachesTheNameTheCallerOverrode() {
        InkePullToRefresh pullToRefresh = new InkePullToRefresh(RuntimeEnvironment.getApplication());
        final List<String> calls = new ArrayList<>();
        // onRefreshBegin is called directly on the handler, so no pull gesture on the view is
        // involved.
        new RefreshHandler(pullToRefresh.getContext(), pullToRefresh) {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                calls.add("onRefresh");
            }
        }.onRefreshBegin(pullToRefresh);
        new RefreshHandler(pullToRefresh.getContext(), pullToRefresh) {
            @Override
            public void onPullRefresh(PtrFrameLayout frame) {
                calls.add("onPullRefresh");
            }
        }.onRefreshBegin(pullToRefresh);
        assertEquals("[onRefresh, onPullRefresh]", calls.toString());
    }
}
