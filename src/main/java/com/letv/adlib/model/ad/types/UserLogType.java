/*
 * Numbers user log events and translates events or tracking names into the action codes "1", "2"
 * and "3" used in user logs.
 */
package com.letv.adlib.model.ad.types;

public enum UserLogType {
	ACSuccess(1),
	ACFail(2),
	AslbSuccess(3),
	AslbFail(4),
	EventStart(5),
	EventEnd(6),
	EventClicked(7),
	TrackError(100);
	
	private int _value;
	UserLogType(int Value) {
		this._value = Value;
	}
	public int value() {
		return _value;
	}
	
	/**
	 * Only the event constants have codes: start gives "1", click gives "2" and end gives "3". All
	 * other constants return null.
	 */
	public String getUserLogAction() {
		String userLogAction = null;
		switch (this._value) {
		case 5:	//EventStart:
			userLogAction = "1";
			break;
		case 6: //EventEnd:
			userLogAction = "3";
			break;
		case 7:	//EventClicked:
			userLogAction = "2";
			break;
		}
		return userLogAction;
	}
	
	/**
	 * Unknown names fall back to Impression in getEnumByName, so "foo" gives "1". Other tracking
	 * kinds, such as EventTracking, give null.
	 */
	public String getUserLogAction(String action) {
		String retVal = null;
		TrackingType trackingType = TrackingType.getEnumByName(action);
		if (null != trackingType) {
			switch (trackingType) {
			//impression (实际展示)
			case Impression:
				retVal = "1";
				break;
			case ClickThrough:
			case ClickTracking:
				retVal = "2";
				break;
			// 结束
			case Complete:
				retVal = "3";
				break;
			default:
				break;
			}
		}
		return retVal;
	}
	
	/**
	 * Returns null for a null or unmatched name.
	 */
	public UserLogType getEnumFromString(String name) {
		UserLogType retValue = null;
		if (null != name) {
			try {
				retValue = UserLogType.valueOf(UserLogType.class, name.trim());
			} catch (IllegalArgumentException e) {
			}
		}
		return retValue;
	}
}
