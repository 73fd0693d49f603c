/*
 * Integer command ids exchanged with the native SDK for login, network notices, recording and
 * playback, speech recognition, file upload and download, the local cache and text-to-voice, plus
 * two result codes. Login and network ids sit in 0x110xx and audio and file tool ids in 0x190xx.
 * The values have gaps and do not always follow declaration order, so each must be matched by its
 * exact value.
 */
package com.fenberix.im.sdk.lib.event.msgtype;

public class MessageType {

//用户登陆请求
	public static final int IM_LOGIN_REQ = 0x11000;
//用户第三方登陆请求
	public static final int IM_THIRD_LOGIN_REQ = 0x11002;
//用户登陆响应
	public static final int IM_LOGIN_RESP = 0x11001;
//用户第三方登陆响应
	public static final int IM_THIRD_LOGIN_RESP = 0x11003;
//用户登出请求
	public static final int IM_LOGOUT_REQ = 0x11004;
//设备信息上报
	public static int IM_DEVICE_SETINFO = 0x11012;
//网络状态变化时，重练后的通知
	public static final int IM_RECONNECTION_NOTIFY = 0x11013;
//网络状态通知
	public static final int IM_NET_STATE_NOTIFY = 0x11016;
	
//开始录音请求
	public static final int IM_RECORD_STRART_REQ=0x19000;
//停止录音请求
	public static final int IM_RECORD_STOP_REQ=0x19001;
//停止录音响应
	public static final int IM_RECORD_STOP_RESP=0x19002;
//开始播放请求
	public static final int IM_RECORD_STARTPLAY_REQ=0x19003;
//播放结束
	public static final int IM_RECORD_FINISHPLAY_RESP=0x19004;
//停止播放请求
	public static final int IM_RECORD_STOPPLAY_REQ=0x19005;
//开始语音识别
	public static final int IM_SPEECH_START_REQ=0x19006;
//停止语音识别
	public static final int IM_SPEECH_STOP_REQ=0x19007;
//语音识别result
	public static final int IM_SPEECH_STOP_RESP=0x19009;
//设置识别语言
	public static final int IM_SPEECH_SETLANGUAGE_REQ=0x19008;
//提交图片、语音等文件请求(上传)
	public static final int IM_UPLOAD_FILE_REQ=0x19010;
//提交图片、语音等文件响应(上传)
	public static final int IM_UPLOAD_FILE_RESP=0x19011;
//提交图片、语音等文件请求(下载)
	public static final int IM_DOWNLOAD_FILE_REQ=0x19012;
//提交图片、语音等文件响应(下载)
	public static final int IM_DOWNLOAD_FILE_RESP=0x19013;
//文件上传参数设定
	public static final int IM_RECORD_SETINFO_REQ=0x19014;
//录音音量回调
	public static final int IM_RECORD_VOLUME_NOTIFY=0x19015;
//设置播放进度回调
	public static final int IM_RECORD_PLAY_PERCENT_NOTIFY=0x19016;
//获取指定文件的本地缓存文件请求
	public static final int IM_GET_CACHE_FILE_REQ=0x19018;
//获取指定文件的本地缓存文件响应
	public static final int IM_GET_CACHE_FILE_RESP=0x19019;
//判断指定文件的本地缓存文件是否存在 请求
	public static final int IM_TOOL_HAS_CACHE_FILE=0x19017;
//清空所有缓存请求
	public static final int IM_CACHE_CLEAR=0x19020;
//文字转语音 请求
	public static final int IM_TEXT_TO_VOICE_REQ=0x19023;
//文字转语音 响应
	public static final int IM_TEXT_TO_VOICE_RESP=0x19024;

  //打开机器人请求
	public static final int IM_OPEN_ROBOT_REQ=0x19025;
	
	/**
	 * Result code that the callback puts into RespInfo when a mapped native result field reads 0,
	 * and in the cases that always report success.
	 */
	public static final int RESP_CODE_SUCCESS = 0;
	
	/**
	 * Result code used when a mapped native result is any nonzero value; for example 3 becomes 1.
	 */
	public static final int RESP_CODE_FAILURE = 1;
}
