package selnotia.tcp;

import android.util.Log;

final class RecvThread extends Thread {
    final SelnotiaMsgService    service;
    
    RecvThread(SelnotiaMsgService service) {
        this.service = service;
    }
    
    @Override
    public final void run() {
        while (true) {
            Log.d(SelnotiaMsgService.TAG, "RecvPkgThread-run");
            // Loops until interrupted. handlePkg blocks until data arrives or the 10-second read timeout
            // fires, then a 1-second pause follows.
            service.handlePkg();// 处理包
            try {
                Thread.sleep(1 * 1000); // 1秒
                
            } catch (Exception e) {
                Log.d(SelnotiaMsgService.TAG, "" + e.getLocalizedMessage());
                return;
            }
        }
    }
}
