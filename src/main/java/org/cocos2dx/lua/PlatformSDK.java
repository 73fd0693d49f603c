/*
 * Static bridge between the game and the SFOnlineHelper SDK. initSDK must run first, since its
 * InitCallback registers the login listener that later fills token and account_id and calls
 * onLogin. submitExtendData caches the current role and zone, and payForVcoin reads the zone and
 * role ids from that cache. The lifecycle methods forward Activity events to the SDK unchanged.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.selneren.dhcqol.yijie.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK {

	
    static String TAG = "Hera";
    private static boolean mShowExit = false;
    /**
     * Latest role and zone from submitExtendData; they stay null until it runs.
     */
    private static String mRoleId=null;
    private static String mRoleName=null;
    private static String mRoleLevel=null;
    private static String mZoneId=null;
    private static String mZoneName=null;
    private static String mCreateTime=null;
	private static boolean isInit=false;

	public static void initSDK(Activity activity) {
    	SFOnlineHelper.onCreate(activity, new InitCallback(activity));
    }
    /**
     * Written by LoginCallback before it calls onLogin.
     */
    static String token;
    static String account_id;
    public static void loginSDK(Activity activity) {
    	Log.d(TAG,"login=====");
    		SFOnlineHelper.login(activity,"Login");
    	
	}
    public static void logoutSDK(Activity activity) {
    	Log.d(TAG,"onlogout===========");
    	SFOnlineHelper.logout(activity,"LoginOut");
    	
    	
	}
    public static void onDestroy(Activity activity) {
    	SFOnlineHelper.onDestroy(activity);
  
    }
    /**
     * Posts device details, the SDK token and the "userId|channel" account to a URL built from
     * string resources plus "/login". The post is asynchronous, so the method returns at once, and
     * the result reaches the game only through LuaJavaBridge.
     */
    public static void onLogin(Activity activity, String userid, String token2) {
    	RequestParams rp = new RequestParams();
		rp.put("deviceOs","android");
		rp.put("deviceVender", android.os.Build.MANUFACTURER);
		rp.put("deviceId",sdkUtil.getUUID(activity));
		rp.put("deviceType",android.os.Build.MODEL);
		rp.put("token",token2);
		rp.put("account",userid);

		rp.put("sku",activity.getString(R.string.app_sku));
		rp.put("dist",activity.getString(R.string.platform_id));
		PackageInfo pinfo=null;
		try {
			pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		rp.put("clientVersion",pinfo.versionName);
		rp.put("clientCode",pinfo.versionCode);
		AsyncHttpClient httpsend=new AsyncHttpClient();
		
		httpsend.post(activity.getString(R.string.userlogin_url)+activity.getString(R.string.platform_tag)+"/login",  rp,  new AsyncHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Lua hears back only when the status is 200 and the JSON code is 0. Since optInt
				// yields 0 when code is absent, such a reply also passes. Any other outcome sends
				// nothing.
				if(statusCode==200){
				JSONObject jsonObject;
				try {
					String str = new String (responseBody,"utf-8");
					jsonObject = new JSONObject(str);
					 int code=jsonObject.optInt("code");
					 
					 if(code==0){
					LuaJavaBridge.pushPlatformFunc("onLogin|"+jsonObject.optString("account"));
					return;
					 }
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				}
			}
		});
	}
    public static void onPause(Activity activity) {
    	SFOnlineHelper.onPause(activity);
    }
    public static void onRestart(Activity activity) {
    	SFOnlineHelper.onRestart(activity);
	   
    }
    public static void onResume(Activity activity) {
	   SFOnlineHelper.onResume(activity);
    }
    public static void onStop(Activity activity) {
    	SFOnlineHelper.onStop(activity);
	}
	public static void payForVcoin(Activity activity,String productId, int number) {
		Log.d(TAG,"number======"+number);
		// The value number*100 is passed both alone and inside the item name, e.g. number 6 gives
		// 600 and "600元宝". The "zoneId|roleId" field reads "null|null" before any submitExtendData
		// call.
		SFOnlineHelper.pay(activity, number*100, "" + (number*100) + "元宝", 1, mZoneId + "|" + mRoleId, "http://pay-callback.example/api/yijie/pay/sku/dhcq", new SFOnlinePayResultListener() {

			@Override
			public void onSuccess(String result) {
				
			}

			@Override
			public void onOderNo(String orderNo) {
			}

			@Override
			public void onFailed(String reason) {
				
			}
		});
	}
	public static void showExit(Activity activity,boolean flag) {
		// The flag is not passed on. ExitCallback shows the game's own dialog if the SDK offers
		// none.
		SFOnlineHelper.exit(activity, new ExitCallback(activity));
	}

	 /**
	  * Each call overwrites all six cached fields and sends them to setRoleData before the JSON
	  * report is built.
	  */
	 public static void submitExtendData(Activity activity,int type ,String roleId,final String roleName, String roleLevel,String zoneId,String zoneName,String ctime) {
		 // type: 0 = role created, 1 = entered server, 2 = level up
		 Log.d(TAG,"ctime====="+ctime);
		 String mctime="1473141432";
		 // A null, empty or "0" ctime keeps the fixed fallback. Any other string is used as given,
		 // e.g. "12345" becomes roleCTime.
		 if(ctime !=null && !ctime.equals("0") && !ctime.equals("")){
			 mctime=ctime;
		 }
		 mRoleId=roleId;
		 mRoleName=roleName;
		 mRoleLevel=roleLevel;
		 mZoneId=zoneId;
		 mZoneName=zoneName;
		 mCreateTime=mctime;
		SFOnlineHelper.setRoleData(activity,mRoleId,mRoleName,mRoleLevel,mZoneId,mZoneName);
		try {
			
			JSONObject obj = new JSONObject();
			obj.put( "roleId", mRoleId);
			obj.put( "roleName", mRoleName);
			obj.put( "roleLevel", mRoleLevel);
			obj.put( "zoneId", mZoneId);
			obj.put( "zoneName", mZoneName);
			obj.put( "balance", "0");
			obj.put( "vip", "1");
			obj.put( "partyName", "无帮派");
			obj.put( "roleCTime", mCreateTime);
			obj.put( "roleLevelMTime", "0");
			Log.d(TAG,"type====="+type);
			// Type 0 sends only createrole. An unknown type sends no event, though the role is
			// still cached and set.
			switch(type){
			case 0:
				SFOnlineHelper.setData(activity, "createrole", obj.toString());
				break;
			case 1:
			case 2:
				// The if guards only the next call, and case 1 falls through. So type 1 sends
				// enterServer and then levelup, while type 2 sends only levelup.
				if(type==1)
				SFOnlineHelper.setData(activity, "enterServer", obj.toString());
				// enterServer has already been serialized with "0", so only the levelup report
				// carries the current time, in seconds like roleCTime.
				obj.put( "roleLevelMTime", ""+System.currentTimeMillis()/1000 );
				SFOnlineHelper.setData(activity, "levelup", obj.toString());
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
