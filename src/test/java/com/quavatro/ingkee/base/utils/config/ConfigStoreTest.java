package com.quavatro.ingkee.base.utils.config;

import static org.junit.Assert.assertEquals;

import com.quavatro.ingkee.base.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    @Test
    public void valueIsPersistedUnderItsKey() {
        ResourceUtils.setContext(RuntimeEnvironment.getApplication());
        ConfigStore.Value value = ConfigStore.create("test.key", "default");
        assertEquals("default", value.get());

        value.set("{\"md5\":\"1\"}");

        assertEquals("{\"md5\":\"1\"}", ConfigStore.create("test.key", "").get());
        assertEquals("", ConfigStore.create("other.key", "").get());
    }
}
