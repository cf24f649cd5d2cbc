/*
 * Enumerates device models and generic device classes, each tied to a lowercase string code
 * returned by value(). Codes are unique, and ordinal() and values() follow declaration order.
 */
package com.letv.adlib.devices.types;

@SuppressWarnings("unused")
public enum DeviceType {
	MAX70("max70"),
    X60("x60"),
    X55Air("x55air"),
    X50Air("x50air"),
    X40Air("x40air"),
    S50Air("s50air"),
    S40Air("s40air"),
    S50("s50"),
    S40("s40"),
    GS39("gs39"),
    LETV("letv"),
    LETV_TV("letv-tv"),
    LETV_BOX("letv-box"),
    TV("tv"),
    NewC1S("newc1s"),
    T1S("t1s"),
    C2("c2"),
    C1B("c1b"),
    C1A("c1a"),
    C1S("c1s"),
    C1("c1"),
    MOBILE("mobile");

    private String _value;

    private DeviceType(String val){
        this._value = val;
    }

    public String value(){
        return _value;
    }
}
