/*
 * Bitmap-load callback that stores a loaded avatar on a MemberItem, or clears it when loading
 * failed, then posts a KindImageRefreshRunnable to the activity's handler to redraw the member
 * list.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import selnotia.image.BitmapCallback;
import selnotia.pindao.MemberItem;

public final class KindImageCallback implements BitmapCallback {
        final LbbsMainActivity activity;
        MemberItem member = null;

        public KindImageCallback(LbbsMainActivity activity, MemberItem member) {
            this.activity = activity;
            this.member = member;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap) {
            // Without a member nothing is stored and no refresh is posted.
            if (member == null) {
                return;
            }

            if (bitmap == null) {
                member.avatarDrawable = null;
            } else {
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                member.avatarDrawable = bd;
            }

            activity.handler.post(new KindImageRefreshRunnable(this));
        }

    }
