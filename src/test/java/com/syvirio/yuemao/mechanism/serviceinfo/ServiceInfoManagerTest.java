/*
 * Tests the library's ServiceInfoManager against the backend that BackendTestSupport starts. The
 * first test checks start-up: the service-info URL setting and the manager's current host both
 * point at the backend. It then waits out the app's own start-up loads, plants a stale copy and
 * refreshes. One refresh must replace hosts and config, and a second refresh with the same md5
 * must apply nothing. The second test checks that null or value-less config items are skipped
 * without losing the items after them.
 */
package com.syvirio.yuemao.mechanism.serviceinfo;

import static org.junit.Assert.assertEquals;

import com.quavatro.ingkee.base.utils.json.JsonUtils;
import com.quavatro.ingkee.common.serviceinfo.model.ServiceInfoModel;
import com.syvirio.yuemao.backend.BackendServer;
import com.syvirio.yuemao.backend.BackendTestSupport;
import com.syvirio.yuemao.mechanism.serviceinfo.constant.ServiceUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class ServiceInfoManagerTest {
    /**
     * The fully qualified name selects the library's manager rather than any class of the same
     * simple name in this package.
     */
    private final com.quavatro.ingkee.common.serviceinfo.cache.ServiceInfoManager hosts =
            com.quavatro.ingkee.common.serviceinfo.cache.ServiceInfoManager.getInstance();

    @Test
    public void bootstrapsFromTheSettingAndRefreshReplacesHostsAndConfig() throws Exception {
        BackendServer server = BackendTestSupport.start();
        // Starting the backend sets the service-info URL system property to its service_info path,
        // and the manager takes it as its current host.
        assertEquals(server.url("/api/service/service_info"), System.getProperty(ServiceUrls.SERVICE_INFO_URL_PROPERTY));
        assertEquals(server.url("/api/service/service_info"), hosts.getCurrentHost());
        // the app's own loads at its start (posted by ConfigManager's init thread and by
        // ScheduleManager's first run) are answered and applied first, while the main looper runs,
        // so that none lands over the stale copy
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("sInitThread".equals(thread.getName())) {
                thread.join();
            }
        }
        // pause is reached only after the start-up init thread has finished.
        BackendTestSupport.pause();

        // a stale copy, as an older service info would leave it
        hosts.observeInit(JsonUtils.fromJson("{\"md5\":\"old\",\"server\":[{\"key\":\"SHAN_ORDER_IM_ORDER\",\"url\":\"http://stale.invalid/x\"}],"
                + "\"config\":[{\"key\":\"SHAN_ORDER_NUMBER_LIST\",\"value\":\"9\"}]}", ServiceInfoModel.class), false).toBlocking().first();
        assertEquals("http://stale.invalid/x", hosts.getUrl("SHAN_ORDER_IM_ORDER"));

        TestSubscriber<ServiceInfoModel> refreshed = BackendTestSupport.refresh();
        // The backend's md5 differs from "old", so this refresh emits exactly one model.
        assertEquals(1, refreshed.getOnNextEvents().size());
        assertEquals(server.url("/api/order/im_order"), hosts.getUrl("SHAN_ORDER_IM_ORDER"));
        assertEquals(server.url("/upload/image"), hosts.getUrl("SHAN_SERVICE_IMAGE_UPLOAD"));
        // "9" from the stale copy is replaced by the backend's value.
        assertEquals("1,2,5,10,520", hosts.getValue("SHAN_ORDER_NUMBER_LIST"));

        // the same md5 again: nothing to apply
        assertEquals(0, BackendTestSupport.refresh().getOnNextEvents().size());
    }

    @Test
    public void configItemsThatAreNullOrLackAValueAreSkippedAndTheRestApplied() throws Exception {
        BackendTestSupport.start();
        // The config list holds a null item, an item with no value, then a full one; only the last
        // must be applied.
        hosts.observeInit(JsonUtils.fromJson("{\"md5\":\"partial\",\"server\":[{\"key\":\"TEST_PARTIAL\",\"url\":\"http://partial.invalid/x\"}],"
                + "\"config\":[null,{\"key\":\"TEST_NO_VALUE\"},{\"key\":\"TEST_AFTER\",\"value\":\"7\"}]}", ServiceInfoModel.class), false).toBlocking().first();
        assertEquals("7", hosts.getValue("TEST_AFTER"));
    }
}
