/*
 * Starts application-wide setup. init registers one InkeReceiver for call, connectivity and audio
 * broadcasts, then starts a background thread that checks whether the client version changed,
 * queues a service-info load on the main-thread handler, reads device info and starts the
 * connection manager. The instance is a lazily created synchronized singleton, and
 * clientVersionChanged is a public static flag set by that check.
 */
package com.syvirio.yuemao.mechanism.config;

import android.content.IntentFilter;

import com.syvirio.yuemao.InKeApplication;
import com.syvirio.yuemao.common.util.DeviceUtils;
import com.quavatro.ingkee.common.channel.ChannelManager;
import com.quavatro.ingkee.common.connection.ConnectionManager;
import com.quavatro.ingkee.common.serviceinfo.cache.PreferenceHelper;
import com.quavatro.ingkee.common.task.MainThreadTask;
import com.quavatro.ingkee.device.info.PhoneInfoConfig;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

public class ConfigManager {
  private static ConfigManager instance = null;
  
  public static synchronized ConfigManager getInstance()
  {
    if (instance == null) instance = new ConfigManager();
    return instance;
  }
  
  public void init() {
    // Registration happens on the calling thread before the worker starts, so broadcasts are
    // received even while setup is still running.
    registerReceiver();
    Thread thread = new Thread(new InitRunnable(), "sInitThread");
    thread.setPriority(Thread.MAX_PRIORITY);
    thread.start();
  }
  
  private class InitRunnable implements Runnable {
    private InitRunnable() {}
    
    public void run() {
      // The version check runs first. The service-info load is queued on the main-thread handler
      // and runs independently of the device-info and connection steps that follow on this worker
      // thread.
      ConfigManager.this.checkClientVersion();
      MainThreadTask.handler.post(new Runnable()
      {
        public void run()
        {
          ConfigManager.this.loadServiceInfo();
        }
      });
      PhoneInfoConfig.deviceInfo = DeviceUtils.readDeviceInfo();
      DeviceUtils.initDeviceInfo();
      ConnectionManager.getInstance().init(2);
    }
  }
  
  /**
   * The two loaders differ only in the flag passed to loadServiceInfo and the label given to
   * DefaultSubscriber.
   */
  public void loadServiceInfoWithLogin()
  {
    com.syvirio.yuemao.mechanism.serviceinfo.ServiceInfoManager.getInstance().getServiceInfo(true).subscribe(new DefaultSubscriber("InKeRT loadServiceInfoWithLogin()"));
  }
  
  public void loadServiceInfo()
  {
    com.syvirio.yuemao.mechanism.serviceinfo.ServiceInfoManager.getInstance().getServiceInfo(false).subscribe(new DefaultSubscriber("InKeRT loadServiceInfo()"));
  }
  
  public static long lastCheckTime = 0L;
  private InkeReceiver receiver;
  public static boolean clientVersionChanged = false;
  
  private void checkClientVersion()
  {
    // A missing key yields "none", so on a first run the stored value never equals the current
    // version. The flag is then set, and the current version is saved and committed.
    String clientVersion = PreferenceHelper.getInstance().getString("app_client_version", "none");
    if (!clientVersion.equals(ChannelManager.clientVersion)) {
      clientVersionChanged = true;
      PreferenceHelper.getInstance().putString("app_client_version", ChannelManager.clientVersion);
      PreferenceHelper.getInstance().commit();
    }
  }
  
  private void registerReceiver()
  {
    // The null check makes repeated init calls register only one receiver.
    if (this.receiver == null) {
      IntentFilter filter = new IntentFilter("android.intent.action.NEW_OUTGOING_CALL");

      filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
      filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
      filter.addAction("android.media.AUDIO_BECOMING_NOISY");
      filter.addAction("android.intent.action.ACTION_SHUTDOWN");
      filter.addAction("android.intent.action.PHONE_STATE");
      filter.addAction("android.intent.action.HEADSET_PLUG");
      filter.addAction("android.intent.action.HEADSET_PLUG");
      filter.addAction("com.tencent.auth.BROWSER");
      // Integer.MAX_VALUE is the highest filter priority, so this receiver is placed ahead of
      // lower-priority receivers for ordered broadcasts.
      filter.setPriority(Integer.MAX_VALUE);
      this.receiver = new InkeReceiver();
      InKeApplication.getAppContext().registerReceiver(this.receiver, filter);
    }
  }
  
  public void unregisterReceiver() {
    if (this.receiver != null) {
      InKeApplication.getAppContext().unregisterReceiver(this.receiver);
      this.receiver = null;
    }
  }
}
