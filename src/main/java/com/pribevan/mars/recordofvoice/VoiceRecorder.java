package com.pribevan.mars.recordofvoice;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;

import com.pribevan.mars.DSS.DSSManager;
import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.core.common.utils.UjTools;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Records microphone audio to an m4a file and uploads it when recording stops. A timer thread
 * enforces the time limit, so all recording state changes happen under _syncLock.
 */
public class VoiceRecorder {

    /**
     * The timer first fires after 33 ms and then every 100 ms. One tick is 0.1 s, which is why
     * seconds are multiplied by 10 below.
     */
    public static final long RECORD_TIMER_DELAY  = 33;
    public static final long RECORD_TIMER_PERIOD = 100;

    private static VoiceRecorder _instance  = null;

    public String currentVoicePath = "";
    private String path = "";
    private String fileName = "";

    private MediaRecorder _recorder         = null;
    private boolean _recording      = false;
    private int _recordSec          = 0;
    /**
     * Starts at -1 and is reset to 0 on every start and stop.
     */
    private int _recordCount        = -1;

    private boolean _externalStorage = false;

    /// ********** 同步鎖 Sync lock **********
    private final Object _syncLock = new Object();
    ///************************************

    /*
     * _instance get
     */
    public static VoiceRecorder Instance() {
        if (_instance == null) _instance = new VoiceRecorder();
        return _instance;
    }

    /*
     * Constructor => check file records permission and storage stage
     */
    public VoiceRecorder() {
        // requestPermissions returns immediately; construction does not wait for the user's
        // answer.
        GetRecordAudioPermission();

        AdjustStreamVolum();

        /// 檢查是否有外部儲存空間
        /// Check is or not get external storage
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            UjLog.LogInfo("External storage get.");
            _externalStorage = true;
        }

        // Each construction starts its own timer, and that timer is never cancelled.
        RunTask();
    }

    /*
     * Open task timer
     */
    private void RunTask() {
        // Daemon timer, so it does not keep the process alive.
        new Timer(true).schedule(new VoiceRecorderUpdate(), RECORD_TIMER_DELAY, RECORD_TIMER_PERIOD);
    }

    /*
     * Begin record
     * For syncLock
     */
    ///---------- 同步鎖 Sync lock ----------
    public void RecordStart_SyncLock() {
        RecordStart_SyncLock(0);
    }

    public void RecordStart_SyncLock(int RecordSec) {
        synchronized(_syncLock) {

            // A second start while already recording is ignored, and the current file is kept.
            if (_recording) return;

            UjLog.LogInfo("!!!!! RecordStart and check external path");
            path = MarsMain.Instance().GetContext().getExternalFilesDir(null).toString();
            // The file name is the player id, an underscore, the current time in milliseconds, and
            // ".m4a".
            fileName = LoginMgr.Instance().GetPlayerID() + "_" + System.currentTimeMillis() + ".m4a";
            currentVoicePath = path + "/" + fileName;

            /// 檢查錄音設定檔
            UjLog.LogInfo("Voice samplerate : " + UjTools.GetIntResource("samplerate"));
            UjLog.LogInfo("Voice bitrate : " + UjTools.GetIntResource("bitrate"));
            if (_recorder == null) {
                _recording = true;
                _recorder = new MediaRecorder();
                // MediaRecorder requires this order: audio source, then output format, then
                // encoder and its settings.
                _recorder.setAudioSource(MediaRecorder.AudioSource.MIC);            //設定音源為麥克風
                _recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);       //設定輸出格式為mp4
                _recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);          //設定編碼為 AAC
                _recorder.setAudioEncodingBitRate(UjTools.GetIntResource("bitrate"));          //設定 bit rate(不同格式需搭配對應的bit rate)
                _recorder.setAudioSamplingRate(UjTools.GetIntResource("samplerate"));             //設定 sample rate(不同格式需搭配對應的 sample rate)

                if (RecordSec > 0) {
                    // The tick limit adds 15 ticks (1.5 s) over the recorder's own maximum. For
                    // example, 5 s gives 65 ticks, so the timer stops the recording about 6.5 s
                    // after start, while setMaxDuration ends capture at 5000 ms.
                    _recordSec = (RecordSec * 10) + 15;
                    _recordCount = 0;
                    _recorder.setMaxDuration(RecordSec * 1000);
                } else {
                    // -1 turns off the timer limit, so recording runs until RecordStop_SyncLock is
                    // called.
                    _recordSec = -1;
                    _recordCount = 0;
                }

                // The output file must be set before prepare.
                _recorder.setOutputFile(currentVoicePath);                          //設定輸出路徑
                // A failed prepare or start releases the recorder, so no recording is running.
                try {
                    _recorder.prepare();
                    _recorder.start();
                } catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                    _recorder.release();
                    _recorder = null;
                    _recording = false;
                }
            }

        }
    }

    /*
     * Stop record
     * For syncLock
     */
    ///---------- 同步鎖 Sync lock ----------
    public void RecordStop_SyncLock() {
        synchronized (_syncLock) {
            RecordStop();
        }
    }

    /*
     * Stop record and upload it by DSS
     * Inner used
     */
    private void RecordStop() {

        // Caller must hold _syncLock. Does nothing when no recording is running.
        if (_recording == false) return;

        // The limit is cleared first so the timer cannot call RecordStop a second time.
        _recordSec = -1;
        _recordCount = 0;
        _recording = false;
        // stop throws when no audio was captured yet (e.g. right after start); the recorder is
        // still released, and that file is not uploaded.
        boolean captured = true;
        try {
            _recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
            captured = false;
        }
        _recorder.release();
        _recorder = null;

        // Uploads after stop and release, so the file is already finalized. path and fileName are
        // the values set when recording started.
        if (captured) DSSManager.Instance().UploadFile(path, fileName);
    }

    /*
     * Get allow for pribevan SDK keep audio record
     */
    public void GetRecordAudioPermission(){
        int RECORD_REQUEST_CODE = 101;
        ActivityCompat.requestPermissions(MarsMain.Instance().GetActivity(),
                new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_REQUEST_CODE);
    }

    /*
     * Adjust stream vulume
     */
    public void AdjustStreamVolum() {
        AudioManager au = (AudioManager)MarsMain.Instance().GetContext().getSystemService(Context.AUDIO_SERVICE);
        // Sets music volume to a tenth of the maximum using integer division (maximum 15 gives 1),
        // then raises it one step and shows the system volume UI.
        au.setStreamVolume(AudioManager.STREAM_MUSIC, au.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 10, AudioManager.FLAG_PLAY_SOUND);
        au.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }

    /*
     * Voice recorder update timer
     */
    private class VoiceRecorderUpdate extends TimerTask {

        /*
         * Called when timer gets run.
         * For syncLock
         */
        ///---------- 同步鎖 Sync lock ----------
        @Override
        public void run() {
            synchronized (_syncLock) {
                // -1 means no limit. The count stops rising at _recordSec, where RecordStop resets
                // it.
                if (_recordSec != -1) {
                    if (_recordCount < _recordSec) {
                        _recordCount = _recordCount + 1;
                    } else if (_recordCount == _recordSec) {
                        // Runs on the timer thread while holding the same lock used by start and
                        // stop.
                        RecordStop();
                    }
                }
            }
        }
    }

}
