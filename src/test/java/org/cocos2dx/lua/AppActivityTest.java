/*
 * Checks that setting up AppActivity starts the channel SDK and registers a LoginCallback as its
 * login listener. It then checks that each lifecycle step is passed to SFOnlineHelper in order.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void startsTheChannelSdkAndHandsOnItsLifecycle() {
		// calls is static and shared by every test in the JVM, so it is cleared first. setup
		// itself adds onCreate and onResume.
		SFOnlineHelper.calls.clear();
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();

		assertTrue(SFOnlineHelper.getLoginListener() instanceof LoginCallback);
		controller.pause().stop().restart().start().resume().pause().stop().destroy();
		assertEquals("[onCreate, onResume, onPause, onStop, onRestart, onResume, onPause, onStop, onDestroy]",
				SFOnlineHelper.calls.toString());
	}
}
