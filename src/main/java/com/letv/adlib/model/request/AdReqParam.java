/*
 * Holds the fields of one ad request and turns them into the request URL in toString, which
 * appends each set field as a query pair after apiEndpoint. A non-empty cis takes the place of ct.
 * cuid is padded or cut to 32 characters. A Unix-seconds timestamp t is always added.
 * simpreReqParmas and its clientInfo must be set before toString runs, because both are read
 * without a null check.
 */
package com.letv.adlib.model.request;

import android.content.Context;
import android.text.TextUtils;

import com.letv.adlib.model.ad.types.CuePointType;
import com.letv.adlib.model.ad.types.PolicyType;
import com.letv.adlib.model.ad.types.ResourceType;
import com.letv.adlib.model.utils.AdReqUrlUtil;

public class AdReqParam {
    public String apiEndpoint = "http://ark.adserver.example/s?"; /////////// default
    public String ark;
    public String cis;
    public String v;
    public String cuid;
    public String vid;
    public ResourceType res;
    public PolicyType n;
    public CuePointType ct;
    public boolean isSaveData = false;
    public Context appContext;
    public SimpleAdReqParams simpreReqParmas;
    /**
     * 是否需要支持多次前贴片广告
     */
    public boolean needMultiPreroll = true;

    public AdReqParam() {

    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // ark
        if (this.ark != null)
            sb.append("ark=" + this.ark);

        // cis
        if (!TextUtils.isEmpty(cis))
            sb.append("&cis=" + this.cis);
        else {
            // ct is sent only when cis is empty, so a request never carries both.
            if (this.ct != null)
                sb.append("&ct=" + this.ct.value());
        }

        if (n != null)
            sb.append("&n=" + n.value());

        if (this.res != null) {
            sb.append("&res=" + this.res.value());
        }

        if (this.v != null) {
            sb.append("&v=" + this.v);
        }
        // The normalised value is written back into the cuid field, so later calls see it. For
        // example, a 30-character cuid gets two '0' characters appended, and a 40-character one
        // keeps only its first 32.
        if (this.cuid != null) {
            // cuid 补零或截断到 32 位
            int cuidStrLen = this.cuid.length();
            String tmpStr = "00000000000000000000000000000000";
            if (cuidStrLen < 32) {
                this.cuid = cuid + tmpStr.substring(0, 32 - cuidStrLen);
            } else {
                this.cuid = this.cuid.substring(0, 32);
            }
            sb.append("&cuid=" + this.cuid);
        }

        if (this.vid != null) {
            sb.append("&vid=" + this.vid);

        }
        // Only a client with a stream URL gets the derived stream id and the fixed b=2 pair.
        if (simpreReqParmas.clientInfo.streamURL != null) {
            sb.append("&sid=" + AdReqUrlUtil.getStreamId(simpreReqParmas.clientInfo));

            sb.append("&b=2");
        }
        // The timestamp is in whole seconds, so two calls within the same second produce the same
        // t.
        sb.append("&t=").append(System.currentTimeMillis() / 1000);

        // The '?' is added to the apiEndpoint field itself, so the change stays on the object for
        // later calls.
        if (apiEndpoint.indexOf("?") < 0) {
            apiEndpoint += "?";
        }

        // 去掉开头多余的 &
        if (sb.indexOf("&") == 0) {
            // This is needed when ark is null, since every other pair is written with a leading
            // '&'.
            sb.delete(0, 1);
        }
        return apiEndpoint + sb.toString();
    }
}
