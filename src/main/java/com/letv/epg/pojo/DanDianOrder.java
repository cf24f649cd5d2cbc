/*
 * Serializable holder that groups a play parameter, an RsModel and a product for one order; it
 * only stores and returns the three references set on it.
 */
package com.letv.epg.pojo;

import java.io.Serializable;

public class DanDianOrder implements Serializable {

	private PlayParam playParam;
	private RsModel rsModel;
	private Product product;

	public PlayParam getPlayParam() {
		return playParam;
	}

	public void setPlayParam(PlayParam playParam) {
		this.playParam = playParam;
	}

	public RsModel getRsModel() {
		return rsModel;
	}

	public void setRsModel(RsModel rsModel) {
		this.rsModel = rsModel;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

}
