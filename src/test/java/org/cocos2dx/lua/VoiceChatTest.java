/*
 * Runs the voice chat path used from Lua. initRecord starts the voice SDK; startRecord, stopRecord
 * and playRecord go through callPlatformFunc. Results come back as pushes in
 * Cocos2dxLuaJavaBridge.calls under listener 7. Recording and playback end on other threads and
 * report through the main looper, so tests wait with MainLooper.runUntil. Before each test an
 * AppActivity is set up and initRecord runs once.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenberix.im.sdk.lib.event.MessageEventSource;
import com.fenberix.im.sdk.lib.event.RespInfo;
import com.fenberix.im.sdk.lib.event.msgtype.MessageType;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import support.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class VoiceChatTest {

	@Before
	public void startVoice() {
		Robolectric.buildActivity(AppActivity.class).setup();
		Cocos2dxLuaJavaBridge.calls.clear();
		LuaJavaBridge.setPlatfromListener(7);
		LuaJavaBridge.initRecord();
	}

	private static void record(long ms) throws InterruptedException {
		LuaJavaBridge.callPlatformFunc("{\"func\":\"startRecord\"}");
		// The sleep sets the recording's length: 1500 ms is accepted, 300 ms is refused as too
		// short.
		Thread.sleep(ms);
		LuaJavaBridge.callPlatformFunc("{\"func\":\"stopRecord\"}");
	}

	/** A silent AMR file of the given 20 ms frames in the voice folder. */
	private static String amr(String name, int frames) throws IOException {
		// copyOf pads the header to 6 + frames bytes, and every byte after the 6-byte header is
		// filled, one per 20 ms frame. Ten frames make a 16-byte file of about 200 ms, and 75
		// frames make about 1.5 s.
		byte[] bytes = Arrays.copyOf("#!AMR\n".getBytes(), 6 + frames);
		Arrays.fill(bytes, 6, bytes.length, (byte) 0x7C);
		File file = new File(LuaJavaBridge.getVoicePath(), name);
		Files.write(file.toPath(), bytes);
		return file.getPath();
	}

	@Test
	public void initRecordStartsTheSdkInTheVoiceFolderAndBindsTheUser() {
		RespInfo[] answer = new RespInfo[1];
		// The listener is added before this second initRecord so its third-login answer is caught.
		// The answer is read right after the call returns.
		MessageEventSource.getSingleton().addLinstener(MessageType.IM_THIRD_LOGIN_RESP, e -> answer[0] = e.getMessage());
		LuaJavaBridge.initRecord();

		assertTrue(new File(LuaJavaBridge.getVoicePath()).isDirectory());
		assertEquals(MessageType.RESP_CODE_SUCCESS, answer[0].getResultCode());
		assertTrue(answer[0].getResultBody().toString(),
				answer[0].getResultBody().toString().matches("ImThirdLoginResp\\{result=0, thirdUserId=1, .*thirdUserName=1, .*"));
	}

	@Test
	public void recordingTellsLuaItsUrlPathTextAndTime() throws InterruptedException {
		record(1500);

		assertTrue(MainLooper.runUntil(3000, () -> !Cocos2dxLuaJavaBridge.calls.isEmpty()));
		String[] voice = Cocos2dxLuaJavaBridge.calls.get(0).split("\\|", -1);
		assertEquals("7 onVoice", voice[0]);
		assertEquals("file://" + voice[2], voice[1]);
		assertTrue(voice[2].startsWith(LuaJavaBridge.getVoicePath()));
		// The file must be longer than the 6-byte AMR header.
		assertTrue(new File(voice[2]).length() > 6);
		assertTrue(Integer.parseInt(voice[4]) >= 1000);
	}

	@Test
	public void tooShortRecordingShowsToastAndPushesNothing() throws InterruptedException {
		record(300);

		// The wait gives any late push time to arrive before asserting that none came.
		MainLooper.runUntil(500, () -> false);
		assertEquals("你说话的时间太短了，请重新输入语音！", ShadowToast.getTextOfLatestToast());
		assertTrue(Cocos2dxLuaJavaBridge.calls.isEmpty());
	}

	@Test
	public void playRecordTellsLuaWhenItEndsAndStopPlayRecordStopsIt() throws Exception {
		String path = amr("short.amr", 10);
		LuaJavaBridge.callPlatformFunc("{\"func\":\"playRecord\",\"url\":\"\",\"path\":\"" + path + "\"}");
		// The 200 ms file ends on its own and pushes onVoicePlayFinish.
		assertTrue(MainLooper.runUntil(3000, () -> !Cocos2dxLuaJavaBridge.calls.isEmpty()));
		assertEquals("[7 onVoicePlayFinish]", Cocos2dxLuaJavaBridge.calls.toString());

		path = amr("long.amr", 75);
		LuaJavaBridge.callPlatformFunc("{\"func\":\"playRecord\",\"url\":\"\",\"path\":\"" + path + "\"}");
		// The 1.5 s file is stopped after 200 ms. No second push arrives in the next 2 s, so
		// stopping must not report a finish.
		Thread.sleep(200);
		LuaJavaBridge.stopPlayRecord();
		MainLooper.runUntil(2000, () -> false);
		assertEquals(1, Cocos2dxLuaJavaBridge.calls.size());
	}
}
