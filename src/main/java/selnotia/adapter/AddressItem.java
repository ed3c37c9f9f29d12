package selnotia.adapter;

/**
 * One consignee address of the user, and whether it is the one chosen last.
 */
public final class AddressItem {
	private String addrId = null;
	private String name = null;
	private String phone = null;
	private String address = null;
	private boolean selected = false;

	public final String getAddrId() {
		return addrId;
	}

	public final void setAddrId(String addrId) {
		this.addrId = addrId;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final void markSelected() {
		this.selected = true;
	}

	public final boolean isSelected() {
		return selected;
	}
}
