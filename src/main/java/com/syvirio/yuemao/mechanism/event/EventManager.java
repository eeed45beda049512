/*
 * In-process message hub keyed by integer codes (see EventTag). Listeners register for a code and
 * every sendEvent with that code is handed to each of them, in the order they registered, on the
 * calling thread.
 */
package com.syvirio.yuemao.mechanism.event;

import android.util.SparseArray;

import java.util.concurrent.CopyOnWriteArrayList;

public class EventManager {

    private static final EventManager instance = new EventManager();

    private final SparseArray<CopyOnWriteArrayList<EventListener>> listeners = new SparseArray<>();

    public static EventManager ins() {
        return instance;
    }

    public synchronized void registerListener(int what, EventListener listener) {
        CopyOnWriteArrayList<EventListener> list = listeners.get(what);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(what, list);
        }
        list.addIfAbsent(listener);
    }

    public synchronized void removeListener(int what, EventListener listener) {
        CopyOnWriteArrayList<EventListener> list = listeners.get(what);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void sendEvent(int what, int arg1, int arg2, Object obj) {
        CopyOnWriteArrayList<EventListener> list;
        synchronized (this) {
            list = listeners.get(what);
        }
        if (list != null) {
            for (EventListener listener : list) {
                listener.handleMessage(what, arg1, arg2, obj);
            }
        }
    }
}
