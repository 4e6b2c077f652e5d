/*
 * The start example: plays the host's part under Robolectric, the program's Android host here.
 * It starts the game-server stand-in, launches the app through MainApplication and AppActivity,
 * then plays the engine and the player from a steps file, one step a line ('#' starts a comment):
 *   <Cocos2dxSdk method> <json>   the engine calls that method, e.g. openUjLogin {}
 *   luaj <class>.<method> [arg]   the script calls a static Java method through the engine's Lua
 *                                 bridge (int, boolean, String and comma-separated String[] args)
 *   mic                           the microphone records: bytes go to the voice recorder's file
 *   tap <id>                      the player taps the shown view of that id name on screen
 *   type <id> <text>              the player types text into that view
 *   dialog ok|cancel              the player answers the dialog on screen
 *   grant | refuse                the player answers the pending permission request
 *                                 (refuse: refused, don't ask again)
 *   screenshot <file.png>         saves the screen to that PNG file
 * After each step it prints the Lua strings that the game sent to the engine, what the game's SDK
 * callbacks logged, the toasts and the layout name of the frame on screen.
 * Run: mvn -q test -Dtest=Start -Dsteps=start/example.steps
 */
package com.pribevan.rte;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easyndk.classes.AndroidNDKHelper;
import com.pribevan.mars.core.common.PermissionProxyActivity;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.recordofvoice.VoiceRecorder;
import com.pribevan.stubs.server.GameServerStub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	public static GameServerStub server;
	public static AppActivity activity;
	private static int _luaSeen = 0;
	private static int _toastsSeen = 0;

	@Test
	public void run() throws Exception
	{
		Launch();
		int logsSeen = 0;
		// The device plays any sound file it is given.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		for( String line : Files.readAllLines(Paths.get(System.getProperty("steps", "start/example.steps"))) )
		{
			line = line.trim();
			if( line.isEmpty() || line.startsWith("#") )
				continue;
			System.out.println("> " + line);
			Step(line);
			for( String lua : NewLua() )
				System.out.println("  lua: " + lua);
			List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UJ");
			for( ShadowLog.LogItem item : logs.subList(Math.min(logsSeen, logs.size()), logs.size()) )
				System.out.println("  log: " + item.msg);
			logsSeen = logs.size();
			for( String toast : NewToasts() )
				System.out.println("  toast: " + toast);
			System.out.println("  frame: " + ShownFrame());
		}
		server.stop();
	}

	/** Starts the server stand-in at the app's server setting, then the app. */
	public static AppActivity Launch()
	{
		server = GameServerStub.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort());
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		_luaSeen = 0;
		_toastsSeen = 0;
		Settle();
		return activity;
	}

	public static void Step(String line) throws Exception
	{
		String[] words = line.split("\\s+", 3);
		switch( words[0] )
		{
		case "tap":
			View view = Find(words[1]);
			if( view == null || !view.isShown() )
				throw new IllegalArgumentException("no view " + words[1] + " shown on screen");
			view.performClick();
			break;
		case "type":
			((TextView) Find(words[1])).setText(words.length > 2 ? words[2] : "");
			break;
		case "dialog":
			Dialog dialog = ShadowDialog.getLatestDialog();
			((AlertDialog) dialog).getButton(words[1].equals("ok") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
			break;
		case "grant":
		case "refuse":
			AnswerPermission(words[0].equals("grant"));
			break;
		case "luaj":
			String[] call = line.split("\\s+");
			String target = call[1];
			Class<?> owner = Class.forName(target.substring(0, target.lastIndexOf('.')));
			for( Method method : owner.getMethods() )
			{
				if( method.getName().equals(target.substring(target.lastIndexOf('.') + 1)) && method.getParameterCount() == call.length - 2 )
				{
					Object[] args = new Object[call.length - 2];
					for( int i = 0; i < args.length; i++ )
					{
						Class<?> type = method.getParameterTypes()[i];
						String arg = call[i + 2];
						args[i] = type == int.class ? Integer.valueOf(arg) : type == boolean.class ? Boolean.valueOf(arg) : type == String[].class ? arg.split(",") : arg;
					}
					Object returned = method.invoke(null, args);
					if( returned != null )
						System.out.println("  returns: " + returned);
					break;
				}
			}
			break;
		case "mic":
			byte[] sound = new byte[4096];
			new java.util.Random().nextBytes(sound);
			Files.write(Paths.get(VoiceRecorder.Instance().currentVoicePath), sound);
			break;
		case "screenshot":
			File shot = UjTools.Screenshot("", false);
			Files.copy(shot.toPath(), Paths.get(words[1]), StandardCopyOption.REPLACE_EXISTING);
			break;
		default:
			String json = line.substring(words[0].length()).trim();
			Object result = AndroidNDKHelper.RecieveCppMessage(words[0], new JSONObject(json.isEmpty() ? "{}" : json));
			if( result != null )
				System.out.println("  returns: " + result);
			break;
		}
		Settle();
	}

	/** The system's answer to the permission request that the app started last. */
	public static void AnswerPermission(boolean grant)
	{
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		PermissionProxyActivity proxy = Robolectric.buildActivity(PermissionProxyActivity.class, intent).setup().get();
		String[] permissions = shadowOf(proxy).getLastRequestedPermission().requestedPermissions;
		int[] results = new int[permissions.length];
		for( int i = 0; i < permissions.length; i++ )
			results[i] = grant ? PackageManager.PERMISSION_GRANTED : proxy.checkSelfPermission(permissions[i]);
		if( grant )
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
		proxy.onRequestPermissionsResult(1, permissions, results);
	}

	/** Lets the main loop and the network run until both are quiet for a moment. */
	public static void Settle()
	{
		for( int quiet = 0; quiet < 6; )
		{
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			quiet = busy ? 0 : quiet + 1;
			try
			{
				Thread.sleep(30);
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	/** What the game sent to the engine since the last call. */
	public static List<String> NewLua()
	{
		List<String> all = new ArrayList<String>();
		for( ShadowLog.LogItem item : ShadowLog.getLogsForTag(AndroidNDKHelper.TAG) )
			all.add(item.msg);
		List<String> fresh = new ArrayList<String>(all.subList(Math.min(_luaSeen, all.size()), all.size()));
		_luaSeen = all.size();
		return fresh;
	}

	/** The latest toast, if one was shown since the last call. */
	public static List<String> NewToasts()
	{
		List<String> fresh = new ArrayList<String>();
		if( ShadowToast.shownToastCount() > _toastsSeen )
			fresh.add(ShadowToast.getTextOfLatestToast());
		_toastsSeen = ShadowToast.shownToastCount();
		return fresh;
	}

	/** The layout name of the frame on screen, or "" when none is. */
	public static String ShownFrame()
	{
		View frame = FindFrame(activity.getWindow().getDecorView());
		return frame == null ? "" : activity.getResources().getResourceEntryName(frame.getId());
	}

	private static View FindFrame(View view)
	{
		if( view.getVisibility() != View.VISIBLE )
			return null;
		if( view.getId() > 0 && (view.getId() >>> 24) == 0x7f
				&& activity.getResources().getIdentifier(activity.getResources().getResourceEntryName(view.getId()), "layout", activity.getPackageName()) != 0 )
			return view;
		View found = null;
		if( view instanceof ViewGroup )
			for( int i = 0; i < ((ViewGroup) view).getChildCount(); i++ )
			{
				View child = FindFrame(((ViewGroup) view).getChildAt(i));
				if( child != null )
					found = child;
			}
		return found;
	}

	/** The view of that id name in the frame on screen. */
	public static View Find(String idName)
	{
		View frame = FindFrame(activity.getWindow().getDecorView());
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		return frame == null ? null : frame.findViewById(id);
	}
}
