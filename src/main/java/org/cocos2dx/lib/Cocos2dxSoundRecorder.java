/*
 * Records microphone audio to AMR files and plays them back, with at most one recorder and one
 * player at a time. Both build their file path from recFolderPath, which must be set first, plus
 * the given name and ".amr". Starting either one stops the previous instance. A failed recording
 * start releases the recorder, and a failed or finished playback is reported through
 * Cocos2dxHelper.onMediaPlayStop.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

class Cocos2dxSoundRecorder {
    private static final String LOG_TAG = "soundRecord";

    private final Activity mContext;

    /**
     * Null whenever no recording is in progress; getMaxAmplitude also reads it.
     */
    MediaRecorder mRecorder;
    String recFolderPath;
    String recName;
    /**
     * Set before prepare and cleared by stopRecording, including on every failure path.
     */
    boolean isRecording;
    MediaPlayer mMediaPlayer;

    public Cocos2dxSoundRecorder(Activity context) {
        this.mContext = context;
    }

    public void setRecFolderPath(String path) {
        this.recFolderPath = path;
    }

    public void startRecording(String fileName) {
        // A recording still open is finished and released first, so only one recorder holds the
        // microphone.
        if (mRecorder != null) {
            stopRecording();
        }

        this.isRecording = true;
        mRecorder = new MediaRecorder();
        // MediaRecorder requires this order: source, then format, then encoder and output file,
        // then prepare and start.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setAudioEncodingBitRate(16);
        // AMR narrowband works only at 8000 Hz.
        mRecorder.setAudioSamplingRate(8000);
        mRecorder.setOutputFile(newFileName(fileName));
        Log.e(LOG_TAG, "orifileName:" + fileName);
        Log.e(LOG_TAG, "fileName:" + newFileName(fileName));
        try {
            mRecorder.prepare();
        } catch (IOException e) {
            Log.e(LOG_TAG, "prepare() failed IOException");
             e.printStackTrace();
            stopRecording();
            return;
        } catch (IllegalStateException e) {
            Log.e(LOG_TAG, "prepare() failed IllegalStateException");
             e.printStackTrace();
            stopRecording();
            return;
        }
        // recName is stored only when prepare and start succeed; a failure releases the recorder.
        try {
            mRecorder.start();
        } catch (IllegalStateException e) {
            Log.e(LOG_TAG, "start() failed IllegalStateException");
            e.printStackTrace();
            stopRecording();
            return;
        }
        recName = fileName;
    }

    public String getCurRecName() {
        return recName;
    }

    public Boolean getIsRecording() {
        return isRecording;
    }

    public void stopRecording() {
        // The flag is cleared even when no recorder exists. stop throws when no audio was
        // captured yet (e.g. right after start or after a failed start); the recorder is still
        // released.
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                Log.e(LOG_TAG, "stop() failed RuntimeException");
            }
            mRecorder.release();
            mRecorder = null;
        }
        this.isRecording = false;
    }

    /**
     * With folder "/data/rec" and name "a1" the path is "/data/rec/a1.amr"; recording and playback
     * share this path, so a recording can be replayed by the same name.
     */
    public String newFileName(String fileName) {
        return recFolderPath + "/" + fileName + ".amr";
    }

    public void startPlay(String fileName) {
        // An earlier player is stopped and released before the new one is created.
        if (mMediaPlayer != null) {
            stopPlay();
        }
        mMediaPlayer = new MediaPlayer();
        Log.e(LOG_TAG, "play orifileName:" + fileName);
        Log.e(LOG_TAG, "play fileName:" + newFileName(fileName));
        try {
            mMediaPlayer.setDataSource(newFileName(fileName));
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            Log.e(LOG_TAG, "play failed IOException");
            playFailed();
            return;
        } catch (IllegalStateException e) {
            Log.e(LOG_TAG, "play failed IllegalStateException");
            playFailed();
            return;
        }
		// This listener is registered only for a playback that started, and it tells the engine
		// when the clip ends.
		mMediaPlayer.setOnCompletionListener(
			new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				Cocos2dxHelper.onMediaPlayStop();
			}
		});
    }

    /** Releases the player that could not play and tells the engine that playback ended. */
    private void playFailed() {
        mMediaPlayer.release();
        mMediaPlayer = null;
        Cocos2dxHelper.onMediaPlayStop();
    }

    /**
     * Unlike a failure or the end of a clip, a manual stop does not call onMediaPlayStop.
     */
    public void stopPlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * MediaRecorder reports the peak since its previous call, so polling yields per-interval
     * levels; the result is 0 when not recording.
     */
    public int getMaxAmplitude() {
        int ret = 0;
        if (mRecorder != null) {
            ret = mRecorder.getMaxAmplitude();
        }
        return ret;
    }
}
