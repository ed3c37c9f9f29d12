package selnotia.basic;

final class ShopInfoCallThread extends Thread {
    final ShopInfoActivity activity;

    ShopInfoCallThread(ShopInfoActivity shopInfoActivity) {
        this.activity = shopInfoActivity;
    }

    public final void run() {
        // up to three attempts until the call log is sent
        int i = 0;
        // sendInPhoneLog is evaluated before the bound check, so if every send fails it runs four
        // times.
        while (!this.activity.sendInPhoneLog() && i < 3) {
            i++;
        }
    }
}
