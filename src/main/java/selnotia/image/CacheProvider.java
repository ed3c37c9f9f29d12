/*
 * Implemented by a Context that hands out caches by width and height and accepts registration of
 * ImageCache instances built with it.
 */
package selnotia.image;

public interface CacheProvider{
    public ImageCache getCache(int width,int height);
    public boolean registerCache(ImageCache cache);
}
