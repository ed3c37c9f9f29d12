/*
 * Holds one shop row for the list: id, code, name, distance, notice, extra info, address, image
 * URL, liked flag and a loaded logo drawable. All of these are set and read through plain
 * accessors.
 */
package selnotia.basic;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public final class ShopItem implements Serializable {
    private String shopId;
    /**
     * Set by ShopItemLogoCallback once the image has loaded; it stays null until then.
     */
    private Drawable logo;
    private String name;
    private String distance;
    private String notice;
    private String etcInfo;
    /**
     * imageUrl, address and liked are public and also have accessors, so a direct write and a
     * setter change the same state.
     */
    public String imageUrl = null;
    public String address = null;

    /**
     * Drives the like icon in ShopItemAdapter: true shows it and false hides it.
     */
    public boolean liked = false;
    /**
     * shopCode is package-private. Code outside selnotia.basic must use the accessors.
     */
    String shopCode = null;

    public final String getShopId() {
        return this.shopId;
    }

    public final void setLogo(Drawable drawable) {
        this.logo = drawable;
    }

    public final void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public final void setLiked(boolean liked) {
        this.liked = liked;
    }

    public final Drawable getLogo() {
        return this.logo;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final void setDistance(String distance) {
        this.distance = distance;
    }

    public final String getDistance() {
        return this.distance;
    }

    public final void setNotice(String notice) {
        this.notice = notice;
    }

    public final String getNotice() {
        return this.notice;
    }

    public final void setEtcInfo(String etcInfo) {
        this.etcInfo = etcInfo;
    }

    public final String getEtcInfo() {
        return this.etcInfo;
    }

    public final void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public final String getShopCode() {
        return this.shopCode;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getAddress() {
        return this.address;
    }

    /**
     * ShopItemAdapter reads the liked flag through this getter when it picks the icon's
     * visibility.
     */
    public final boolean getLiked() {
        return this.liked;
    }
}
