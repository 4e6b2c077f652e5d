package com.pribevan.mars.recordofvoice;

import android.media.MediaPlayer;

import com.pribevan.mars.core.common.utils.UjLog;

/**
 * Holds a single player. VoicePlayProcess overwrites _voiceplayer, so the callbacks always act on
 * the most recently created one.
 */
public class VoicePlayer implements MediaPlayer.OnPreparedListener,
                                    MediaPlayer.OnErrorListener,
                                    MediaPlayer.OnCompletionListener {

    private  MediaPlayer _voiceplayer   = null;

    public void VoicePlayProcess(String filepath) {
        _voiceplayer = new MediaPlayer();
        try {
            _voiceplayer.setDataSource(filepath);

        } catch (Exception ex) {
            UjLog.LogErr("VoicePlayer error => " + ex.toString());
        }

        _voiceplayer.setOnPreparedListener(this);
        _voiceplayer.setOnErrorListener(this);
        _voiceplayer.setOnCompletionListener(this);
        // Playback starts in onPrepared, not here, because prepareAsync returns before the source
        // is ready.
        _voiceplayer.prepareAsync();
    }

    ///////////////////////// MediaPlayer.OnPreparedListener //////////////////////////////
    @Override
    public void onPrepared(MediaPlayer mp) {
        UjLog.LogInfo("VoicePlayer onPrepared");
        _voiceplayer.start();
    }

    ///////////////////////// MediaPlayer.OnErrorListener //////////////////////////////
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)  {
        UjLog.LogInfo("VoicePlayer onError");
        // Returning false makes MediaPlayer call onCompletion, which releases the player.
        return false;
    }

    ///////////////////////// MediaPlayer.OnCompletionListener //////////////////////////////
    @Override
    public void onCompletion(MediaPlayer mp) {
        UjLog.LogInfo("VoicePlayer onCompletion");
        // The player is released and nulled so it is never reused after completion.
        _voiceplayer.release();
        _voiceplayer = null;
    }
}
