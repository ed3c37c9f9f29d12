/*
 * Builds a ShopInfoLayout for one shop and starts loading its info in the constructor, so the data
 * can arrive before show is called. show wraps the layout in a dialog with a confirm button and a
 * cancel button. Tapping the layout or the confirm button calls openShopService, which starts
 * ShopServiceActivity with the shop id and name.
 */
package selnotia.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;

import selnotia.basic.ShopServiceActivity;
import selnotia.util.ScreenUtil;
import selnotia.huashuo.R;

public final class ShopInfoPopWin {

    /**
     * id and title are kept for openShopService.
     */
    public ShopInfoPopWin(Context con, String id, String title) {
        TAG = "ShopInfoPopWin-TAG";
        layout = null;
        context = null;
        shopId = null;
        shopName = null;
        popup = null;
        context = con;
        layout = new ShopInfoLayout(con);
        shopId = id;
        shopName = title;
        // The load starts here, before the layout is in any dialog.
        layout.loadShopInfo(id);
        // 5 dip padding on every side, converted to pixels for this screen.
        int padding = ScreenUtil.dipToPx(con, 5D);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundResource(R.drawable.white);
        layout.setOnClickListener(new ShopInfoPopWinClickListener(this));
    }

    /**
     * Each call builds a new dialog around the same layout instance.
     */
    public final void show() {
        MyAlertDialog popup = MyAlertDialog.create(context);
        popup.setTitleText(context.getString(R.string.preview_tips));
        popup.setDialogView(layout);
        // The confirm listener opens the shop and dismisses; the cancel listener only dismisses.
        popup.setButton("\u67E5\u770B", 1, new PopWinConfirmListener(this, popup))
             .setButton("\u53D6\u6D88", 4, new PopWinCancelListener(this, popup));
        popup.show();
    }

    /**
     * Shared by the layout click and the confirm button.
     */
    final void openShopService() {
        Intent intent = new Intent(context, ShopServiceActivity.class);
        intent.putExtra("shop_id", shopId);
        intent.putExtra("shop_name", shopName);
        context.startActivity(intent);
    }

    public String TAG;
    ShopInfoLayout layout;
    Context context;
    String shopId;
    String shopName;
    PopupWindow popup;
}
