/*
 * Enumerates broadcast types with integer codes from value(); UNKNOWN is -1 and no constant uses
 * 1.
 */
package com.letv.adlib.client;

@SuppressWarnings("unused")
public enum BroadcastType {
	
	UNKNOWN(-1),
	CNTV(0),
	CIBN(2),
	WASU(3),
	GENERAL(4);
	
	private int _value;
	
	
	private BroadcastType(int val){
		this._value = val;
	}
	
	
	public int value(){
		return _value;
	}

}
