package selnotia.circle;

// 重置查询状态后重新获取数据
final class MyCardReloadTask implements Runnable {
    final MyCardActivity activity;

    MyCardReloadTask(MyCardActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        // queryStarted is reset before onQueryResult, so that call starts from a cleared flag.
        activity.queryStarted = false;
        activity.onQueryResult();
    }
}
