package selnotia.huashuo;

import selnotia.pindao.PindaoListManager;

final class PindaoInitTask implements Runnable {
    final HuashuoViewActivity activity;

    PindaoInitTask(HuashuoViewActivity ma) {

        activity = ma;
    }

    @Override
    public final void run() {
        activity.httpUtil.updateServerPath();

        // pindaoListManager is static and replaced on every run; PindaoInitCallback reads it, so it
        // must be set before the request.
        HuashuoViewActivity.pindaoListManager = new PindaoListManager(activity);
        String tjpdInited = activity.configStore.getSystemInfoValue("net-tjpd-inited");

        // the recommended channels are fetched from the network only once
        if (tjpdInited == null) {
            HuashuoViewActivity.pindaoListManager.requestTjPindaoList(new PindaoInitCallback(this));
        }
    }
}
