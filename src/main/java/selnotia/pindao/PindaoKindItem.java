/*
 * Icon and title for one kind row shown by PindaoKindAdapter.
 */
package selnotia.pindao;

import android.graphics.drawable.Drawable;

public final class PindaoKindItem{
	public Drawable icon;
    public String title;
}
