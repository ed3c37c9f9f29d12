/*
 * Data for one user row; both drawables start null, and a set avatar is drawn before
 * defaultAvatar.
 */
package selnotia.sns;

import android.graphics.drawable.Drawable;

public final class UserInfo2 {
    public Drawable avatar;
    public Drawable defaultAvatar;
    public String name;
    public String txId;
    public String uid;

    public UserInfo2() {
        avatar = null;
        defaultAvatar = null;
    }
}
