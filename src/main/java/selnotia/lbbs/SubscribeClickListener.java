/*
 * Toggles a channel subscription from a news row's add button. It builds a PindaoItem and its
 * JSON, removes or adds the item through the adapter's pindaoManager, then either redraws and
 * saves the list or shows a failure toast.
 */
package selnotia.lbbs;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import selnotia.pindao.PindaoInfoParser;
import selnotia.pindao.PindaoItem;

final class SubscribeClickListener implements View.OnClickListener {
	final BbsNewsAdapter adapter;
	final NewsItem item;

	SubscribeClickListener(BbsNewsAdapter ownerAdapter,NewsItem i) {
		adapter = ownerAdapter;
		item = i;
	}

    public final void onClick(View v) {
        boolean result = true;

        PindaoItem pit = new PindaoItem();
        pit.pindaoId = item.id;
        pit.imageId = item.subtitle;
        pit.kind = "huashuo_pd";
        pit.title = item.title;
        pit.json = PindaoInfoParser.toJsonObject(pit);
        // Subscribed items whose kind counts as a common function are refused with a toast before
        // any change is made.
        if (PindaoInfoParser.isCommFuncKind(pit.kind) && item.subscribed == true) {
            Toast.makeText(adapter.context, "暂不支持删除常用功能！", Toast.LENGTH_SHORT).show();
            return;
        }

        // When operating is already true, the click is dropped. The flag is set and cleared within
        // this one call.
        if (!adapter.operating) { //prevent concurrence-operation.
            adapter.operating = true;

            // subscribed ends up matching the outcome. A successful removal clears it, and a
            // failed removal leaves it true. A successful add sets it, and a failed add leaves it
            // false.
            if (item.subscribed == true) {
                result = adapter.pindaoManager.removePindao(pit);
                if (result == true) {
                    item.subscribed = false;
                } else {
                    item.subscribed = true;
                }
            } else {
                result = adapter.pindaoManager.addPindao(pit);
                if (result == true) {
                    item.subscribed = true;
                } else {
                    item.subscribed = false;
                }
            }

            // On success the row is redrawn with the new button, and setPindaoList(null) saves the
            // list; its result is only logged.
            if ( result ) {
                adapter.notifyDataSetChanged();
                result = adapter.pindaoManager.setPindaoList(null);
                Log.d(adapter.logTag,"force save pindaoList:"+result+" list-size:"+
                        adapter.pindaoManager.getPindaoList().size());
            } else {
                Log.d(adapter.logTag,"op-failed!");
                Toast.makeText(adapter.context, "操作失败!",
                Toast.LENGTH_SHORT).show();

            }

            adapter.operating = false;
        }
	}
}
