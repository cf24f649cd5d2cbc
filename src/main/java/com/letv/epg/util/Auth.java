/*
 * Builds an authentication string from device identity, encrypts it, sends it to a remote service
 * over HTTP, and copies fields from the JSON reply into static fields of StaticConst that other
 * code reads. makeAuthz gathers the MAC address, user name, an empty IP, a timestamp, the check
 * level, the app version and a reserved marker, and joins them with "$$". It encrypts the result
 * with AES, formats it into the request URL and passes that URL to getData, whose result it
 * returns. getData fetches and parses the reply, then sets flags and server addresses. It returns
 * true only when the reply has a ResultDomain and nothing has thrown.
 */
package com.letv.epg.util;

import android.content.Context;
import android.os.Parcel;
import android.os.SystemProperties;
import android.util.Log;

import com.letv.epg.cache.StaticConst;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/*
 * 鉴权类
 * */
public class Auth {
	private static final String TAG = Auth.class.getSimpleName();
	// 获取系统用户名的参数名
	String GET_SYSTEM_USERNAME = "persist.letv.username";

	// 验证级别：验证
	String CHECKLEVEL_CHECK = "1";

	// 验证级别：不验证
	String CHECKLEVEL_NOT_CHECK = "0";

	// 其它
	String RESERVED = "r";

	// 鉴权的请求地址 1
	String TVDD_OTT_DOMAIN = "http://auth.ott.example/epg/TV/getAddressInfo.shtml"
			+ "?AuthInfo=%s&Terminal=%s";

	// 终端类型 2
	String TERMINAL = "c1-client-apk";

	// AES加密的key 3
	String KEY = "AES_KEY_PLACEHOLDER";

	// 鉴权秘钥时间戳
	private String getTimeStamp() {
		// Formats the current device-local time as a 14-digit string with no separators, year
		// first down to seconds.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeS = format.format(new Date());
		return timeS;
	}

	// 读取系统参数，读取失败时返回空串
	private static String getParams(String paramName) {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		String s = "";
		// The request text is the fixed prefix followed by the parameter name. It is written into
		// the data parcel, and the value is read from the reply parcel.
		String params = "msgtype=getparam&" + paramName;
		Log.d(TAG, "getParams");
		_data.writeString(params);
		try {
			Log.d(TAG, "getParams0");	
			s = _reply.readString();
			
			Log.d(TAG, "getParams, param name:"+paramName+",value:"+s);
		} catch (Exception error) {
			Log.e(TAG, "getParams ERROR");
		}
		// Both parcels are recycled on every path, because any exception is caught above. A null
		// value becomes an empty string, so callers never receive null.
		_data.recycle();
		_reply.recycle();
		if (s == null) {
			s = "";
		}
		return s;
	}

	private static void print(String msg) {
		Log.e(TAG, msg);
	}

