// Stand-in for the com.net.android.widget dialogs (an outside widget library of unknown origin, not served by a
// registry): a dialog to draw on with a finger; "确定" uploads the picture through the app's own image upload
// (comm_up_img_url) and hands the image id it gets back to the listener on the main thread, "取消" hands back a failure.
package com.net.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

import selnotia.db.SelnotiaDbHelper;
import selnotia.huashuo.R;
import selnotia.net.AsyncHttpClient;
import selnotia.net.HttpUtil;
import selnotia.net.JsonCallback;

abstract class DrawUploadDialog extends Dialog {
    private final Pad pad;

    DrawUploadDialog(Context context) {
        super(context);
        pad = new Pad(context);
        Button ok = new Button(context), cancel = new Button(context);
        ok.setText("确定");
        cancel.setText("取消");
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(ok);
        buttons.addView(cancel);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons);
        setContentView(root);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { upload(); }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                result(false, null);
            }
        });
    }

    abstract void result(boolean ok, String imgId);

    final void upload() {
        try {
            Bitmap bmp = Bitmap.createBitmap(Math.max(1, pad.getWidth()), Math.max(1, pad.getHeight()), Bitmap.Config.ARGB_8888);
            pad.draw(new Canvas(bmp));
            File file = File.createTempFile("tuya", ".png", getContext().getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            String url = new HttpUtil(getContext()).buildUrl(R.string.comm_up_img_url);
            new AsyncHttpClient(new SelnotiaDbHelper(getContext())).uploadFile(url, "tuya.png", file, new JsonCallback() {
                public void onResult(final JSONObject rsp) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            dismiss();
                            String id = rsp == null ? null : rsp.optString("img_id", null);
                            result(rsp != null && rsp.optBoolean("ret") && id != null, id);
                        }
                    });
                }
            }, "img_fmt", "png");
        } catch (Exception e) {
            dismiss();
            result(false, e.getMessage());
        }
    }

    /** The drawing surface: white, with the finger's strokes in black. */
    static final class Pad extends View {
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Pad(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_DOWN) path.moveTo(e.getX(), e.getY());
            else path.lineTo(e.getX(), e.getY());
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }
}
