/*
 * Numbers the tracking DSP sources and resolves one from a DSP id string.
 */
package com.letv.adlib.model.ad.vast;

import android.text.TextUtils;

public enum TrackingDSPType {
	//0
	UNKNOWN(0),
	//1
	ARK(1),
	//2
	thirdParty(2);
	
	
	private int _value;
	TrackingDSPType(int value) {
		this._value = value;
	}
	public int value() {
		return _value;
	}
	
	public static TrackingDSPType getTrackingDSPType(String dspId) {
		TrackingDSPType retType = TrackingDSPType.UNKNOWN;
		// Only "1", once trimmed, gives ARK. Null, empty or other ids, such as "2", give UNKNOWN,
		// and this method never returns thirdParty.
		if(!TextUtils.isEmpty(dspId)&&dspId.trim().equals("1"))
			retType = TrackingDSPType.ARK;
		
		return retType;
	}
}
