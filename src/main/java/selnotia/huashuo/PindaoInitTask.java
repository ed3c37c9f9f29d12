package selnotia.huashuo;

import selnotia.pindao.PindaoListManager;

final class PindaoInitTask implements Runnable {
    final HuashuoViewActivity activity;

    PindaoInitTask(HuashuoViewActivity ma) {

        activity = ma;
    }

    @Override
    public final void run() {
        activity.dialogHelper.dismissDialog();

        // cachedHolder is static and replaced on every run; PindaoInitCallback reads it, so it
        // must be set before the request.
        HuashuoViewActivity.cachedHolder = new PindaoListManager(activity);
        String signIn = activity.configStore.getValue("net-tjpd-inited");

        // the recommended channels are fetched from the network only once
        if (signIn == null) {
            HuashuoViewActivity.cachedHolder.requestTjPindaoList(new PindaoInitCallback(this));
        }
    }
}
