/*
 * Tests voice recording, upload to DSS, download and playback through MarsPlatform and
 * VoicePlayer, with MediaRecorder and MediaPlayer served by Robolectric shadows and the
 * AppTestBase.DeviceMediaRecorder shadow. Since there is no microphone, speak writes fixed bytes
 * to the recorder's current file after recording starts and before it stops. uploadedKey waits for
 * DSSManager to publish the key of the finished upload, and players counts VoicePlayer log lines
 * to track playback progress. The private recorder field is read by reflection each time, so tests
 * can tell whether a new MediaRecorder replaced the old one.
 */
package com.pribevan.rte;

import com.pribevan.mars.DSS.DSSManager;
import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.platform.MarsPlatform;
import com.pribevan.mars.recordofvoice.VoicePlayer;
import com.pribevan.mars.recordofvoice.VoiceRecorder;
import com.pribevan.mars.view.ViewMgr;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = AppTestBase.DeviceMediaRecorder.class)
public class VoiceTest extends AppTestBase
{
	/**
	 * Known content written as the recording; the downloaded file is later compared byte for byte
	 * against it.
	 */
	private static final byte[] VOICE = {1, 2, 3, 4};

	private static ShadowMediaRecorder recorder() throws Exception
	{
		Field field = VoiceRecorder.class.getDeclaredField("_recorder");
		field.setAccessible(true);
		// Reads the field anew on every call, so comparing two results shows whether the recorder
		// object was replaced.
		return shadowOf((android.media.MediaRecorder) field.get(VoiceRecorder.Instance()));
	}

	/** Writes what the microphone would have recorded. */
	private static String speak() throws Exception
	{
		// currentVoicePath is only set once a recording has started, so this must run after
		// RecordStart.
		Files.write(new File(VoiceRecorder.Instance().currentVoicePath).toPath(), VOICE);
		return new File(VoiceRecorder.Instance().currentVoicePath).getName();
	}

	private static String uploadedKey() throws Exception
	{
		// The key stays empty until an upload finishes; polling it is what waits for the upload.
		until(() -> !DSSManager.Instance().currentDownloadKey.isEmpty());
		return DSSManager.Instance().currentDownloadKey;
	}

	private static long players(String event)
	{
		// Counts exact-match messages for the whole test, so the totals only grow, e.g. 1 after
		// the first prepare and 2 after the second.
		return ShadowLog.getLogsForTag("Mars").stream().filter(l -> l.msg.equals(event)).count();
	}

	@Test
	public void recordUploadsAndDownloadPlaysThenReplaysTheLocalFile() throws Exception
	{
		login();
		// Every data source reports a 100 ms clip, so any file the player is given can prepare.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		MarsPlatform.RecordStart_SyncLock();
		ShadowMediaRecorder rec = recorder();
		String dir = Start.activity.getExternalFilesDir(null).toString();
		// The file is named after the player id and a number, e.g. dir/42_123.m4a for player 42.
		assertTrue(rec.getOutputPath(), rec.getOutputPath().matches(dir + "/" + LoginMgr.Instance().GetPlayerID() + "_\\d+\\.m4a"));
		assertEquals(44100, rec.getAudioSamplingRate());
		assertEquals(96000, rec.getAudioEncodingBitRate());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, rec.getState());
		String name = speak();
		MarsPlatform.RecordStop_SyncLock();
		String key = uploadedKey();
		// The DSS key ends with the local file name, which is also the name the download is saved
		// under.
		assertTrue(key, key.endsWith("/" + name));
		until(() -> logged("UJ", "doMsgProcessVoiceUploadSuccess: [" + key + "]"));

		MarsPlatform.DownloadAndPlayFile(key);
		until(() -> players("VoicePlayer onPrepared") == 1);
		assertArrayEquals(VOICE, Files.readAllBytes(new File(Start.activity.getExternalFilesDir("DSS"), name).toPath()));
		// With the server stopped, the second play still prepares, so an already-downloaded file
		// is replayed from disk.
		server.stop();
		MarsPlatform.DownloadAndPlayFile(key);
		until(() -> players("VoicePlayer onPrepared") == 2);
	}

	@Test
	public void timedRecordingStopsAndUploadsByItselfAndIgnoresASecondStart() throws Exception
	{
		login();
		// The argument is in seconds: 1 becomes a 1000 ms maximum duration on the recorder.
		MarsPlatform.RecordStart_SyncLock(1);
		ShadowMediaRecorder rec = recorder();
		assertEquals(1000, rec.getMaxDuration());
		String name = speak();
		MarsPlatform.RecordStart_SyncLock();
		// A second start while recording is ignored: the recorder object and the file path stay
		// the same.
		assertSame(rec, recorder());
		assertTrue(VoiceRecorder.Instance().currentVoicePath.endsWith(name));
		// No RecordStop is called, yet the recording still uploads and the recorder ends released.
		assertTrue(uploadedKey().endsWith("/" + name));
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, rec.getState());
	}

	@Test
	public void recordingStoppedAtOnceIsReleasedAndRecordsAgain() throws Exception
	{
		login();
		MarsPlatform.RecordStart_SyncLock();
		ShadowMediaRecorder rec = recorder();
		// Stopping at once releases the recorder, and a new start must still produce a working
		// recording.
		MarsPlatform.RecordStop_SyncLock();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, rec.getState());
		MarsPlatform.RecordStart_SyncLock();
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder().getState());
		String name = speak();
		MarsPlatform.RecordStop_SyncLock();
		assertTrue(uploadedKey().endsWith("/" + name));
	}

	@Test
	public void onePlayerPlaysEachClipToItsEndAndDropsAMissingFile() throws Exception
	{
		// invalid player calls throw, as on a device
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		// Clips of 100 and 300 ms, plus one source that fails to open, cover normal ends and the
		// error path.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("a.m4a"), new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("b.m4a"), new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer.addException(DataSource.toDataSource("gone.m4a"), new FileNotFoundException());
		VoicePlayer player = new VoicePlayer();
		player.VoicePlayProcess("a.m4a");
		player.VoicePlayProcess("b.m4a");
		// Both clips given to one player reach completion, so the second call does not cut off the
		// first.
		until(() -> players("VoicePlayer onCompletion") == 2);
		player.VoicePlayProcess("gone.m4a");
		assertTrue(logged("Mars", "VoicePlayer error => java.io.FileNotFoundException"));
	}

	@Test
	public void demoFramesRecordUploadDownloadAndClose() throws Exception
	{
		login();
		ViewMgr.Instance().SwitchFrame(117);
		step("tap Close");
		assertEquals("", frame());
		ViewMgr.Instance().SwitchFrame(117);
		step("tap DemoVoiceRecord");
		assertEquals("demo_voicerecord", frame());
		step("tap RecordStart");
		// RecordStart sets no limit (0), while RecordAuto below sets 5000 ms.
		assertEquals(0, recorder().getMaxDuration());
		speak();
		step("tap RecordStop");
		String first = uploadedKey();
		step("tap RecordAuto");
		assertEquals(5000, recorder().getMaxDuration());
		String name = speak();
		step("tap RecordStop");
		// Waits for a key different from the first upload's, so the download below fetches the
		// second recording.
		until(() -> !DSSManager.Instance().currentDownloadKey.equals(first));
		step("tap DownloadAndPlay");
		until(() -> new File(Start.activity.getExternalFilesDir("DSS"), name).exists());
		step("tap Close");
		assertEquals("", frame());
	}
}
