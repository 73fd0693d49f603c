/*
 * Lets Lua scripts drive a platform SDK (login, logout, pay, role data, exit dialog), read config
 * strings and network state, open URLs, show toasts, and record, recognize and play voice
 * messages. Lua sends a JSON string to callPlatformFunc, which parses it on the calling thread and
 * dispatches by "func" on the UI thread. Results go back through pushPlatformFunc, which runs the
 * Lua function registered with setPlatfromListener on the GL thread. For voice, initRecord sets up
 * the SDK and registers the listener; startRecord clears the path and URL, the listener fills the
 * static voice fields, and onVoice forwards them to Lua.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.selneren.dhcqol.yijie.R;
import com.fenberix.im.sdk.lib.core.FenberixImSdk;
import com.fenberix.im.sdk.lib.event.MessageEvent;
import com.fenberix.im.sdk.lib.event.MessageEventListener;
import com.fenberix.im.sdk.lib.event.MessageEventSource;
import com.fenberix.im.sdk.lib.event.RespInfo;
import com.fenberix.im.sdk.lib.event.msgtype.MessageType;
import com.fenberix.im.sdk.lib.model.tool.ImAudioRecognizeResp;
import com.fenberix.im.sdk.lib.model.tool.ImAudioRecordResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
    Bridge for call Java in Lua.
 */
public class LuaJavaBridge {
	private static String TAG = "Legend";
	/**
	 * Captured once when the class loads; every method that checks it for null silently does
	 * nothing if no activity was available then.
	 */
	private static Cocos2dxActivity mContext = (Cocos2dxActivity) AppActivity.getContext();
	/**
	 * Lua function handle passed to callLuaFunctionWithString; it stays 0 until
	 * setPlatfromListener is called.
	 */
	private static int platformListener = 0;
	/**
	 * Shared between startRecord, the listener and onVoice; startRecord resets only the path and
	 * URL.
	 */
	public static String voiceFilePath = "", voiceUrl = "", voiceText = "";
	public static int voiceTime = 0;
	
