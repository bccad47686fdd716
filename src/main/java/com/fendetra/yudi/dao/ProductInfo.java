/*
 * Plain mutable holder; fields stay null or 0 until set, and the parser fills channel from a
 * chanel element.
 */
package com.fendetra.yudi.dao;

/**
 * Product details read from the product XML by ProductXmlParser.
 */
public class ProductInfo {
	private String product;
	private String channel;
	private int type;

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
