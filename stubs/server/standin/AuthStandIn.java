// Stand-in: Sign-in: terminal auth and user auth; accepts and points every domain at this machine.
package standin;

import java.util.Map;

import org.json.JSONObject;

/**
 * SSO (auth.ott.example/sso/login) accepts any name and password. Terminal auth (auth.ott.example) answers every domain as StandInServer.HOST and the multi-screen server as
 * HOST's name with ThreeScreenStandIn.PORT. User auth ({EpgUrl}/1/android/userAuth.shtml) accepts any MAC,
 * unless userAuthCode is "119"/"122" (not activated: accepted again once an adslName is sent),
 * "4000"/"4001" (Shandong account needed: accepted again once a userName and password are sent) or "1" (refused).
 * The flags of the answers and userAuthCode come from the catalogue's "switches".
 */
public final class AuthStandIn {
	/** ResultCode of the user auth: the switches' userAuthCode, set at start; a test may set it later. */
	public static volatile String userAuthCode = "0";

	private AuthStandIn() {
	}

	static void register() {
		JSONObject switches = EpgStandIn.catalogue().optJSONObject("switches");
		userAuthCode = switches.optString("userAuthCode", userAuthCode);
		EpgStandIn.serve("auth.ott.example", "/epg/TV/getAddressInfo.shtml", ex -> {
			Map<String, String> q = StandInServer.query(ex);
			if (q.getOrDefault("AuthInfo", "").isEmpty() || q.getOrDefault("Terminal", "").isEmpty())
				return new JSONObject().put("ResultCode", "1").put("Description", "参数错误");
			String host = StandInServer.HOST.replaceFirst("^http://", "");
			return new JSONObject().put("ResultCode", "0").put("ResultDomain", StandInServer.HOST).put("EpgNodeId", "1")
					.put("UpgradeServer", StandInServer.HOST).put("LiveServiceDomain", StandInServer.HOST).put("OttServiceDomain", StandInServer.HOST)
					.put("MultiScreenServer", host + ":" + ThreeScreenStandIn.PORT)
					.put("SPECIAL_APK_LOGIN_FLAG", switches.optString("SPECIAL_APK_LOGIN_FLAG", "0")).put("TEST_SEE_6MINUTE_FLAG", switches.optString("TEST_SEE_6MINUTE_FLAG", "1"))
					.put("IfShowMultiScreen", "1").put("IfShowUserValid", "0").put("IfStartActivitySpeed", "0")
					.put("IfShowLiveSport", "1").put("LiveSport_Name", "体育直播").put("LiveSport_Sort", "4");
		});
		// SSO (multi-screen sign-in): any non-empty name and password, as a POSTed form.
		EpgStandIn.serve("auth.ott.example", "/sso/login", ex -> {
			Map<String, String> q = StandInServer.query(ex);
			String name = q.getOrDefault("loginname", "");
			if (name.isEmpty() || q.getOrDefault("password", "").isEmpty())
				return new JSONObject().put("errorCode", "1").put("msg", "用户名或密码错误");
			return new JSONObject().put("errorCode", "0").put("bean", new JSONObject().put("username", name));
		});
		EpgStandIn.serve(EpgStandIn.EPG, "/1/android/userAuth.shtml", ex -> {
			Map<String, String> q = StandInServer.query(ex);
			String mac = q.getOrDefault("mac", "");
			String code = userAuthCode;
			if (("119".equals(code) || "122".equals(code)) && !q.getOrDefault("adslName", "").isEmpty()
					|| code.startsWith("400") && !q.getOrDefault("userName", "").isEmpty() && !q.getOrDefault("password", "").isEmpty())
				code = "0";
			if (mac.isEmpty())
				code = "1";
			JSONObject answer = new JSONObject().put("ResultCode", code);
			if (!"0".equals(code))
				return answer.put("Description", "119".equals(code) || "122".equals(code) ? "账号未激活，请输入宽带账号激活"
						: code.startsWith("400") ? "请输入联通账号和密码" : "用户鉴权失败");
			String user = "u" + Math.abs(mac.hashCode());
			return answer.put("Description", "成功").put("BmsUserId", user).put("BmsUserName", user).put("CustName", "测试用户")
					.put("GroupType", "39A").put("isLeaveNetwork", false).put("leaveNetworkStatus", 0).put("useBoss", true).put("showCharge", true)
					.put("relate", new JSONObject().put("openApkPay", switches.optBoolean("openApkPay", true)).put("hiddenItem", ""))
					.put("Adsl_Name", q.getOrDefault("adslName", ""))
					.put("apkCenterOrderListTip", "包月会员，畅享海量影视").put("codeStreamIdsSort", "12,13,1");
		});
	}
}
