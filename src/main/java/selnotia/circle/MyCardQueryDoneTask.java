package selnotia.circle;

// 重置查询状态后处理查询结果
final class MyCardQueryDoneTask implements Runnable {
    final MyCardActivity activity;

    MyCardQueryDoneTask(MyCardActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        // queryStarted is reset before onQueryResult, so that call starts from a cleared flag.
        activity.queryStarted = false;
        activity.onQueryResult();
    }
}
