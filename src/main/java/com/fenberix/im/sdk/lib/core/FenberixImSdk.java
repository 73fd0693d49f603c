/*
 * Sends request packets to the native IM SDK, with a module flag and a MessageType command for
 * each. getInstance hands out one shared object. init must run before any request, because it
 * loads the native library, stores the Context in YvLoginInit, keeps appId and dir, and creates
 * and starts imSdk. Each request method builds a fresh packet with parser_new, fills numbered
 * tags, and passes the packet to send, which hands flag, type and packet to YvSendCmd.
 */
package com.fenberix.im.sdk.lib.core;

import android.content.Context;

import com.fenberix.im.sdk.lib.YvLoginInit;
import com.fenberix.im.sdk.lib.event.msgtype.MessageType;
import com.fenberix.sdk.JNI;
import com.fenberix.sdk.YvImSdk;
import com.fenberix.sdk.YvPacketSdk;

import java.io.File;
import java.util.List;

/**
 * The IM SDK's entry point. Each call sends its MessageType request to the native SDK as a packet;
 * the answers come back through YvImSdk.YvImCallback and are published through MessageEventSource.
 */
public class FenberixImSdk {
	/**
	 * getInstance creates this lazily under the class lock, so concurrent first calls share one
	 * object.
	 */
	private static FenberixImSdk instance;
	private YvImSdk imSdk;
	/**
	 * Kept from init and sent as tag 4 of every Binding packet.
	 */
	private String appId;
	private String dir;

	public static synchronized FenberixImSdk getInstance() {
		if (instance == null) {
			instance = new FenberixImSdk();
		}
		return instance;
	}

	/**
	 * Loads the native library and starts the SDK. Recordings with no path of their own go to dir.
	 */
	public void init(Context context, String appId, String dir, boolean isTest, boolean oversea) {
		// The native library has to be loaded before any YvImSdk or YvPacketSdk native call below.
		JNI.LoadJni(context);
		YvLoginInit.context = context;
		this.appId = appId;
		this.dir = dir;
		// mkdirs also makes missing parent folders, and its result is ignored, so a folder that
		// already exists is fine.
		new File(dir).mkdirs();
		imSdk = new YvImSdk();
		imSdk.YvInitSdk(0, dir, isTest, oversea);
	}

	/**
	 * flag picks the module (tools or login), type picks the MessageType request, and parser is
	 * the filled packet.
	 */
	private void send(int flag, int type, int parser) {
		imSdk.YvSendCmd(flag, type, parser);
	}

	/** The longest recording in seconds, and whether volume notifications are sent. */
	public void setRecordMaxDuration(int seconds, boolean volume) {
		int parser = YvPacketSdk.parser_new();
		YvPacketSdk.parser_set_integer(parser, (byte) 1, seconds);
		YvPacketSdk.parser_set_integer(parser, (byte) 2, volume ? 1 : 0);
		send(YvImSdk.yv_imsdk_tools, MessageType.IM_RECORD_SETINFO_REQ, parser);
	}

	public void setSpeech_language(int inLanguage, int outLanguage) {
		int parser = YvPacketSdk.parser_new();
		YvPacketSdk.parser_set_integer(parser, (byte) 1, inLanguage);
		YvPacketSdk.parser_set_integer(parser, (byte) 2, outLanguage);
		send(YvImSdk.yv_imsdk_tools, MessageType.IM_SPEECH_SETLANGUAGE_REQ, parser);
	}

	/** Signs the third-party user tp (JSON with uid and nickname) in; answered by IM_THIRD_LOGIN_RESP. */
	public void Binding(String tp, String ext, List<String> wildCard) {
		int parser = YvPacketSdk.parser_new();
		YvPacketSdk.parser_set_string(parser, (byte) 1, tp);
		YvPacketSdk.parser_set_string(parser, (byte) 2, ext);
		// Every card goes under the same tag 3, so the native side reads them back by index in
		// list order. An empty list adds none, and wildCard must not be null.
		for (String card : wildCard) {
			YvPacketSdk.parser_set_string(parser, (byte) 3, card);
		}
		YvPacketSdk.parser_set_string(parser, (byte) 4, appId);
		send(YvImSdk.yv_imsdk_login, MessageType.IM_THIRD_LOGIN_REQ, parser);
	}

	/**
	 * Starts recording to filePath, or to a new file in the SDK's folder when it is empty. speech
	 * is the speech mode: 0 voice only, 1 text and url, 2 text.
	 */
	public void startAudioRecord(String filePath, String ext, byte speech) {
		if (filePath == null || filePath.isEmpty()) {
			// Example: dir rec at time 1234 gives rec/1234.amr. A null path and an empty path both
			// take this branch.
			filePath = dir + "/" + System.currentTimeMillis() + ".amr";
		}
		int parser = YvPacketSdk.parser_new();
		YvPacketSdk.parser_set_string(parser, (byte) 1, filePath);
		YvPacketSdk.parser_set_string(parser, (byte) 2, ext);
		// The speech byte widens to an int for the packet.
		YvPacketSdk.parser_set_integer(parser, (byte) 3, speech);
		send(YvImSdk.yv_imsdk_tools, MessageType.IM_RECORD_STRART_REQ, parser);
	}

	/** Answered by IM_RECORD_STOP_RESP and, where speech was asked, IM_SPEECH_STOP_RESP. */
	public void stopAudioRecord() {
		// Stop requests need no fields, so an empty packet is sent.
		send(YvImSdk.yv_imsdk_tools, MessageType.IM_RECORD_STOP_REQ, YvPacketSdk.parser_new());
	}

	/** Plays path, or url where path is not there; answered by IM_RECORD_FINISHPLAY_RESP. */
	public void playAudio(String url, String path, String ext) {
		int parser = YvPacketSdk.parser_new();
		YvPacketSdk.parser_set_string(parser, (byte) 1, url);
		YvPacketSdk.parser_set_string(parser, (byte) 2, path);
		YvPacketSdk.parser_set_string(parser, (byte) 3, ext);
		send(YvImSdk.yv_imsdk_tools, MessageType.IM_RECORD_STARTPLAY_REQ, parser);
	}

	public void stopPlayAudio() {
		send(YvImSdk.yv_imsdk_tools, MessageType.IM_RECORD_STOPPLAY_REQ, YvPacketSdk.parser_new());
	}
}
