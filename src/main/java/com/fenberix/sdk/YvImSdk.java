/*
 * Connects a native instant-messaging and audio-tool library to Java listeners. Native methods
 * start and release the library, configure an optional forwarding proxy and send commands, and
 * results come back through YvImCallback as a command id plus an integer parser handle. The
 * callback switches on the id, reads tagged fields from the handle through YvPacketSdk, packs them
 * into a model object and logs it. It then wraps that object in a RespInfo with a result code and
 * publishes a MessageEvent with the same id through the MessageEventSource singleton. Ids that no
 * case matches are logged on entry and otherwise dropped.
 */
package com.fenberix.sdk;

import android.util.Log;

import com.fenberix.im.sdk.lib.event.MessageEvent;
import com.fenberix.im.sdk.lib.event.MessageEventSource;
import com.fenberix.im.sdk.lib.event.RespInfo;
import com.fenberix.im.sdk.lib.event.msgtype.MessageType;
import com.fenberix.im.sdk.lib.model.login.ImLoginResp;
import com.fenberix.im.sdk.lib.model.login.ImThirdLoginResp;
import com.fenberix.im.sdk.lib.model.login.ReconnectNotify;
import com.fenberix.im.sdk.lib.model.tool.DownloadFileResp;
import com.fenberix.im.sdk.lib.model.tool.GetCacheFileResp;
import com.fenberix.im.sdk.lib.model.tool.ImAudioPlayResp;
import com.fenberix.im.sdk.lib.model.tool.ImAudioRecognizeResp;
import com.fenberix.im.sdk.lib.model.tool.ImAudioRecordResp;
import com.fenberix.im.sdk.lib.model.tool.ImUploadFileResp;
import com.fenberix.im.sdk.lib.model.tool.PlayPercentNotify;
import com.fenberix.im.sdk.lib.model.tool.RecordVolumeNotify;
import com.fenberix.im.sdk.lib.model.tool.TextAudioResp;

public class YvImSdk 
{
	/**
	 * Login module flag; YvImCallback logs its flag argument but picks its branch only from cmdid,
	 * so this value does not steer dispatch here.
	 */
	public  static final int yv_imsdk_login = 0x00000001;

	/**
	 * Tools module flag; like the login flag it is not read by the callback's switch.
	 */
	public  static final int yv_imsdk_tools = 0x00000009;
	//init YvImSdk
	public native int YvInitSdk(long serverIp,String serverPath,boolean IO_EVP, boolean YVLOG_TRACE);
	
	//release
	public native void YvRelease();

	//启用服务代理转发功能
	public native void YvSetProxy(boolean flag);

	//设置转发代理的IP地址
	public native void YvSetProxyIp(String ip);
	
	//设置转发代理的端口号
	public native void YvSetProxyPort(int tcpPort);
	
	//设置转发端口
	public native void YvSetProxyPort(int tcpPort,int udpPort);
	
	//data send to server
	public native int YvSendCmd(int flag,int type,int parser);
	
	/**
	 * Log tag for decoded responses; each case prefixes its entry with the command id in hex, such
	 * as "0x11001->" for a login response.
	 */
	private final static String TAG="ImResp";
	
