package com.pribevan.mars.DSS;

import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.net.NetMgr;
import com.pribevan.mars.net.NetworkDefine;
import com.pribevan.mars.recordofvoice.VoicePlayer;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The DSS voice store: uploads recorded files and downloads them by key into the app's DSS folder,
 * where a file is saved under the last part of its key.
 */
public class DSSManager
{
	private static DSSManager _instance = null;
	public static DSSManager Instance()
	{
		if( _instance == null )
			_instance = new DSSManager();
		return _instance;
	}

	/** Key of the last upload. */
	public String currentDownloadKey = "";
	private final Set<String> _downloadKeys = Collections.synchronizedSet(new HashSet<String>());

	public void UploadFile(String path, String fileName)
	{
		NetMgr.Instance().TransmitCmd(NetworkDefine.AgentID.VoiceUploadAgent, NetworkDefine.CMD_VOICE_UPLOAD, new String[]{path, fileName});
	}

	/**
	 * Plays the downloaded file of that key, downloading it first if it is not here yet.
	 */
	public void DownloadAndPlayFile(String subUrl)
	{
		File file = new File(MarsMain.Instance().GetContext().getExternalFilesDir("DSS"), subUrl.substring(subUrl.lastIndexOf("/") + 1));
		if( _downloadKeys.contains(subUrl) && file.exists() )
			new VoicePlayer().VoicePlayProcess(file.toString());
		else
			NetMgr.Instance().TransmitCmd(NetworkDefine.AgentID.VoiceDownloadAgent, NetworkDefine.CMD_VOICE_DOWNLOAD, new String[]{subUrl});
	}

	public void WriteDownloadKeyToKeyMap(String subUrl)
	{
		_downloadKeys.add(subUrl);
	}
}
