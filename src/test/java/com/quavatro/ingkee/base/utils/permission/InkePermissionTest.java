/*
 * Checks the permission helper in two ways. First, a permission granted on the Robolectric
 * application shadow makes the single-permission check pass, while the multi-permission check
 * fails unless every permission is granted. Second, a request result is split by grant code into a
 * granted list and a denied list, and each list is handed to the callbacks together with the
 * request code.
 */
package com.quavatro.ingkee.base.utils.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.quavatro.ingkee.base.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InkePermissionTest {

    @Test
    public void hasPermissionsNeedsEveryPermissionGranted() {
        Application application = RuntimeEnvironment.getApplication();
        ResourceUtils.setContext(application);
        // Only CAMERA is granted, so RECORD_AUDIO stays denied for both checks below.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);

        assertTrue(InkePermission.hasPermission(Manifest.permission.CAMERA));
        // One denied permission out of two is enough to make the combined check false.
        assertFalse(InkePermission.hasPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void resultIsSplitIntoGrantedAndDenied() {
        // Records each callback as a line of text, so the order and contents of all calls can be
        // compared in one assertion.
        final List<String> calls = new ArrayList<>();
        InkePermission.PermissionCallbacks callbacks = new InkePermission.PermissionCallbacks() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                calls.add("granted " + requestCode + " " + perms);
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                calls.add("denied " + requestCode + " " + perms);
            }
        };

        // Codes GRANTED, DENIED, GRANTED for a, b, c give granted [a, c] and denied [b], keeping
        // the order of the names array; this overload also takes an extra Object argument.
        InkePermission.onRequestPermissionsResult(100, new String[]{"a", "b", "c"},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED},
                new Object(), callbacks);
        // A result with nothing denied adds only a granted line: the expected list has no denied
        // line for request 7.
        InkePermission.onRequestPermissionsResult(7, new String[]{"a"}, new int[]{PackageManager.PERMISSION_GRANTED}, callbacks);

        // For each result the granted call comes before the denied call, and results are reported
        // in the order they were passed in.
        assertEquals(Arrays.asList("granted 100 [a, c]", "denied 100 [b]", "granted 7 [a]"), calls);
    }
}
