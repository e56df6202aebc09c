/*
 * Holds an address split into full text, street, city, state and zip code, and parses a free-text,
 * comma-separated address into that form. The zip code comes from one of the last two words, the
 * street from the first comma field, and the city and state from the last two comma fields.
 */
package com.ixdavio.common.map;

public class AddressInfo {

	public String _fullAddress = null;
	public String _streetAddress = null;
	public String _city = null;
	public String _state = null;
	public String _zipcode = null;

	public AddressInfo(String fullAddress, String stAddress, String city,
			String state, String zipcode) {
		_fullAddress = fullAddress;
		_streetAddress = stAddress;
		_city = city;
		_state = state;
		_zipcode = zipcode;
	}

	/**
	 * A word counts as a zip code if, once trimmed, it is at least 4 characters long with at least
	 * 2 digits: "62701" and "A1B2" pass, while "NY" and "Main" do not.
	 */
	private static boolean isZipCode(String address) {
		boolean result = false;
		if (address != null) {
			String uAddress = address.trim();
			if (uAddress.length() >= 4) {
				int numCounter = 0;
				for (int i = 0; i < uAddress.length(); i++) {
					char ch = uAddress.charAt(i);
					if (ch >= '0' && ch <= '9')
						numCounter++;
				}
				if (numCounter >= 2)
					result = true;
			}
		}
		return result;
	}

	private static String parseZipCode(String address) {
		String s = null;
		if (address != null && address.length() > 1) {
			// Commas become spaces and the text splits on single spaces, so "Springfield, IL
			// 62701" gives the words "Springfield", "", "IL", "62701".
			String[] parts = address.replace(',', ' ').split(" ");
			if (parts != null && parts.length >= 1) {
				int size = parts.length;
				if (isZipCode(parts[size - 1])) {
					s = parts[size - 1].trim();
				} else if (size > 1 && isZipCode(parts[size - 2])) {
					s = parts[size - 2].trim();
				}
			}
		}
		return s;
	}

	public static AddressInfo parseAddress(String address) {
		AddressInfo info = null;

		String zipcode = parseZipCode(address);

		// Fewer than two comma fields returns null.
		String[] parts = address.split(",");
		if (parts != null && parts.length >= 2) {
			String streetAddress = parts[0].trim();

			address.replace(' ', ',');
			address.replace(",,,,", ",");
			address.replace(",,,", ",");
			parts = address.replace(",,", ",").split(",");

			int size = parts.length;
			if (size >= 2) {
				// "1 Main St, Springfield, IL 62701" gives street "1 Main St", city "Springfield"
				// and state "IL 62701", so the state field still contains the zip code.
				String city = parts[size - 2].trim();
				String state = parts[size - 1].trim();
				// The street must be longer than 2 characters and the city and state longer than
				// 1, otherwise the result is null.
				if (streetAddress.length() > 2 && city.length() > 1
						&& state.length() > 1)
					info = new AddressInfo(address, streetAddress, city, state,
							zipcode);
			}
		}
		return info;
	}
}
