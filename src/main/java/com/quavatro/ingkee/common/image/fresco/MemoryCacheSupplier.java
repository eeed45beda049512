/*
 * Gives Fresco its bitmap memory-cache limits, recomputed on every get call from the device's
 * per-app memory class. The byte limit is tiered by memory class. The entry count is capped at
 * 256, while the eviction queue and per-entry sizes use Integer.MAX_VALUE.
 */
package com.quavatro.ingkee.common.image.fresco;

import android.app.ActivityManager;
import android.util.Log;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.quavatro.ingkee.base.utils.ResourceUtils;

class MemoryCacheSupplier implements Supplier {
    private final ActivityManager activityManager;

    MemoryCacheSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public Object get() {
        return getCacheParams();
    }

    public MemoryCacheParams getCacheParams() {
        int maxCacheSize = computeMaxCacheSize();
        if (ResourceUtils.isDebuggable()) {
            Log.e("BitmapMemoryCache", "maxCacheSize = " + maxCacheSize);
        }
        return new MemoryCacheParams(maxCacheSize,
                256,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);
    }

    private int computeMaxCacheSize() {
        final int MB = 1048576;
        final int MAX_CACHE_SIZE = Math.min(activityManager.getMemoryClass() * MB, Integer.MAX_VALUE);
        int maxSize;

        // Example: a memory class of 48 gives 48 MB, which is under 64 MB, so the limit is 6 MB. A
        // memory class of 256 gives 256 MB, a fifth of which is about 51.2 MB, so the 40 MB cap
        // applies.
        if (MAX_CACHE_SIZE < 32 * MB)
            maxSize = 4*MB;
        else if (MAX_CACHE_SIZE < 64 * MB)
            maxSize = 6*MB;
        else
            maxSize = Math.min(40*MB, MAX_CACHE_SIZE/5);

        return maxSize;
    }
}
