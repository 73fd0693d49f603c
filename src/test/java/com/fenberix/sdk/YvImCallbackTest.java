/*
 * Checks that YvImSdk.YvImCallback turns a packet built through YvPacketSdk's parser calls into a
 * response model and publishes it through MessageEventSource under the same cmdid. Each case
 * builds a packet from tag/value pairs and registers a listener for the id. It then fires the
 * callback and compares the published result code and the model's toString. JNI.LoadJni runs once
 * before any packet is built.
 */
package com.fenberix.sdk;

import static org.junit.Assert.assertEquals;

import com.fenberix.im.sdk.lib.event.MessageEventSource;
import com.fenberix.im.sdk.lib.event.RespInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YvImCallbackTest {

	/** Publishes a packet of (tag, value) pairs as cmdid and returns "<result code> <model>". */
	private static String publish(int cmdid, Object... fields) {
		int parser = YvPacketSdk.parser_new();
		// fields must alternate tag and value, so an odd count throws on the missing value. Any
		// value that isn't a String must be an Integer, or the cast throws.
		for (int i = 0; i < fields.length; i += 2) {
			// Only the low eight bits of each Integer tag reach the packet.
			byte tag = ((Integer) fields[i]).byteValue();
			if (fields[i + 1] instanceof String) {
				YvPacketSdk.parser_set_string(parser, tag, (String) fields[i + 1]);
			} else {
				YvPacketSdk.parser_set_integer(parser, tag, (Integer) fields[i + 1]);
			}
		}
		// A one-slot array lets the lambda hand the RespInfo back. If nothing is published for
		// cmdid the slot stays null and the return line throws NullPointerException.
		RespInfo[] published = new RespInfo[1];
		MessageEventSource.getSingleton().addLinstener(cmdid, e -> published[0] = e.getMessage());
		new YvImSdk().YvImCallback(9, cmdid, parser);
		// The result is read right after YvImCallback returns, so the test relies on publishing
		// happening inside that call.
		return published[0].getResultCode() + " " + published[0].getResultBody();
	}

	@Test
	public void eachCasePublishesItsModelUnderItsId() {
		JNI.LoadJni(RuntimeEnvironment.getApplication());

		// A login with result 0 reports code 0. The next case shows a nonzero result (2) reporting
		// code 1, with unset strings reading as empty and the unset integer as 0.
		assertEquals("0 ImLoginResp{result=0, userCode=u, nickName=n, userId=5, reserved=r}",
				publish(0x11001, 1, 0, 2, "u", 4, "n", 5, 5, 7, "r"));
		assertEquals("1 ImLoginResp{result=2, userCode=, nickName=, userId=0, reserved=}", publish(0x11001, 1, 2));
		assertEquals("1 ImThirdLoginResp{result=3, thirdUserId=c, expiresIn=60, token=t, thirdUserName=n, thirdPlatform=p, headUrl=h}",
				publish(0x11003, 1, 3, 2, "c", 3, 60, 4, "t", 5, "n", 6, "p", 7, "h"));
		assertEquals("0 ReconnectNotify{loginFlag=4}", publish(0x11013, 1, 4));
		// For 0x11016 the body is just the tag 1 value, so its toString is the bare number 2.
		assertEquals("0 2", publish(0x11016, 1, 2));
		// Here the code 5 comes from tag 4, while tag 1 is the time, 1500.
		assertEquals("5 ImAudioRecordResp{time=1500, strfilepath=/v.amr, ext=e}",
				publish(0x19002, 1, 1500, 2, "/v.amr", 3, "e", 4, 5));
		assertEquals("0 ImAudioPlayResp{result=0, filePath=/v.amr, ext=e}", publish(0x19004, 1, 0, 2, "/v.amr", 3, "e"));
		assertEquals("1 ImAudioPlayResp{result=1, filePath=, ext=}", publish(0x19004, 1, 1));
		assertEquals("0 ImAudioRecognizeResp{result=0, type=1, resultInfo=hi, url=file:/v, ext=e}",
				publish(0x19009, 1, 0, 2, "1", 3, "hi", 4, "file:/v", 5, "e"));
		assertEquals("1 ImAudioRecognizeResp{result=6, type=, resultInfo=, url=, ext=}", publish(0x19009, 1, 6));
		assertEquals("0 ImUploadFileResp{result=0, filePath=/v, msg=m, url=u, fileSize=9}",
				publish(0x19011, 1, 0, 2, "/v", 3, "m", 4, "u", 5, 9));
		assertEquals("1 ImUploadFileResp{result=1, filePath=, msg=, url=, fileSize=0}", publish(0x19011, 1, 1));
		// From this case on the code is 0 even when the result field is 1.
		assertEquals("0 DownloadFileResp{result=1, msg=m, filename=f, fileid=i, percent=50}",
				publish(0x19013, 1, 1, 2, "m", 3, "f", 4, "i", 5, 50));
		// In this notify tag 1 holds the ext string, not a result.
		assertEquals("0 RecordVolumeNotify{ext=e, volume=30}", publish(0x19015, 1, "e", 2, 30));
		assertEquals("0 PlayPercentNotify{percent=40, ext=e}", publish(0x19016, 1, 40, 2, "e"));
		assertEquals("0 GetCacheFileResp{result=1, msg=m, url=u, filepath=/f}",
				publish(0x19019, 1, 1, 2, "m", 3, "u", 4, "/f"));
		assertEquals("0 TextAudioResp{result=1, msg=m, url=u, ext=e}", publish(0x19024, 1, 1, 2, "m", 3, "u", 4, "e"));
	}
}
