/*
 * A plain record for one order line, with every field stored as text.
 */
package selnotia.basic;

public final class OrderInfo {
    String id;
    String name;
    String price;
    String count;
    String unit;
}
