package selnotia.circle;

// 数据刷新
final class MyCardPhotoUpdateTask implements Runnable {
    final MyCardPhotoCallback callback;

    MyCardPhotoUpdateTask(MyCardPhotoCallback c) {
        callback = c;
    }

    @Override
    public void run() {
        // Clears saving first, so onSaveResult already sees the flag as false.
        callback.activity.saving = false;
        callback.activity.onSaveResult();
    }
}
