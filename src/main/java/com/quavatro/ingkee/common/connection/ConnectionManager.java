/*
 * A process-wide singleton. Once init has run, it listens for connectivity broadcasts. On each one
 * it builds a ConnectionInfo from Network's connected flag and type name and passes it to every
 * listener in list order. ConnectionMonitor and DefaultConnectionListener are registered in the
 * constructor, before any notification can happen.
 */
package com.quavatro.ingkee.common.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.quavatro.ingkee.base.utils.ResourceUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听系统的网络变化广播, 把当前的ConnectionInfo通知给各个ConnectionListener.
 */
public class ConnectionManager {

    private static final ConnectionManager instance = new ConnectionManager();

    /**
     * A copy-on-write list, so notifyChanged iterates a snapshot and a change to the list during a
     * notification can't throw ConcurrentModificationException.
     */
    private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<ConnectionListener>();

    private BroadcastReceiver receiver;

    private ConnectionManager() {
        listeners.add(new ConnectionMonitor());
        listeners.add(new DefaultConnectionListener());
    }

    public static ConnectionManager getInstance() {
        return instance;
    }

    /**
     * 开始监听, 并立即通知一次当前状态; 重复调用不会重复注册.
     *
     * @param mode 调用方给出的连接模式
     */
    public synchronized void init(int mode) {
        // receiver also serves as the started flag. Because the method is synchronized, concurrent
        // first calls register the receiver only once.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notifyChanged(context);
            }
        };
        Context context = ResourceUtils.getAppContext();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // This first notification runs on the calling thread. Later ones come from the broadcast
        // receiver.
        notifyChanged(context);
    }

    private void notifyChanged(Context context) {
        // State is read fresh from ConnectivityManager at notify time, not from the broadcast
        // intent's extras.
        ConnectionInfo info = new ConnectionInfo(Network.isConnected(context), Network.getNetType(context));
        for (ConnectionListener listener : listeners) {
            listener.onConnectionChanged(info);
        }
    }
}