	/**
	 * Lua调用平台功能
	 * @param dict JSON字符串，"func"为功能名
	 */
	public static void callPlatformFunc(String dict){
		if(mContext != null){
		try {
			// Malformed JSON or a missing "func" is caught at the outer handler, so nothing is
			// dispatched.
			final JSONObject jsonObject = new JSONObject(dict);
			final String func = jsonObject.getString("func");
			// SDK calls run on the UI thread; the parsed object is final so the Runnable can read
			// the other fields later.
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// An unrecognized "func" matches no branch and is ignored.
						if(func.equals("login")){
							PlatformSDK.loginSDK(mContext);
						}else if(func.equals("logout")){
							PlatformSDK.logoutSDK(mContext);
						}else if(func.equals("pay")){
							// optString and optInt give "" and 0 when the field is absent, so pay
							// never fails on missing fields.
							String order = jsonObject.optString("order");
							int number = jsonObject.optInt("number");
							PlatformSDK.payForVcoin(mContext, order, number);
						}else if (func.equals("submitExtendData")){
							// A missing required field only logs here and skips the submit;
							// "createtime" is optional.
							try {
								String roleId = jsonObject.getString("roleId");
								String roleName = jsonObject.getString("roleName");
								String roleLevel = jsonObject.getString("roleLevel");
								String zoneId = jsonObject.getString("zoneId");
								String zoneName = jsonObject.getString("zoneName");
								String createtime = jsonObject.optString("createtime");
								int type = jsonObject.getInt("type");
								
								PlatformSDK.submitExtendData(mContext, type, roleId, roleName, roleLevel, zoneId, zoneName, createtime);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else if (func.equals("showExit")){
							PlatformSDK.showExit(mContext, true);
						}else if (func.equals("onEvent")){
							// "eventId" must exist, or the JSONException reaches the outer catch,
							// but its value is not used; the "data" entries are only collected and
							// logged.
							jsonObject.getString("eventId");
							JSONObject data = jsonObject.getJSONObject("data");
							Iterator<String> it = data.keys();
							Map<String, String> map = new HashMap<String, String>();
							while (it.hasNext()) {
								String key = it.next();
								String value = data.getString(key);
								map.put(key, value);
							}
							Log.d(TAG, map.toString());
						}
						else if (func.equals("startRecord")){
							// 开始录音
							startRecord();
						}
						else if (func.equals("stopRecord")){
							// 停止录音
							stopRecord();
						}
						else if (func.equals("playRecord")) {
							// 播放声音
							String url = jsonObject.getString("url");
							// Both "url" and "path" are required; if either is missing, playback
							// is skipped.
							String path = jsonObject.getString("path");
							playRecord(url, path);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
	}
	
    /**
	 * Gets config info from resources and package info.
	 * @param key 
	 * 			system_code
	 * 			system_name
	 * 			platform_name
	 * 			platform_tag
	 * 			platform_id
	 * 			app_sku
	 * 			version_name
	 * 			version_code
	 * 			update_url
	 * 			img_login_bg
	 * 			img_loading_bg
	 * 			img_logo
	 */
	public static String getConfigString(String key){
		// Unknown keys, "system_code" and "system_name" all return "".
		String value = "";
		if(mContext==null){
			return value;
		}
		if(key.equals("system_code")){
			
		}else if(key.equals("system_name")){
			
		}else if(key.equals("platform_name")){
			value = mContext.getString(R.string.platform_name);
		}else if(key.equals("platform_tag")){
			value = mContext.getString(R.string.platform_tag);
		}else if(key.equals("platform_id")){
			value = mContext.getString(R.string.platform_id);
		}else if(key.equals("app_sku")){
			value = mContext.getString(R.string.app_sku);
		}else if(key.equals("version_name")){
			// Reads this app's own PackageInfo; flags 0 requests no extra data.
			PackageManager manager = mContext.getPackageManager();
			PackageInfo info = null;
			try {
				info = manager.getPackageInfo(mContext.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			value = info.versionName;
		}else if(key.equals("version_code")){
			PackageManager manager = mContext.getPackageManager();
			PackageInfo info = null;
			try {
				info = manager.getPackageInfo(mContext.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// The integer code becomes a string by concatenation, e.g. 12 becomes "12".
			value = info.versionCode+"";
		}else if(key.equals("update_url")){
			// The "update_url" key is served from the userlogin_url resource.
			value = mContext.getString(R.string.userlogin_url);
		}else if(key.equals("img_login_bg")){
			value = mContext.getString(R.string.img_login_bg);
		}else if(key.equals("img_loading_bg")){
			value = mContext.getString(R.string.img_loading_bg);
		}else if(key.equals("img_logo")){
			value = mContext.getString(R.string.img_logo);
		}
		
		return value;
	}

	/**
	 * get network state from system.
	 * @return
	 * 			0:unknow
	 * 			1:2g/3g
	 * 			2:wifi
	 */
	public static int getNetState(){
		int netState = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) Cocos2dxActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return netState;
		}
		try{
			// With no active network this returns null, so isAvailable throws and the catch
			// returns 0.
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			boolean isAvailable = info.isAvailable();
			if(!isAvailable){
				return netState;
			}
		}catch(Exception e){
			return netState;
		}
		// Any available network counts as 1 until the Wi-Fi check.
		netState = 1;
		WifiManager wifiManager = (WifiManager) Cocos2dxActivity.getContext().getSystemService(Context.WIFI_SERVICE);
		// Raises the result to 2 whenever the Wi-Fi adapter reports enabled; the active network's
		// type is not consulted.
		if (wifiManager != null && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
			netState = 2;
		}
		return netState;
	}
	
	public static String getVoicePath(){
		// Uses external storage when mounted, otherwise the app's files directory; it stays "" if
		// neither applies or an exception occurs.
		String sPath = "";
        try{
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                sPath = Environment.getExternalStorageDirectory().toString() + "/legend/voice";
            }
            else if(mContext != null){
                sPath += mContext.getFilesDir().getAbsolutePath() + "/legend/voice";
            }
        }catch (Exception e){

        }
        return sPath;
	}
	
	/**
	 * 初始化语音
	 */
	public static void initRecord(){
		// The SDK is given the same voice directory that getVoicePath computes.
		String dir_path = LuaJavaBridge.getVoicePath();
		FenberixImSdk.getInstance().init(mContext, "YOUR_FENBERIX_APP_ID", dir_path, false, false);
		// Sets the SDK's maximum recording duration to 60.
		FenberixImSdk.getInstance().setRecordMaxDuration(60, true);
		FenberixImSdk.getInstance().setSpeech_language(1,0);
		// One listener handles all three message types; its switch only covers these
		// registrations.
		MessageEventSource.getSingleton().addLinstener(MessageType.IM_RECORD_STOP_RESP, listener);
		MessageEventSource.getSingleton().addLinstener(MessageType.IM_SPEECH_STOP_RESP, listener);
		MessageEventSource.getSingleton().addLinstener(MessageType.IM_RECORD_FINISHPLAY_RESP, listener);
		try {
			JSONObject jb = new JSONObject();
			// Binds a fixed nickname, uid and group list rather than the logged-in player.
			jb.put("nickname", "1");
			jb.put("uid", "1");
			List<String> binlist = new ArrayList<String>();
			binlist.add("001");
			FenberixImSdk.getInstance().Binding(jb.toString(), "", binlist);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public static MessageEventListener listener = new MessageEventListener(){
		@Override
		public void handleMessageEvent(MessageEvent event) {
			int bCode = event.getbCode();
			RespInfo message = event.getMessage();
			switch (bCode) {
				case MessageType.IM_RECORD_FINISHPLAY_RESP:
					//事件提醒-停止播放
					pushPlatformFunc("onVoicePlayFinish");
					break;
				case MessageType.IM_SPEECH_STOP_RESP:
					//语音识别函数的回调函数
					ImAudioRecognizeResp audioRecg = (ImAudioRecognizeResp) message.getResultBody();
					voiceUrl = audioRecg.getUrl();
					voiceText = audioRecg.getResultInfo();
					onVoice();
					break;
				case MessageType.IM_RECORD_STOP_RESP:
					//语音输入函数的回调函数
					ImAudioRecordResp audioRcd = (ImAudioRecordResp) message.getResultBody();
					// Recordings shorter than 1000 are rejected with a toast; the path stays null
					// after startRecord, so onVoice sends nothing.
					if (audioRcd.getTime() >= 1000) {
						voiceFilePath = audioRcd.getStrfilepath();
						voiceTime = audioRcd.getTime();
					} else {
						Toast.makeText(mContext, "你说话的时间太短了，请重新输入语音！", Toast.LENGTH_SHORT).show();
					}
					// Called after both the record and the speech response; only the second of the
					// two finds both path and URL set and pushes.
					onVoice();
					break;
			}
		}
    };
    private static void onVoice(){
    	if (!(voiceFilePath == null || voiceUrl == null)) {
    		// Fields are joined with '|', e.g. URL "u", path "p", text "hi" and time 2300 give
    		// "onVoice|u|p|hi|2300".
    		pushPlatformFunc("onVoice|"+voiceUrl+"|"+voiceFilePath+"|"+voiceText+"|"+voiceTime);
		}
    }
	public static void openURL(String url) {
		if(mContext != null){
			Uri uri = Uri.parse(url);
			// Runs on the caller's thread and opens the URL with any app that handles ACTION_VIEW.
			mContext.startActivity( new Intent(Intent.ACTION_VIEW,uri));
		}
	}
	
	/** 播放语音 */
	public static void playRecord(String url, String path) {
		FenberixImSdk.getInstance().playAudio(url, path, "");
	}
	
	public static void pushPlatformFunc(final String dict){
		if(mContext != null){
			// Lua runs on the GL thread, so the callback is queued there; platformListener is read
			// when the Runnable runs.
			mContext.runOnGLThread(new Runnable(){
				@Override
				public void run(){
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(platformListener, dict);
				}
			});
		}
	}
	
	public static void setPlatfromListener(int listener) {
		platformListener = listener;
	}

	public static void showToast(final String msg, final int delay) {
		if (mContext != null) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A delay below 3 gives a short toast, e.g. 2 gives LENGTH_SHORT and 3 gives
					// LENGTH_LONG.
					if (delay < 3) {
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}
	
	/**开始录音*/
    public static void startRecord(){
    	// Resetting to null makes onVoice wait until the new recording's path and URL both arrive.
    	voiceFilePath = null;
    	voiceUrl = null;
    	FenberixImSdk.getInstance().startAudioRecord("", "", (byte) 1);
    }

    /**停止播放声音*/
	public static void stopPlayRecord() {
		// Stops whatever the SDK is playing; the stop is not reported to Lua here.
		FenberixImSdk.getInstance().stopPlayAudio();
	}
    
    /**停止录音*/
    public static void stopRecord(){
    	FenberixImSdk.getInstance().stopAudioRecord();
    }
}
