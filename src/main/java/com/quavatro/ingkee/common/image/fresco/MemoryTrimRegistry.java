/*
 * Bridges Android component callbacks to Fresco's trim mechanism. Fresco registers its caches
 * here, and when the system reports low memory every registered trimmable is trimmed. The trim
 * type passed depends on whether the app's process is currently showing. Configuration changes are
 * ignored.
 */
package com.quavatro.ingkee.common.image.fresco;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.quavatro.ingkee.base.utils.android.Processes;
import com.quavatro.ingkee.base.utils.ResourceUtils;

import java.util.HashSet;
import java.util.Set;

class MemoryTrimRegistry implements ComponentCallbacks, MemoryTrimmableRegistry {
    private final Object lock = new Object();
    /**
     * Because this is a set, registering the same trimmable twice keeps one entry, and a single
     * unregister removes it.
     */
    private final Set<MemoryTrimmable> trimmables = new HashSet<MemoryTrimmable>();

    MemoryTrimRegistry() {

    }

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable memoryTrimmable) {
        synchronized(lock) {
            trimmables.add(memoryTrimmable);
        }
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable memoryTrimmable) {
        synchronized(lock) {
            trimmables.remove(memoryTrimmable);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onLowMemory() {
        Context context = ResourceUtils.getAppContext();
        // Visibility is checked before the lock is taken, so the lock is held only while trimming.
        boolean runningApp = Processes.isProcessShowing(context, context.getPackageName());
        MemoryTrimType type = runningApp ? MemoryTrimType.OnSystemLowMemoryWhileAppInForeground : MemoryTrimType.OnSystemLowMemoryWhileAppInBackground;
        // Holding the lock for the whole loop stops other threads from changing the set while it
        // is being iterated.
        synchronized(lock) {
            for (MemoryTrimmable memoryTrimmable : trimmables) {
                memoryTrimmable.trim(type);
            }
        }
    }
}
