package com.pribevan.mars.recordofvoice;

import android.media.MediaPlayer;

import com.pribevan.mars.core.common.utils.UjLog;

/**
 * Holds the most recently created player in _voiceplayer; the callbacks act on the player that
 * calls them, so an earlier clip still plays to its end and is released then.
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
            _voiceplayer.release();
            _voiceplayer = null;
            return;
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
        mp.start();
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
        // The player is released, and nulled if it is the latest, so it is never reused after
        // completion.
        mp.release();
        if (_voiceplayer == mp) _voiceplayer = null;
    }
}