	public boolean makeAuthz(Context context) {
		// 生成第一个参数AuthInfo的代码。
		String mac = SystemUtil.getMacAddress();
		// Falls back to the Wi-Fi MAC when the first lookup gives null or an empty string.
		if(mac == null || mac.equals("")){
			mac = SystemUtil.getMacWithWifi(context);
		}
		
		// Stores a system property in StaticConst.SeriesCode, using "def" when the property is
		// unset.
		StaticConst.SeriesCode = android.os.SystemProperties.get("ubootenv.var.letv_persist9","def");
		
		
		AppUtils.debugLog(StaticConst.SeriesCode);
		String userName = getParams(GET_SYSTEM_USERNAME);//接口获取
		String ip = "";//不用赋值
		String timeStamp = getTimeStamp();
		String checkLevel = CHECKLEVEL_CHECK;
		String version = SystemUtil.getAppVersionCode(context);//接口获取
		String Reserved = RESERVED;
		// Empty fields still keep their separators. With an empty IP the string looks like
		// mac$$name$$$$timestamp$$1$$version$$r.
		String auth = mac + "$$" + userName + "$$" + ip + "$$" + timeStamp
				+ "$$" + checkLevel + "$$" + version + "$$" + Reserved;//拼接
		print("mac : " + mac);
		print("username : " + userName);
		print("ip : " + ip);
		print("timeStamp : " + timeStamp);
		print("checkLevel : " + checkLevel);
		print("version : " + version);
		print("Reserved : " + Reserved);
		print("authString : " + auth);
		AES aes = null;
		String encrypt = "";
		// If AES setup or encryption throws, encrypt stays empty and the request is still sent
		// with an empty AuthInfo value.
		try {
			aes = new AES(KEY);//KEY类成员定义
			encrypt = aes.encrypt(auth);//加密
			print("encrypt : " + encrypt);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 拼接URL
		String url = String.format(TVDD_OTT_DOMAIN, encrypt, TERMINAL);
		print("request : " + url);

		return getData(url);
	}

	public Boolean getData(String url) {
		Boolean flag = false;
		String jsonData = "";
		try {
			// The HTTP request runs on the calling thread, so the caller must not be on the UI
			// thread.
			jsonData = HttpUtil.httpGetStrData(url);
			JSONObject obj = new JSONObject(jsonData);
			AppUtils.debugLog(url);
			AppUtils.debugLog(obj.toString());
			// optInt returns 0 for a missing or non-numeric key, so isSpeed is true only when the
			// value is exactly 1. isThreeScreen is set to true whenever the reply parses.
			StaticConst.isSpeed = obj.optInt("IfStartActivitySpeed") == 1 ? true
					: false;
			StaticConst.isThreeScreen = true;
			if (!obj.isNull("EpgNodeId")) {
				StaticConst.epgNodeId = obj.optString("EpgNodeId");
			}
			// ResultDomain gates everything below. Without it, none of the later keys are read and
			// the method returns false.
			if (!obj.isNull("ResultDomain")) {

				String str = obj.getString("ResultDomain");
				if (str.startsWith("http://")) {
					StaticConst.setEpgUrl(str);
				} else {
					StaticConst.setEpgUrl("http://" + str);
				}
				Log.i("lisi", StaticConst.EpgUrl);

				// Any value except "0", including an empty string, turns the preview flag on.
				if (!obj.isNull("TEST_SEE_6MINUTE_FLAG")) {
					str = obj.getString("TEST_SEE_6MINUTE_FLAG");
					StaticConst.isPreWatch = true;
					if ("0".equals(str))
						StaticConst.isPreWatch = false;
					AppUtils.debugLog("AUTH", StaticConst.isPreWatch + "");
				}

				if (!obj.isNull("UpgradeServer")) {
					str = obj.getString("UpgradeServer");
					if (str.startsWith("http://")) {
						StaticConst.UpgradeServer = str;
					} else {
						StaticConst.UpgradeServer = "http://" + str;
					}
					Log.i("lisi", StaticConst.UpgradeServer);

				}

				if (!obj.isNull("SPECIAL_APK_LOGIN_FLAG")) {
					str = obj.getString("SPECIAL_APK_LOGIN_FLAG");
					StaticConst.ottLiveGroup = str;
				}

				if (!obj.isNull("LiveServiceDomain")) {
					str = obj.getString("LiveServiceDomain");
					if (str.startsWith("http://")) {
						StaticConst.LiveServiceDomain = str;
					} else {
						StaticConst.LiveServiceDomain = "http://" + str;
					}
					Log.i("wangwu", StaticConst.LiveServiceDomain);
				}

				if (!obj.isNull("IfShowMultiScreen")) {
					str = obj.getString("IfShowMultiScreen");
					// These flags are only ever switched on here. A "0" or any other value leaves
					// the previous setting unchanged.
					if (str.equals("1")) {
						StaticConst.IfShowMultiScreen = true;
					}
				}
				
				if (!obj.isNull("IfShowUserValid")) {
					str = obj.getString("IfShowUserValid");
					if (str.equals("1")) {
						StaticConst.IfShowUserValid  = true;
					}
				}

				if (!obj.isNull("OttServiceDomain")) {
					str = obj.getString("OttServiceDomain");
					if (str.startsWith("http://")) {
						StaticConst.OttServiceDomain = str;
					} else {
						StaticConst.OttServiceDomain = "http://" + str;
					}
					AppUtils.debugLog("OttServiceDomain:"
							+ StaticConst.OttServiceDomain);
				}
				
				if (!obj.isNull("IfShowLiveSport")) {
					AppUtils.debugLog("IfShowLiveSport:"
							+ obj.getString("IfShowLiveSport"));
					str = obj.getString("IfShowLiveSport");
					if (str.equals("1")) {
						StaticConst.IfShowLiveSport  = true;
					}
				}
				
				if (!obj.isNull("LiveSport_Name")) {
					AppUtils.debugLog("LiveSport_Name:"
							+ obj.getString("LiveSport_Name"));
					StaticConst.LiveSport_Name = obj.getString("LiveSport_Name");
					AppUtils.debugLog(StaticConst.LiveSport_Name);
				}
				
				if (!obj.isNull("LiveSport_Sort")) {
					// A non-numeric value throws NumberFormatException into the outer catch. The
					// method then returns false even though fields set above keep their new
					// values.
					StaticConst.LiveSport_Sort = Integer.valueOf(obj.getString("LiveSport_Sort"));
					AppUtils.debugLog(StaticConst.LiveSport_Sort);
				}
				
				if (!obj.isNull("MultiScreenServer")) {
					String[] mulServer = obj.getString("MultiScreenServer").replace("http://", "").split("\\:");
					StaticConst.ThreeScreenServerIP = mulServer[0];
					if (mulServer.length > 1) {
						StaticConst.ThreeScreenServerPort = Integer.parseInt(mulServer[1]);
					} else {
						StaticConst.ThreeScreenServerPort = 80;
					}
					Log.d("zhangsan", StaticConst.ThreeScreenServerIP);
					Log.d("zhangsan", StaticConst.ThreeScreenServerPort+"");
				}

				flag = true;
			}
		} catch (Exception e) {
			AppUtils.debugLog("json erro!");
		}
		return flag;
	}

}
