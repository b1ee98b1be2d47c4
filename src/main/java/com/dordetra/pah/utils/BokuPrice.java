package com.dordetra.pah.utils;

/**
 * The unlock price that the Boku price server gives: its currency, its amount and the text shown.
 */
public class BokuPrice {
	private String _currency;
	private String _price;
	private String _display;

	public static BokuPrice makeBokuPrice(String currency, String price, String display) {
		BokuPrice bokuPrice = new BokuPrice();
		bokuPrice._currency = currency;
		bokuPrice._price = price;
		bokuPrice._display = display;
		return bokuPrice;
	}

	public String getCurrency() {
		return _currency;
	}

	public String getPrice() {
		return _price;
	}

	public String getDisplay() {
		return _display;
	}
}
