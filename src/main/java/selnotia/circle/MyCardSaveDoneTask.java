/*
 * Clears the saving flag before calling onSaveResult, so that handler sees the save as finished.
 */
package selnotia.circle;

// 数据刷新
final class MyCardSaveDoneTask implements Runnable {
    final MyCardSaveCallback callback;

    MyCardSaveDoneTask(MyCardSaveCallback c) {
        callback = c;
    }

    @Override
    public void run() {
        callback.activity.saving = false;
        callback.activity.onSaveResult();
    }
}
