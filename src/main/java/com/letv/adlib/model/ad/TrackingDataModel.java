/*
 * Plain holder for one tracking report: event type, user-log error type, cue point type, error
 * code, offline flag and DSP.
 */
package com.letv.adlib.model.ad;

import com.letv.adlib.model.ad.types.DSPType;
import com.letv.adlib.model.ad.types.TrackingType;
import com.letv.adlib.model.ad.types.UserLogErrorType;

public class TrackingDataModel {
	public TrackingType trackingType;
	public UserLogErrorType userLogErrorType;
	public String cuePointType;
	public String errorCode;
	/**
	 * The two-argument and no-argument constructors keep these defaults (false, ARK); the longer
	 * constructors overwrite both, even with null.
	 */
	public boolean isOffline = false;
	public DSPType dspType = DSPType.ARK;
	public TrackingDataModel(TrackingType trackingType,UserLogErrorType errorType)
	{
		this.trackingType = trackingType;
		this.userLogErrorType = errorType;
	}
	public TrackingDataModel(TrackingType trackingType,UserLogErrorType errorType,String cuepointType,boolean isOffline,DSPType dspType)
	{
		this.trackingType = trackingType;
		this.userLogErrorType = errorType;
		this.cuePointType = cuepointType;
		this.isOffline = isOffline;
		this.dspType = dspType;
	}
	public TrackingDataModel(TrackingType trackingType,
			UserLogErrorType userLogErrorType, String cuePointType,String errCode, boolean isOffline, DSPType dspType) {

        this.trackingType = trackingType;
        this.userLogErrorType = userLogErrorType;
        this.cuePointType = cuePointType;
        this.errorCode = errCode;
        this.isOffline = isOffline;
        this.dspType = dspType;
	}
    /**
     * Leaves trackingType, userLogErrorType, cuePointType and errorCode null, with only the two
     * field defaults set.
     */
    public TrackingDataModel() {
    }
	
}
