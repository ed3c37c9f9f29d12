/*
 * Frees the cached bitmap stored under a key; ImageCache implements it and ViewRefCache calls it
 * when no view still uses that key.
 */
package selnotia.image;

public interface BitmapReleaser{
    public boolean releaseBitmap(String key);
}
