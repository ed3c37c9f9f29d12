/*
 * Handler that reports download progress for UpdateAppPopWin by message code. Codes 0 and 1 show
 * fixed toasts; 2 opens the finished file for install; 3 shows the message's "msg" text. Any other
 * code is ignored.
 */
package selnotia.widget;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

final class UpdateDownloadHandler extends Handler {

    final UpdateAppPopWin popWin;

    UpdateDownloadHandler(UpdateAppPopWin popWin) {
        this.popWin = popWin;
    }

    @Override
    public final void handleMessage(Message message) {
        // The codes map to logged states: 0 undown, 1 downing, 2 finished, 3 failed.
        switch (message.what) {
            case 0:
                Log.d(UpdateAppPopWin.TAG, "AppFileDownUtils-undown:");
                Toast.makeText(popWin.context,
                        "\u672A\u77E5\u9519\u8BEF\u5BFC\u81F4\u4E0B\u8F7D\u66F4\u65B0\u5931\u8D25\uFF01", Toast.LENGTH_SHORT).show();
                break;

            case 1:
                Log.d(UpdateAppPopWin.TAG, "AppFileDownUtils-downing!");
                Toast.makeText(popWin.context,
                        "\u6B63\u5728\u540E\u53F0\u4E0B\u8F7D\u66F4\u65B0...", Toast.LENGTH_SHORT).show();
                break;

            case 2:
                Log.d(UpdateAppPopWin.TAG, "AppFileDownUtils-down finish!");
                // Concatenating with "" turns a missing file_url into the path "null" rather than
                // throwing.
                Uri uri = Uri.fromFile(new File("" + message.getData().get(
                        "file_url")));
                // Viewing the file with the package archive MIME type hands it to the system
                // installer.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri,
                        "application/vnd.android.package-archive");
                popWin.context.startActivity(intent);
                break;

            case 3:
                Log.d(UpdateAppPopWin.TAG, "AppFileDownUtils-down failed!");
                // A missing msg shows the text "null".
                Toast.makeText(popWin.context,
                        "" + message.getData().get("msg"), Toast.LENGTH_SHORT)
                        .show();
                break;

            default:
                break;
        }
    }
}
