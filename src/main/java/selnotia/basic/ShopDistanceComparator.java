/*
 * Orders POI items by ascending distance; for example, 120 comes before 350 because 120 - 350 is
 * negative.
 */
package selnotia.basic;

import java.util.Comparator;

import selnotia.poi.PoiItem;

final class ShopDistanceComparator implements Comparator {
	
	ShopDistanceComparator(final BDShopsActivity shopsActivity) {
		this.activity = shopsActivity;
	}

    final BDShopsActivity activity;
    
    @Override
    public final int compare(final Object first, final Object second) {
    	return ((PoiItem)first).getDistance() - ((PoiItem)second).getDistance();
    }
}
