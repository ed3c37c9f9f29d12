package selnotia.tcp;

import android.util.Log;

final class ConnectThread extends Thread {
    final SelnotiaMsgService service;
    
    ConnectThread(SelnotiaMsgService service) {
        this.service = service;
    }
    
    @Override
    public final void run() {
        Log.d(SelnotiaMsgService.TAG, "ConectSocketInitThread-run");
        // Calls connect() every 5 seconds until interrupted. While connected, connect() returns without
        // building a socket.
        while (true) {
            service.connect();
            try {
                Thread.sleep(5000);
            } catch (Exception e) {
                Log.d(SelnotiaMsgService.TAG, "" + e.getLocalizedMessage());
                return;
            }
        }
    }
}
