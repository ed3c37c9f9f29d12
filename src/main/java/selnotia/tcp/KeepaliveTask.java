/*
 * Timer task whose every run sends the service's keepalive packet through sendKeepalive, on the
 * schedule set in the service's onCreate.
 */
package selnotia.tcp;

import android.util.Log;

import java.util.TimerTask;

final class KeepaliveTask extends TimerTask {
    final SelnotiaMsgService service;
    
    KeepaliveTask(SelnotiaMsgService service) {
        this.service = service;
    }
    
    @Override
    public final void run() {
        Log.d(SelnotiaMsgService.TAG, "KeepaliveTimerTask-run");
        service.sendKeepalive();// 调用发送心跳包的方法
    }
}
