/*
 * Exercises VoiceFileServiceImpl and VoiceFileCacheImpl under Robolectric: recording, playing
 * local files and URLs, and trimming the voice cache. Errors and record events are appended to the
 * shared callbacks list, possibly from other threads. The tests wait on the main looper through
 * MainLooper.runUntil until the list holds what they expect. Before each test ImRobotLib is given
 * the application context. The files directory is where the assertions expect voices to be stored.
 */
package com.robot.voice.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.os.Looper;

import com.fenberix.im.sdk.lib.YvLoginInit;
import com.robot.voice.lib.base.VoiceFileCache;
import com.robot.voice.lib.business2.VoiceFileServiceImpl;
import com.robot.voice.lib.common.VoiceFileCacheImpl;
import com.robot.voice.lib.interfaces.RecordCallback;
import com.robot.voice.lib.model.RecordParam;
import com.robot.voice.lib.model.VoiceFileInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import stubs.server.VoiceFileServer;
import support.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class RobotVoiceTest {
	/**
	 * Tests compare this list's toString, so both the order of events and the exact message text
	 * matter.
	 */
	private final List<String> callbacks = new ArrayList<String>();
	private Context context;
	private File cache;

	@Before
	public void handLibraryAContext() {
		context = RuntimeEnvironment.getApplication();
		// The library gets the context before any test builds a service.
		ImRobotLib.getInstance().init(context);
		cache = context.getFilesDir();
	}

	/**
	 * Holds the param passed to onVoiceRecordStart, so a test can read the file id and path the
	 * service filled in.
	 */
	private RecordParam started;
	private final RecordCallback recorder = new RecordCallback() {
		public void onError(int what, String msg, RecordParam param) {
			callbacks.add("error " + msg);
		}

		public void onVoiceRecordStart(RecordParam param) {
			started = param;
			callbacks.add("start " + param.getExt1());
		}

		public void onVoiceRecordFinish(VoiceFileInfo info) {
			callbacks.add("finish " + info.getText() + "|" + info.getUrl());
		}

		public void onRecordVolume(int status, float volume) {
		}
	};

	/**
	 * Used as the error callback of the play methods, feeding the same list as recorder's onError.
	 */
	private void onError(int what, String msg) {
		callbacks.add("error " + msg);
	}

	/** A file of the given name in folder whose playback lasts one second. */
	private static File voice(File folder, String name) throws IOException {
		File file = new File(folder, name);
		// Only an AMR header is written. Playback length comes from the MediaInfo registered for
		// this path: a 1000 ms duration and a 0 ms preparation delay.
		Files.write(file.toPath(), "#!AMR\n".getBytes());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		return file;
	}

	@Test
	public void recordingFillsDefaultsAndFinishesWithTheNativeText() throws InterruptedException {
		List<String> focus = new ArrayList<String>();
		// This AudioManager records focus taken and given back while still making the real calls.
		// The wrapper below returns it for AUDIO_SERVICE, so code reading YvLoginInit.context gets
		// it.
		AudioManager audio = new AudioManager(context) {
			public int requestAudioFocus(OnAudioFocusChangeListener listener, int stream, int hint) {
				focus.add("take");
				return super.requestAudioFocus(listener, stream, hint);
			}

			public int abandonAudioFocus(OnAudioFocusChangeListener listener) {
				focus.add("give back");
				return super.abandonAudioFocus(listener);
			}
		};
		YvLoginInit.context = new ContextWrapper(context) {
			public Object getSystemService(String name) {
				return Context.AUDIO_SERVICE.equals(name) ? audio : super.getSystemService(name);
			}
		};
		VoiceFileServiceImpl service = new VoiceFileServiceImpl();
		// A null param is refused with "param is null" and no start. The fresh RecordParam has an
		// empty ext1, which gives "start ".
		service.startVoiceRecord(null, recorder);
		service.startVoiceRecord(new RecordParam(), recorder);
		Thread.sleep(100);
		service.stopVoiceRecord();

		// Three events are expected: the null-param error, the start, and a finish with empty text
		// and the url string shown below.
		assertTrue(MainLooper.runUntil(2000, () -> callbacks.size() == 3));
		assertEquals("[error param is null, start , finish |url c not creat]", callbacks.toString());
		assertNotNull(started.getFileId());
		// The path must be the cache folder, then "voice", digits and ".amr". Stripping the digits
		// and extension, for example from files/voice1234.amr, must leave files/voice.
		assertEquals(cache.getPath() + "/voice", started.getFilePath().replaceAll("\\d+\\.amr$", ""));
		// The recording itself is written as im_sdk.amr in the cache directory, not the files
		// directory.
		assertTrue(new File(context.getCacheDir(), "im_sdk.amr").isFile());
		assertEquals("[take, give back]", focus.toString());
		// YvLoginInit.context is static, so it is reset to keep the wrapper out of later tests.
		YvLoginInit.context = null;
	}

	@Test
	public void playingAFile() throws IOException {
		VoiceFileServiceImpl service = new VoiceFileServiceImpl();
		String path = voice(cache, "a.amr").getPath();
		service.startPlayVoice(path, this::onError);
		// With the one-second MediaInfo, playback is running right after start and over after 1100
		// ms of looper time.
		assertTrue(service.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertFalse(service.isPlaying());

		service.startPlayVoice(path, this::onError);
		// stopPlayVoice ends playback at once, with no looper idling.
		service.stopPlayVoice();
		assertFalse(service.isPlaying());

		// An empty path gives "filePath is null" and a path to no file gives "file is not exist".
		// Idling delivers both, and the two earlier plays must have added no error.
		service.startPlayVoice("", this::onError);
		service.startPlayVoice(cache + "/missing.amr", this::onError);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[error filePath is null, error file is not exist]", callbacks.toString());
	}

	@Test
	public void playingAUrlDownloadsItOnce() throws Exception {
		File served = new File(context.getCacheDir(), "served");
		served.mkdirs();
		// The server serves b.amr from "served". A MediaInfo is also registered for cache/b.amr
		// before that file is deleted, so the copy downloaded there plays for one second.
		voice(served, "b.amr");
		voice(cache, "b.amr").delete();
		VoiceFileServer server = new VoiceFileServer(served);
		VoiceFileServiceImpl service = new VoiceFileServiceImpl();

		service.startPlayVoiceByUrl(server.url("b.amr"), "", this::onError);
		assertTrue(MainLooper.runUntil(5000, service::isPlaying));
		assertTrue(new File(cache, "b.amr").isFile());
		service.stopPlayVoice();
		// A name the server lacks gives "download failed: 404".
		service.startPlayVoiceByUrl(server.url("missing.amr"), "", this::onError);
		assertTrue(MainLooper.runUntil(5000, () -> !callbacks.isEmpty()));
		server.stop();
		// With the server stopped, the same URL is playing at once with no looper run, so the copy
		// already in the cache is played rather than fetched again.
		service.startPlayVoiceByUrl(server.url("b.amr"), "", this::onError);
		assertTrue(service.isPlaying());

		// An empty url gives "url is null". "b.amr", which is not a full URL, gives "url is error
		// 1".
		service.startPlayVoiceByUrl("", "", this::onError);
		service.startPlayVoiceByUrl("b.amr", "", this::onError);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[error download failed: 404, error url is null, error url is error 1]", callbacks.toString());
	}

	@Test
	public void cacheDeletesTheOldestOverItsLimit() throws Exception {
		// Twelve empty .amr files exceed the cache limit. Building the service trims them to ten
		// in the background, and the first two names File.list returned must be gone.
		for (int i = 0; i < 12; i++) {
			new File(cache, "old" + i + ".amr").createNewFile();
		}
		String[] listed = cache.list((dir, name) -> name.endsWith(".amr"));
		VoiceFileServiceImpl service = new VoiceFileServiceImpl();
		assertTrue(MainLooper.runUntil(2000, () -> cache.list((dir, name) -> name.endsWith(".amr")).length == 10));
		assertFalse(new File(cache, listed[0]).exists());
		assertFalse(new File(cache, listed[1]).exists());

		// A record and stop adds another file, and the next trim must remove the third listed
		// name.
		service.startVoiceRecord(new RecordParam(), recorder);
		service.stopVoiceRecord();
		assertTrue(MainLooper.runUntil(2000, () -> !new File(cache, listed[2]).exists()));
	}

	@Test
	public void aSecondTrimAtTheLimitKeepsEveryFile() throws Exception {
		File folder = new File(cache, "kept");
		VoiceFileCache files = new VoiceFileCacheImpl();
		// The files are created only after setFilePath, which the test relies on to have made the
		// folder.
		files.setFilePath(folder.getPath());
		for (int i = 0; i < 5; i++) {
			new File(folder, i + ".amr").createNewFile();
		}
		// Five files at a limit of five: two trims in a row must delete nothing. runUntil
		// returning false after 500 ms shows the count never fell below five.
		files.setCacheMaxNum(5);
		files.trim();
		files.trim();
		assertFalse(MainLooper.runUntil(500, () -> folder.list().length < 5));
	}
}
