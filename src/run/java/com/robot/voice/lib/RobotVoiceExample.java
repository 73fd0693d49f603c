/*
 * Runs the voice service against Robolectric shadows and prints each step. It makes a one-second
 * recording, plays a small file whose duration is given to ShadowMediaPlayer, plays a url through
 * a local file server, and ends with a url that has no slash.
 */
package com.robot.voice.lib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.robot.voice.lib.business2.VoiceFileServiceImpl;
import com.robot.voice.lib.interfaces.PlayCallback;
import com.robot.voice.lib.interfaces.RecordCallback;
import com.robot.voice.lib.model.RecordParam;
import com.robot.voice.lib.model.VoiceFileInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import stubs.server.VoiceFileServer;
import support.MainLooper;

/**
 * The robot voice library used as its caller would: hand ImRobotLib a Context, make a
 * VoiceFileServiceImpl, record, play a file, play a url from the voice file server stand-in, and
 * print each callback. Under Robolectric the host's part, the media info of what is played, is
 * given to ShadowMediaPlayer here.
 */
@RunWith(RobolectricTestRunner.class)
public class RobotVoiceExample {

	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Done before the service is made, as ImRobotLib requires.
		ImRobotLib.getInstance().init(context);
		VoiceFileServiceImpl service = new VoiceFileServiceImpl();

		service.startVoiceRecord(new RecordParam(), new RecordCallback() {
			public void onError(int what, String msg, RecordParam param) {
				System.out.println("record error " + what + ": " + msg);
			}

			public void onVoiceRecordStart(RecordParam param) {
				System.out.println("record start: fileId " + param.getFileId() + ", path " + param.getFilePath());
			}

			public void onVoiceRecordFinish(VoiceFileInfo info) {
				System.out.println("record finish: text \"" + info.getText() + "\", url " + info.getUrl());
			}

			public void onRecordVolume(int status, float volume) {
				System.out.println("record volume " + volume);
			}
		});
		// The condition never holds, so the main looper runs for the full 1000 ms of recording.
		MainLooper.runUntil(1000, () -> false);
		service.stopVoiceRecord();
		MainLooper.runUntil(200, () -> false);

		PlayCallback playCallback = new PlayCallback() {
			public void onError(int what, String msg) {
				System.out.println("play error " + what + ": " + msg);
			}
		};
		File served = new File(context.getCacheDir(), "served");
		served.mkdirs();
		File greeting = new File(served, "greeting.amr");
		// A few bytes are enough, because the shadow player works from the registered media info,
		// not from the file's content.
		Files.write(greeting.toPath(), "#!AMR\n".getBytes());
		// Tells ShadowMediaPlayer the file lasts 1000 ms with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(greeting.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		service.startPlayVoice(greeting.getPath(), playCallback);
		System.out.println("playing " + greeting + ": " + service.isPlaying());
		// 1100 ms passes the 1000 ms end, so completion fires, the player is released and
		// isPlaying prints false.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		System.out.println("a second later, playing: " + service.isPlaying());

		VoiceFileServer server = new VoiceFileServer(served);
		// Media info is given for this path in the files folder, where the downloaded greeting.amr
		// is played from.
		String cached = context.getFilesDir() + "/greeting.amr";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached), new ShadowMediaPlayer.MediaInfo(1000, 0));
		service.startPlayVoiceByUrl(server.url("greeting.amr"), "", playCallback);
		// Runs the looper until playback starts or 3000 ms pass, which leaves time for the
		// download.
		MainLooper.runUntil(3000, service::isPlaying);
		System.out.println("playing " + server.url("greeting.amr") + " from " + cached + ": " + service.isPlaying());
		service.stopPlayVoice();
		// A url with no slash; any error it causes is printed by playCallback during the 100 ms
		// that follow.
		service.startPlayVoiceByUrl("no-slash", "", playCallback);
		MainLooper.runUntil(100, () -> false);
		// The server stays up until every url request has had its chance to finish.
		server.stop();
	}
}
