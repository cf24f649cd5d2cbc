/*
 * Turns a failed ad request into a logged error: each exception is reduced to a message string,
 * the message is matched against a few fixed substrings to pick a UserLogErrorType, and that type
 * is reported through a new AdStatusManager for the given client info and cue point type. The
 * two-argument entry point takes the cue point type from a RequestArkException or falls back to an
 * empty string. The three-argument overload chooses the message. The private overload classifies
 * it and reports it. The debug manager is shown both the message and the exception.
 */
package com.letv.adlib.model.exceptions;

import android.text.TextUtils;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.managers.status.ad.AdStatusManager;
import com.letv.adlib.model.ad.types.UserLogErrorType;
import com.letv.adlib.model.video.BaseClientInfo;

public class ExceptionHandler {

    /**
     * The substring checks run in a fixed order, so the first match wins. For example, "JSONObject
     * read timed out" becomes ARK_TIMEOUT, not RESOLVE_ERROR. A null or unmatched message falls
     * through to ARK_OTHER_ERROR.
     */
    private static void sendErrorLog(String errMsg, BaseClientInfo baseClientInfo, String cuePointType) {
        if (errMsg == null) {
            errMsg = "";
        }
        UserLogErrorType errType;
        if (errMsg.contains("timed out")) {
            errType = UserLogErrorType.ARK_TIMEOUT;
        } else if (errMsg.contains("JSONObject")) {
            errType = UserLogErrorType.RESOLVE_ERROR;
        } else if (errMsg.contains("paramsError")) {
            errType = UserLogErrorType.PARAMS_ERROR;
        }else if(errMsg.contains("httpError")){
            errType = UserLogErrorType.ARK_HTTP_ERROR;
        } else {
            errType = UserLogErrorType.ARK_OTHER_ERROR;
        }

        // A new status manager is built for each report; no state is kept between calls.
        AdStatusManager adStatusManager = new AdStatusManager(baseClientInfo, cuePointType);
        adStatusManager.OnAcComplete(errType);

        ARKDebugManager.showArkErrorInfo(errMsg);
    }

    public static void sendErrorLog(Exception e, BaseClientInfo clientInfo) {
        if (e instanceof RequestArkException) {
            final RequestArkException arkException = (RequestArkException) e;
            // Both calls resolve to the public Exception overload, because the argument's static
            // type is Exception or a subtype of it.
            sendErrorLog(arkException, clientInfo, arkException.cuePointType);
        } else {
            sendErrorLog(e, clientInfo, "");
        }
    }

    public static void sendErrorLog(Exception e, BaseClientInfo baseClientInfo, String cuePointType) {
        if (e instanceof RequestArkException) {
            final RequestArkException arkException = (RequestArkException) e;
            String msg = arkException.innerExMsg;
            // An empty inner message becomes "", which classifies as ARK_OTHER_ERROR.
            if (!TextUtils.isEmpty(msg)) {
                sendErrorLog(msg, baseClientInfo, cuePointType);
            } else {
                sendErrorLog("", baseClientInfo, cuePointType);
            }
        } else if (e instanceof AdParamsException) {
            // The fixed "paramsError" text makes the private overload pick PARAMS_ERROR whatever
            // the exception says.
            sendErrorLog("paramsError", baseClientInfo, cuePointType);
        } else {
            String msg = e.getMessage();
            if (msg == null)
                msg = "";
            sendErrorLog(msg, baseClientInfo, cuePointType);
        }

        ARKDebugManager.showArkErrorInfo("error info:", e);
    }
}
