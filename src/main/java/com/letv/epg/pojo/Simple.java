/*
 * Holds one row of a payment list: a name and type, five generic text columns, and optional links
 * to a parameter object, a balance and a product. Which columns are filled depends on the caller;
 * the class only stores what it is given.
 */
package com.letv.epg.pojo;

import java.io.Serializable;

/**
 * 支付列表的一行
 */
public class Simple implements Serializable {

	private String name;	// 名称
	private String type;	// 类型
	/**
	 * The five columns have no fixed meaning here; each list decides what it shows in them.
	 */
	private String column1;
	private String column2;
	private String column3;
	private String column4;
	private String column5;
	/**
	 * param is typed Object, so a reader must test its class with instanceof before casting.
	 */
	private Object param;	// PlayParam 或另一个 Simple
	private Balance balance;	// 余额
	private Product product;	// 产品

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getColumn1() {
		return column1;
	}

	public void setColumn1(String column1) {
		this.column1 = column1;
	}

	public String getColumn2() {
		return column2;
	}

	public void setColumn2(String column2) {
		this.column2 = column2;
	}

	public String getColumn3() {
		return column3;
	}

	public void setColumn3(String column3) {
		this.column3 = column3;
	}

	public String getColumn4() {
		return column4;
	}

	public void setColumn4(String column4) {
		this.column4 = column4;
	}

	public String getColumn5() {
		return column5;
	}

	public void setColumn5(String column5) {
		this.column5 = column5;
	}

	public Object getParam() {
		return param;
	}

	public void setParam(Object param) {
		this.param = param;
	}

	public Balance getBalance() {
		return balance;
	}

	public void setBalance(Balance balance) {
		this.balance = balance;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}
}
