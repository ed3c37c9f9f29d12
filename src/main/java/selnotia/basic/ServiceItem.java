/*
 * Mutable holder for one shop service shown by ServiceAdapter, keeping name, price, count and
 * other values as strings. The adapter and the click listeners parse the count as an integer. The
 * count therefore has to hold digits before a row is bound or clicked, and the empty default fails
 * that parse. The icon is filled in later by ShopServiceIconLoader.
 */
package selnotia.basic;

import android.graphics.drawable.Drawable;

public final class ServiceItem {

	/**
	 * Null until ShopServiceIconLoader supplies a drawable.
	 */
	private Drawable icon;
    private String serviceId;           //服务id
    private String shopName;
    private String name = "";			//服务名称
	private String price = "";			//服务价格
	private String remark = "";         //服务备注
    private String count = "";          //数量
	private String placeholder = null;	//占位符
	/**
	 * Package-private so ServiceAdapter can read it directly; the text "null" is shown as empty
	 * there.
	 */
	String description = null;
	private String unit = "";			//单位
	private String unitPrice = "";		//单价 (raw price)
	
	/**
	 * Public, and passed unchanged to the row's image view as its URL.
	 */
	public String imageUrl = "0";
	
	public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getName() {
        return name;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getPrice() {
        return price;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCount() {
        return count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }
}
