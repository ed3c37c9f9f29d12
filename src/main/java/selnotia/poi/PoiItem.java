package selnotia.poi;

/**
 * One place found by the map search: name, address, phone, distance from the user in metres,
 * and its position.
 */
public final class PoiItem {
	private String name = null;
	private String address = null;
	private String phone = null;
	private int distance = 0;
	private double lng = 0;
	private double lat = 0;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final int getDistance() {
		return distance;
	}

	public final void setDistance(int distance) {
		this.distance = distance;
	}

	public final void setLocation(double lng, double lat) {
		this.lng = lng;
		this.lat = lat;
	}

	public final double getLng() {
		return lng;
	}

	public final double getLat() {
		return lat;
	}
}
