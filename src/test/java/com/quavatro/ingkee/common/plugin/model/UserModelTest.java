/*
 * Checks UserModel in two ways. A profile read from JSON through JsonUtils keeps its nick and its
 * verified_id as a long. Two models with the same uid count as one HashSet entry, however their
 * nick and picture differ.
 */
package com.quavatro.ingkee.common.plugin.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavatro.ingkee.base.utils.json.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UserModelTest {

    @Test
    public void profileWithAnIdentityCardNumberIsRead() {
        UserModel profile = JsonUtils.fromJson("{\"uid\":10001,\"nick\":\"小雨\",\"verified_name\":\"声优\","
                + "\"verified_id\":110105199805120026}", UserModel.class);
        assertEquals("小雨", profile.nick);
        // The value is above the int range, so verified_id has to be read as a long without losing
        // digits.
        assertEquals(110105199805120026L, profile.verified_id);
    }

    @Test
    public void repliesForOneUserAreOneSetEntry() {
        Set<UserModel> users = new HashSet<>();
        users.add(new UserModel(10001, "小雨", ""));
        users.add(new UserModel(10001, "小雨2", "http://127.0.0.1/files/p.png"));
        // Both models have uid 10001 but a different nick and picture, and the set keeps one;
        // equality and hashing go by uid here.
        assertEquals(1, users.size());
        // A model with uid 10001 and an empty nick and picture is still found in the set.
        assertTrue(users.contains(new UserModel(10001, "", "")));
    }
}
