/*
 * Enumerates initialization modes, each mapped to an integer code through value(), with UNKNOWN as
 * -1.
 */
package com.letv.adlib.client;

@SuppressWarnings("unused")
public enum ArkInitMode {
	
	UNKNOWN(-1),
	REMOTE(0),
	LOCAL(1),
	FIXED(2),
	
	;
	
	private int _value;

	private ArkInitMode(int val){
		this._value = val;
	}
	
	public int value(){
		return _value;
	}
	
}
