/*
 * Declares a public interface with no methods.
 */
package selnotia.widget;

public interface ShopInfoCallback {
}
