/*
 * Enumerates client app kinds, each carrying a short string code returned by value(), for use
 * where a text form of the app is needed.
 */
package com.letv.adlib.apps.types;

@SuppressWarnings("unused")
public enum LetvAppsType {
    	 LETV_VIDEO("letvVideo"),
	
    /*
    Add keys here if there's new apps
     */
    DAKA("daKa"),
    TV("tv"),
    LETV_SPORT("letvSport"),
    BAIDU_SDK("baidu"),
    QIHU_SDK("qihu"),
	LIVING("living");
    private String _value;


    LetvAppsType(String val) {
        this._value = val;
    }


    public String value() {
        return _value;
    }

}
