package selnotia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import java.io.InputStream;

public final class BitmapUtils {

	/** CROP: centre-crop to exactly w x h; FIT: a copy scaled down to fit inside w x h, keeping the aspect. Null stays null. */
	public static Bitmap scaleBitmap(Bitmap src, int w, int h, ScaleMode mode) {
		if (src == null || w <= 0 || h <= 0) {
			return src;
		}
		int sw = src.getWidth(), sh = src.getHeight();
		if (mode == ScaleMode.CROP) {
			float scale = Math.max((float) w / sw, (float) h / sh);
			int cw = Math.min(sw, Math.round(w / scale)), ch = Math.min(sh, Math.round(h / scale));
			Bitmap cut = Bitmap.createBitmap(src, (sw - cw) / 2, (sh - ch) / 2, Math.max(cw, 1), Math.max(ch, 1));
			return Bitmap.createScaledBitmap(cut, w, h, true);
		}
		float scale = Math.min((float) w / sw, (float) h / sh);
		if (scale >= 1f) {
			return src.copy(src.getConfig(), true);
		}
		return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(sw * scale)), Math.max(1, Math.round(sh * scale)), true);
	}

	/** Decodes a content or file Uri, sampled down to about w x h; null when it can't be read. */
	public static Bitmap decodeSampledBitmap(Context context, Uri uri, int w, int h, ScaleMode mode) {
		if (context == null || uri == null) {
			return null;
		}
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			int sample = 1;
			while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
				sample *= 2;
			}
			if (mode == ScaleMode.FIT) {
				while (opts.outWidth / sample > w * 2 || opts.outHeight / sample > h * 2) {
					sample *= 2;
				}
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bmp = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			return bmp;
		} catch (Exception e) {
			return null;
		}
	}

	/** A copy of the bitmap with its corners rounded to the given radius in pixels; null stays null. */
	public static Bitmap roundCorners(Bitmap src, int radius) {
		if (src == null) {
			return null;
		}
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, rect, rect, paint);
		return out;
	}
}
