/*
 * Round-trips HttpParams through a Bundle written into a Parcel and read back. The same URL string
 * must come back, keys in insertion order and values intact.
 */
package com.syvirio.yuemao.mechanism.http;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpParamsTest {

    @Test
    public void paramsPassedAsAnExtraComeBackWhole() {
        Bundle extras = new Bundle();
        extras.putSerializable("params", new HttpParams().put("uid", 7).put("nick", "a b"));
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(extras);
        // The read position is rewound to 0, since writing left it at the end of the parcel.
        parcel.setDataPosition(0);

        // The class loader of HttpParams is passed so readBundle can rebuild the serialized
        // object.
        HttpParams read = (HttpParams) parcel.readBundle(HttpParams.class.getClassLoader()).getSerializable("params");
        parcel.recycle();
        // "uid=7&nick=a+b" shows insertion order kept and the space encoded as "+".
        assertEquals("uid=7&nick=a+b", read.toUrlString());
    }
}
