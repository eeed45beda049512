package com.quavatro.ingkee.base.utils.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    static class Message {
        String title;
        int count;
    }

    @Test
    public void parsesJsonAndGivesNullForMissingOrBrokenJson() {
        Message message = JsonUtils.fromJson(JsonUtils.toJson(JsonUtils.fromJson("{\"title\":\"t\",\"count\":2}", Message.class)), Message.class);
        assertEquals("t", message.title);
        assertEquals(2, message.count);

        assertNull(JsonUtils.fromJson(null, Message.class));
        assertNull(JsonUtils.fromJson("", Message.class));
        assertNull(JsonUtils.fromJson("{\"title\":", Message.class));
        assertNull(JsonUtils.fromJson("not json", Message.class));
    }
}
