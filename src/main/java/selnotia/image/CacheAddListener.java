/*
 * Implemented by a Context that wants each ImageCache built with it handed to it from the
 * ImageCache constructors.
 */
package selnotia.image;

public interface CacheAddListener{
    public void onCacheAdded(ImageCache cache);
}
