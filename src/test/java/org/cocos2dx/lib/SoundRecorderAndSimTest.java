/*
 * Robolectric tests of Cocos2dxSoundRecorder recording and playback, and of SIMCardInfo reading
 * the phone number and mapping the subscriber id to a TelecomType. Recording and playback run on
 * shadowed MediaRecorder and MediaPlayer objects, and the engine is told about play ends through
 * log lines under Cocos2dxHelper.TAG. SIM lookups return nothing useful until READ_PHONE_STATE is
 * granted.
 */
package org.cocos2dx.lib;

import android.Manifest;
import android.telephony.TelephonyManager;

import com.pribevan.rte.AppTestBase;
import com.pribevan.rte.Start;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = AppTestBase.DeviceMediaRecorder.class)
public class SoundRecorderAndSimTest extends AppTestBase
{
	@Test
	public void recordsStopsAndPlaysThenTellsTheEngineWhenPlayEnds() throws Exception
	{
		String dir = Start.activity.getExternalFilesDir(null).toString();
		Cocos2dxSoundRecorder sound = new Cocos2dxSoundRecorder(Start.activity);
		sound.setRecFolderPath(dir);
		sound.startRecording("a1");
		ShadowMediaRecorder rec = shadowOf(sound.mRecorder);
		// The output file is the folder path, the name and ".amr".
		assertEquals(dir + "/a1.amr", rec.getOutputPath());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, rec.getState());
		assertTrue(sound.getIsRecording());
		// These bytes take the place of the recorded audio, so the file exists for playback.
		Files.write(new File(dir, "a1.amr").toPath(), new byte[]{1, 2});
		sound.stopRecording();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, rec.getState());
		assertFalse(sound.getIsRecording());

		// Gives that exact path a 100 ms clip so playback can start.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "/a1.amr"), new ShadowMediaPlayer.MediaInfo(100, 0));
		sound.startPlay("a1");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sound.mMediaPlayer).getState());
		// Nothing is reported while the clip is playing; the play end only arrives once Settle
		// lets the main looper run.
		assertEquals(0, ShadowLog.getLogsForTag(Cocos2dxHelper.TAG).size());
		Start.Settle();
		assertEquals("[onMediaPlayStop]", ShadowLog.getLogsForTag(Cocos2dxHelper.TAG).stream().map(l -> l.msg).collect(Collectors.toList()).toString());
	}

	@Test
	public void failedRecordingsAndPlaysAreReleasedAndPlayEndIsReported() throws Exception
	{
		String dir = Start.activity.getExternalFilesDir(null).toString();
		Cocos2dxSoundRecorder sound = new Cocos2dxSoundRecorder(Start.activity);
		sound.setRecFolderPath(dir + "/gone");
		// The folder does not exist, so recording fails and every recording field is reset to
		// idle.
		sound.startRecording("a1");
		assertFalse(sound.getIsRecording());
		assertNull(sound.getCurRecName());
		assertNull(sound.mRecorder);

		sound.setRecFolderPath(dir);
		sound.startRecording("a2");
		ShadowMediaRecorder rec = shadowOf(sound.mRecorder);
		// Stopping releases the recorder even though no data was written to the file.
		sound.stopRecording();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, rec.getState());
		assertFalse(sound.getIsRecording());

		// Playback fails to open the file, so the player is dropped and the engine still hears a
		// play end.
		ShadowMediaPlayer.addException(DataSource.toDataSource(dir + "/a2.amr"), new FileNotFoundException());
		sound.startPlay("a2");
		assertNull(sound.mMediaPlayer);
		assertEquals("onMediaPlayStop", ShadowLog.getLogsForTag(Cocos2dxHelper.TAG).get(0).msg);
	}

	@Test
	public void simInfoNeedsPhoneStateAndMapsTheSubscriberPrefix()
	{
		ShadowTelephonyManager phone = shadowOf(Start.activity.getSystemService(TelephonyManager.class));
		phone.setLine1Number("0912345678");
		phone.setSubscriberId("460011234");
		SIMCardInfo info = new SIMCardInfo(Start.activity);
		// Without READ_PHONE_STATE the number is empty and the provider is other, even though the
		// id's prefix would map to a provider.
		assertEquals("", info.getNativePhoneNumber());
		assertEquals(TelecomType.other, info.getProvidersType());

		shadowOf(Start.activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		assertEquals("0912345678", new SIMCardInfo(Start.activity).getNativePhoneNumber());
		// Each case pairs a five-digit subscriber-id prefix with its expected TelecomType name; an
		// unlisted prefix gives other.
		String[][] cases = {{"46000", "yidong"}, {"46002", "yidong"}, {"46001", "liantong"}, {"46003", "dianxin"}, {"46004", "other"}};
		for( String[] c : cases )
		{
			phone.setSubscriberId(c[0] + "1234");
			// The prefix is the assertion message, so a failure names the case that broke.
			assertEquals(c[0], TelecomType.valueOf(c[1]), new SIMCardInfo(Start.activity).getProvidersType());
		}
	}
}
