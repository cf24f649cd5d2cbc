/*
 * Holds one account balance entry: a type code, the text to display and the type's name. The
 * balance is display text, not a number, so it cannot be summed without parsing.
 */
package com.letv.epg.pojo;

import java.io.Serializable;

/**
 * 账户余额
 */
public class Balance implements Serializable {

	private String balanceType;	// 余额类型：12A 现金，12B 乐点
	private String balance;	// 余额显示文字
	private String balanceTypeName;	// 类型名称

	public String getBalanceType() {
		return balanceType;
	}

	public void setBalanceType(String balanceType) {
		this.balanceType = balanceType;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getBalanceTypeName() {
		return balanceTypeName;
	}

	public void setBalanceTypeName(String balanceTypeName) {
		this.balanceTypeName = balanceTypeName;
	}
}
