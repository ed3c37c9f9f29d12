/*
 * Plain data holder for one order, with package-private fields that OrderAdapter reads directly;
 * it has no behaviour.
 */
package selnotia.basic;

public final class OrderItem{      //用来包装订单
    String orderId;
    String phone;           //电话
    String userName;
    String address;         //地址
    boolean accepted;
    boolean rejected;
    String price;           //价格
    String itemName;        //订单标题
    /**
     * Seconds; OrderAdapter multiplies by 1000 before formatting.
     */
    long time;              //保存时间

    String shopId;
}
