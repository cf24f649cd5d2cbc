/*
 * Carries one error message string in a package-private field, with plain accessors.
 */
package com.letv.epg.pojo;

public class ReturnBean {

    String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

}
