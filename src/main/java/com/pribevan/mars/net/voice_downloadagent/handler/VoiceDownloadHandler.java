/*
 * Downloads one voice file over an HTTP connection, saves it in the app's external "DSS" files
 * folder, registers its sub URL with DSSManager and passes the saved path to a new VoicePlayer.
 * GetTransmitData must run before OnDownloadProcess. It stores args[0] as subUrl, which the
 * download step uses both as the fallback file name and as the key it registers. The reply and
 * error callbacks do nothing.
 */
package com.pribevan.mars.net.voice_downloadagent.handler;

import com.pribevan.mars.DSS.DSSManager;
import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.core.net.NetTaskHandlerBase;
import com.pribevan.mars.recordofvoice.VoicePlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class VoiceDownloadHandler extends NetTaskHandlerBase
{
    public VoiceDownloadHandler(int _id)
    {
        super(_id);
    }

    @Override
    public String GetTransmitData()
    {
        UjLog.LogInfo("VoiceDownloadHandler arg [0] = " + args[0]);
        // No request body is sent, since this returns null. The sub URL kept here is the only
        // request state that OnDownloadProcess reads.
        subUrl = args[0];
        return null;
    }

    @Override
    public void OnNetReply()
    {

    }

    @Override
    public void OnNetError(String _err)
    {

    }

    @Override
    public void OnResponseCodeError(String _log, int _code)
    {

    }

    @Override
    public void OnDownloadProcess(HttpURLConnection _http)
    {
        try
        {
            String disposition = _http.getHeaderField("Content-Disposition");
            // The default name is the text after the last slash, e.g. "voice/123.amr" gives
            // "123.amr". With no slash, lastIndexOf returns -1 and the whole string is kept.
            fileName = subUrl.substring(subUrl.lastIndexOf("/") + 1, subUrl.length());
            // 從 Content-Disposition Header 找出檔案名稱。
            if(disposition != null)
            {
                // extracts file name from header field
                int index = disposition.indexOf("filename=");
                // Skips the 9 characters of "filename=" plus one opening quote and drops the final
                // character, so 'attachment; filename="a.amr"' yields "a.amr".
                if(index >= 0)
                    fileName = disposition.substring(index + 10,
                            disposition.length() - 1);
            }

            // 開啟遠端 InputStream
            InputStream in = _http.getInputStream();

            // Save to DSS folder and File
            File path = MarsMain.Instance().GetContext().getExternalFilesDir("DSS");
            File saveFile = new File(path, new File(fileName).getName());				// 設定本機檔案位置，只留名稱，不出 DSS 資料夾
            UjLog.LogInfo("File download path => " + saveFile.toString());
            // A file of the same name already in the folder is overwritten.
            FileOutputStream outputStream = new FileOutputStream(saveFile);

            int bytesRead = -1;
            int bufferMaxSize = 1024 * 1024;
            byte[] buffer = new byte[bufferMaxSize];
            try
            {
                while ((bytesRead = in.read(buffer)) != -1)		//複製檔案
                    outputStream.write(buffer, 0, bytesRead);	//保存
            }
            finally
            {
                //closing streams
                outputStream.close();
                in.close();
            }

            // Add subUrl to the download key map.
            DSSManager.Instance().WriteDownloadKeyToKeyMap(subUrl);
            // The key is registered and playback starts only after both streams have closed, so
            // the file is complete. An IOException at any earlier step skips both.
            new VoicePlayer().VoicePlayProcess(saveFile.toString());
        }
        catch(IOException _ex)
        {
            _ex.printStackTrace();
        }
    }
}