	/**
	 * flag and parser are only logged and handed to the YvPacketSdk readers, while cmdid alone
	 * picks the case. Each handled case builds a new model, RespInfo and MessageEvent on every
	 * call.
	 */
	public void YvImCallback(int flag,int cmdid,int parser)
	{
		// Every call is logged here before dispatch, including ids that no case handles.
		Log.i("test", "YvImCallback===" + flag + "   cmdid==" + cmdid + "parser===" + parser);
		
		// The result code given to listeners is chosen three ways. Login, third-party login,
		// playback end, speech result and upload map a read result of 0 to RESP_CODE_SUCCESS and
		// anything else to RESP_CODE_FAILURE. Recording stop passes its tag 4 value through
		// unchanged. All other cases report RESP_CODE_SUCCESS whatever the payload holds, so
		// listeners must check the result field inside the body.
		switch(cmdid)
		{
		case MessageType.IM_LOGIN_RESP://登陆响应
			{
				//1.获取成功or失败
				int resultCode = YvPacketSdk.parser_get_integer(parser, (byte) 1, 0);
				//2.用户账户
				String userCode = YvPacketSdk.parser_get_string(parser, (byte) 2, 0);
				//3.userId
				long userId=YvPacketSdk.parser_get_long(parser, (byte) 5,0);
				//4.用户名称
				String nickName = YvPacketSdk.parser_get_string(parser, (byte) 4, 0);
				//5.读取缓存
				String reserved = YvPacketSdk.parser_get_string(parser,(byte) 7,0);
				
				//Log
				ImLoginResp loginRsp = new ImLoginResp(resultCode,userCode,nickName,userId,reserved);
				// Tags are read out of numeric order and tags 3 and 6 are not read; the
				// constructor takes nickName (tag 4) before userId (tag 5).
				Log.i(TAG, "0x11001->"+loginRsp.toString());
				
				//notify
				RespInfo repInfo=new RespInfo();
				// For example resultCode 0 gives RESP_CODE_SUCCESS (0), and any nonzero value such
				// as 5 gives RESP_CODE_FAILURE (1), so the native error detail survives only
				// inside loginRsp.
				if(resultCode == 0)
				{
					repInfo.setResultCode(MessageType.RESP_CODE_SUCCESS);
				}
				else
				{
					repInfo.setResultCode(MessageType.RESP_CODE_FAILURE);
				}
				repInfo.setResultBody(loginRsp);
				MessageEvent messageEvent=new MessageEvent(MessageType.IM_LOGIN_RESP, repInfo);
				// An exception thrown while notifying is printed and swallowed, so the switch
				// still reaches break and the callback returns normally to its caller.
				try {
					MessageEventSource.getSingleton().notifyMessageEvent(messageEvent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		case MessageType.IM_THIRD_LOGIN_RESP://第三房登陆响应
			{
				//1.获取成功or失败
				int resultCode = YvPacketSdk.parser_get_integer(parser, (byte) 1, 0);
				//4.身份认证Token
				String token= YvPacketSdk.parser_get_string(parser, (byte) 4, 0);
				//3.接口调用凭证超时时间 单位 second
				long expiresIn =YvPacketSdk.parser_get_long(parser, (byte) 3,0);
				//2.第三方userCode
				String thirdCode = YvPacketSdk.parser_get_string(parser, (byte) 2, 0);
				//5.第三方userName
				String thirdName = YvPacketSdk.parser_get_string(parser, (byte) 5, 0);
				//6.第三方类型
				String thirdPlatform = YvPacketSdk.parser_get_string(parser, (byte) 6, 0);
				//7.第三方头像地址
				String headUrl = YvPacketSdk.parser_get_string(parser, (byte) 7, 0);
			
				//Log
				ImThirdLoginResp thirdRsp=new ImThirdLoginResp(resultCode, thirdCode, expiresIn, token, thirdName, thirdPlatform, headUrl);
				// The constructor arguments follow tag order 1 to 7, even though the reads above
				// run in a different order.
				Log.i(TAG, "0x11003->"+thirdRsp.toString());
				
				//notify
				RespInfo repInfo=new RespInfo();
				if(resultCode == 0)
				{
					repInfo.setResultCode(MessageType.RESP_CODE_SUCCESS);
				}
				else
				{
					repInfo.setResultCode(MessageType.RESP_CODE_FAILURE);
				}
				repInfo.setResultBody(thirdRsp);
				// The event carries the response id, not the request id IM_THIRD_LOGIN_REQ.
				MessageEvent messageEvent=new MessageEvent(MessageType.IM_THIRD_LOGIN_RESP, repInfo);
				try {
					MessageEventSource.getSingleton().notifyMessageEvent(messageEvent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		case MessageType.IM_RECONNECTION_NOTIFY://网络状态变化时，重连后的通知
			{
				//重连后，获取当前状态
				long loginFlag =YvPacketSdk.parser_get_long(parser, (byte) 1,0);
				// The state from tag 1 is read as a long, and the event is marked successful
				// whatever its value.
				ReconnectNotify reconnectNotify=new ReconnectNotify(loginFlag);
				
				//Log
				Log.i(TAG, "0x11013->"+reconnectNotify.toString());
				
				//notify
				RespInfo repInfo=new RespInfo();
				repInfo.setResultCode(MessageType.RESP_CODE_SUCCESS);
				repInfo.setResultBody(reconnectNotify);
				MessageEvent messageEvent=new MessageEvent(MessageType.IM_RECONNECTION_NOTIFY, repInfo);
				try {
					MessageEventSource.getSingleton().notifyMessageEvent(messageEvent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		case MessageType.IM_NET_STATE_NOTIFY://网络状态变化
			{
				int netstate = YvPacketSdk.parser_get_integer(parser, (byte) 1, 0);
				//log
				Log.i(TAG, "0x11016->"+netstate);
				
				//notify
				RespInfo repInfo=new RespInfo();
				repInfo.setResultCode(MessageType.RESP_CODE_SUCCESS);
				// The body is the raw int boxed as an Integer rather than a model object, so code
				// handling IM_NET_STATE_NOTIFY must cast it to Integer.
				repInfo.setResultBody(netstate);
				MessageEvent messageEvent=new MessageEvent(MessageType.IM_NET_STATE_NOTIFY, repInfo);
				try {
					MessageEventSource.getSingleton().notifyMessageEvent(messageEvent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		case MessageType.IM_RECORD_STOP_RESP://录音停止响应
			{
				int result = YvPacketSdk.parser_get_integer(parser, (byte) 1,0);
				//返回音频文件
				String audioFileName = YvPacketSdk.parser_get_string(parser, (byte) 2,0);
				
				// 附加数据
				String ext = YvPacketSdk.parser_get_string(parser, (byte) 3,0);
				
				// 响应码
				int resultCode = YvPacketSdk.parser_get_integer(parser, (byte) 4,0);
				// Two result values arrive: tag 1 goes into the response body, and tag 4 becomes
				// the RespInfo code below.
				ImAudioRecordResp response = new ImAudioRecordResp(result, audioFileName,ext);
				
				//log
				Log.i(TAG, "0x19002->"+response.toString());
				
				///notify
				RespInfo repInfo=new RespInfo();
				// Unlike the login cases this value is not mapped to 0 or 1, so listeners can see
				// any integer the native side sends; for example 7 stays 7.
				repInfo.setResultCode(resultCode);
				repInfo.setResultBody(response);
				MessageEvent messageEvent=new MessageEvent(MessageType.IM_RECORD_STOP_RESP, repInfo);
				try {
					MessageEventSource.getSingleton().notifyMessageEvent(messageEvent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		case MessageType.IM_RECORD_FINISHPLAY_RESP://播放结束事件
			{
				int result = YvPacketSdk.parser_get_integer(parser, (byte) 1,0);
				String filePath = YvPacketSdk.parser_get_string(parser, (byte) 2,0);
				String ext = YvPacketSdk.parser_get_string(parser, (byte) 3, 0);
				// Playback end applies the same rule as login, a result of 0 meaning success, with
				// the file path and ext taken from tags 2 and 3.
				ImAudioPlayResp playResp=new ImAudioPlayResp(result, filePath, ext);
				
				//log
				Log.i(TAG, "0x19004->"+playResp.toString());
				
				//notify
				RespInfo repInfo=new RespInfo();
				if(result == 0)
				{
					repInfo.setResultCode(MessageType.RESP_CODE_SUCCESS);
				}
				else
				{
					repInfo.setResultCode(MessageType.RESP_CODE_FAILURE);
				}
				repInfo.setResultBody(playResp);
				MessageEvent messageEvent=new MessageEvent(MessageType.IM_RECORD_FINISHPLAY_RESP, repInfo);
				try {
					MessageEventSource.getSingleton().notifyMessageEvent(messageEvent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		case MessageType.IM_SPEECH_STOP_RESP://语音识别响应
			{
				int result = YvPacketSdk.parser_get_integer(parser, (byte) 1,0);
				String type = YvPacketSdk.parser_get_string(parser, (byte) 2, 0);
				String content= YvPacketSdk.parser_get_string(parser, (byte) 3, 0);
				String audioFilePath=YvPacketSdk.parser_get_string(parser, (byte) 4, 0);
				String ext = YvPacketSdk.parser_get_string(parser, (byte) 5, 0);
				
				// The constructor arguments follow tag order 1 to 5: result, type, recognised
				// text, audio path and ext.
				ImAudioRecognizeResp speechResp=new ImAudioRecognizeResp(result, type, content, audioFilePath, ext);
				
				//log
				Log.i(TAG, "0x19009->"+speechResp.toString());
				
				//notify
				RespInfo repInfo=new RespInfo();
				if(result == 0)
				{
					repInfo.setResultCode(MessageType.RESP_CODE_SUCCESS);
				}
				else
				{
					repInfo.setResultCode(MessageType.RESP_CODE_FAILURE);
				}
				repInfo.setResultBody(speechResp);
				MessageEvent messageEvent=new MessageEvent(MessageType.IM_SPEECH_STOP_RESP, repInfo);
				try {
					MessageEventSource.getSingleton().notifyMessageEvent(messageEvent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			
		case MessageType.IM_UPLOAD_FILE_RESP://提交文件响应
			{
				/*1、结果：入参描述(整型)*/
                int result = YvPacketSdk.parser_get_integer(parser,
                		(byte) 1, 0);

                /*2、消息文件路径：入参描述(字符串)*/
                String filepath = YvPacketSdk.parser_get_string(parser,
                		(byte) 2, 0);

                /* 3、结果信息：入参描述(字符串)*/
                String msg = YvPacketSdk.parser_get_string(parser,
                		(byte) 3, 0);

                /* 4、url：入参描述(字符串)*/
                String url = YvPacketSdk.parser_get_string(parser,
                		(byte) 4, 0);
                
                /* 5、文件长度：入参描述(整型)*/
                int filesize = YvPacketSdk.parser_get_integer(parser,
                		(byte) 5, 0);

                ImUploadFileResp uploadFileRsp=new ImUploadFileResp(result, filepath, msg, url, filesize);
                Log.i(TAG, "0x19011->"+uploadFileRsp.toString());
              
                ///notify
        		RespInfo repInfo=new RespInfo();
        		// A nonzero upload result maps to RESP_CODE_FAILURE, and msg from tag 3 carries
        		// the accompanying text.
        		if(result == 0)
        		{
        			repInfo.setResultCode(MessageType.RESP_CODE_SUCCESS);
        		}
        		else
        		{
        			repInfo.setResultCode(MessageType.RESP_CODE_FAILURE);
        		}
        		repInfo.setResultBody(uploadFileRsp);
        		MessageEvent messageEvent=new MessageEvent(MessageType.IM_UPLOAD_FILE_RESP, repInfo);
        		try {
        			MessageEventSource.getSingleton().notifyMessageEvent(messageEvent);
        		} catch (Exception e) {
					e.printStackTrace();
				}
                break;
			}
			
		case MessageType.IM_DOWNLOAD_FILE_RESP://下载文件响应
			{
				/*1、结果：入参描述(整型)*/
                int result = YvPacketSdk.parser_get_integer(parser,
                		(byte) 1, 0);

                /*2、结果信息：入参描述(字符串)*/
                String msg = YvPacketSdk.parser_get_string(parser,
                		(byte) 2, 0);

                /*3、文件名字：入参描述(字符串)*/
                String filename = YvPacketSdk.parser_get_string(parser,
                		(byte) 3, 0);

                /* 4、文件ID：入参描述(字符串)*/
                String fileid = YvPacketSdk.parser_get_string(parser,
                		(byte) 4,0);
                
                /* 5、百分比：入参描述(整型)*/
                int percent = YvPacketSdk.parser_get_integer(parser,
                		(byte) 5, 0);

                // Unlike the login and upload models, this one is filled through setters after
                // construction.
                DownloadFileResp downloadFileRsp=new DownloadFileResp();
                downloadFileRsp.setResult(result);
                downloadFileRsp.setMsg(msg);
                downloadFileRsp.setFilename(filename);
                downloadFileRsp.setFileid(fileid);
                downloadFileRsp.setPercent(percent);
                
                Log.i(TAG, "0x19013->"+downloadFileRsp.toString());
              
                ///notify
        		RespInfo repInfo=new RespInfo();
        		// Success is reported even when result is nonzero, so a failed download shows only
        		// through the result and msg fields of downloadFileRsp.
        		repInfo.setResultCode(MessageType.RESP_CODE_SUCCESS);//直接成功
        		repInfo.setResultBody(downloadFileRsp);
        		MessageEvent messageEvent=new MessageEvent(MessageType.IM_DOWNLOAD_FILE_RESP, repInfo);
        		try {
        			MessageEventSource.getSingleton().notifyMessageEvent(messageEvent);
        		} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		case MessageType.IM_RECORD_VOLUME_NOTIFY:		//录音音量变化通知
			{
				RecordVolumeNotify volumeNotify=new RecordVolumeNotify();
				// The volume notify reads ext from tag 1 and volume from tag 2. This is the
				// reverse of the play-percent notify below, which reads percent from tag 1 and ext
				// from tag 2.
				String ext = YvPacketSdk.parser_get_string(parser, (byte) 1,0);
				int volume = YvPacketSdk.parser_get_integer(parser, (byte) 2,0);
				
				volumeNotify.setExt(ext);
				volumeNotify.setVolume(volume);
				
				Log.i(TAG, "0x19015->"+volumeNotify);
				
				RespInfo repInfo=new RespInfo();
				repInfo.setResultCode(MessageType.RESP_CODE_SUCCESS);
				repInfo.setResultBody(volumeNotify);
				MessageEvent messageEvent=new MessageEvent(MessageType.IM_RECORD_VOLUME_NOTIFY, repInfo);
				try {
					MessageEventSource.getSingleton().notifyMessageEvent(messageEvent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		case MessageType.IM_RECORD_PLAY_PERCENT_NOTIFY://播放百分比进度
			{
				PlayPercentNotify percentNotify=new PlayPercentNotify();
				int percent = YvPacketSdk.parser_get_integer(parser, (byte) 1,0);
				String ext = YvPacketSdk.parser_get_string(parser, (byte) 2,0);
				
				percentNotify.setPercent(percent);
				percentNotify.setExt(ext);
				
				Log.i(TAG, "0x19016->"+percentNotify);
				
				RespInfo repInfo=new RespInfo();
				repInfo.setResultCode(MessageType.RESP_CODE_SUCCESS);
				repInfo.setResultBody(percentNotify);
				MessageEvent messageEvent=new MessageEvent(MessageType.IM_RECORD_PLAY_PERCENT_NOTIFY, repInfo);
				try {
					MessageEventSource.getSingleton().notifyMessageEvent(messageEvent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		case MessageType.IM_GET_CACHE_FILE_RESP://缓存文件返回
			{
                int result = YvPacketSdk.parser_get_integer(parser,
                		(byte) 1, 0);

                String msg = YvPacketSdk.parser_get_string(parser,
                		(byte) 2, 0);

                String url = YvPacketSdk.parser_get_string(parser,
                		(byte) 3, 0);

                String filepath = YvPacketSdk.parser_get_string(parser,
                		(byte) 4, 0);
                
                GetCacheFileResp cacheResp=new GetCacheFileResp();
                cacheResp.setResult(result);
                cacheResp.setMsg(msg);
                cacheResp.setUrl(url);
                cacheResp.setFilepath(filepath);
                
                Log.i(TAG, "0x19019->"+cacheResp);
                
				RespInfo repInfo=new RespInfo();
				
				// The outcome of the cache lookup is carried only by the result and msg in
				// cacheResp; the event code is always success.
				repInfo.setResultCode(MessageType.RESP_CODE_SUCCESS);
				repInfo.setResultBody(cacheResp);
				MessageEvent messageEvent=new MessageEvent(MessageType.IM_GET_CACHE_FILE_RESP, repInfo);
				try {
					MessageEventSource.getSingleton().notifyMessageEvent(messageEvent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		case MessageType.IM_TEXT_TO_VOICE_RESP://文字转语音响应
			{
				int result=YvPacketSdk.parser_get_integer(parser, (byte) 1,0);
				String msg=YvPacketSdk.parser_get_string(parser, (byte) 2, 0);
				String url=YvPacketSdk.parser_get_string(parser, (byte) 3, 0);
				String ext=YvPacketSdk.parser_get_string(parser, (byte) 4, 0);
				
				// Unlike the other cases this one writes no log entry, and the result code is
				// success whatever result holds.
				TextAudioResp textAudioResp=new TextAudioResp();
				textAudioResp.setResult(result);
				textAudioResp.setMsg(msg);
				textAudioResp.setUrl(url);
				textAudioResp.setExt(ext);
				
				RespInfo repInfo=new RespInfo();
				repInfo.setResultCode(MessageType.RESP_CODE_SUCCESS);
				repInfo.setResultBody(textAudioResp);
				MessageEvent messageEvent=new MessageEvent(MessageType.IM_TEXT_TO_VOICE_RESP, repInfo);
				try {
					MessageEventSource.getSingleton().notifyMessageEvent(messageEvent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
}
