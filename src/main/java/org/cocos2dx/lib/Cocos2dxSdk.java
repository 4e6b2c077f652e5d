/*
 * Forwards game-side requests to third-party SDK wrappers and answers status queries. The
 * constructor first initializes push, PribeVan, AppsFlyer and the phone-verify callbacks, then
 * registers the object with AndroidNDKHelper. Each request method takes a JSON object, reads its
 * named keys and passes them on to PribeVan, AppsFlyer or the TelephoneVerifyPlatform singleton. A
 * missing key raises JSONException, which is printed, and the call is dropped. Query methods
 * return text: booleans as "1" or "0" and numbers as decimal strings.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.easyndk.classes.AndroidNDKHelper;
import com.sdk.AppsFlyer;
import com.sdk.BindPhoneNumCB;
import com.sdk.PribeVan;
import com.sdk.XgPush;
import com.pribevan.mars.platform.TelephoneVerifyPlatform;
import com.util.PermissionUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Cocos2dxSdk {
	/**
	 * The activity handed to the SDKs at setup and to the permission-settings screen.
	 */
	private final Activity mContext;

	/**
	 * initData runs before registration, so AndroidNDKHelper gets this object only after every SDK
	 * has been set up.
	 */
	public Cocos2dxSdk(Activity context) {
		mContext = context;
		initData();
		AndroidNDKHelper.SetNDKReciever(this);
	}

	private void initData() {
		// The push wrapper gets the activity before register is called.
		XgPush.setCurrentActivity(mContext);
		XgPush.register();
		PribeVan.init(mContext);
		AppsFlyer.init(mContext);
		BindPhoneNumCB.RegistTelephoneVerifyCallbacks();
	}

	/**
	 * Forwarded to the push wrapper; nothing else in this class reacts to pause or resume.
	 */
	public void onPause() {
		XgPush.onPause();
	}

	public void onResume() {
		XgPush.onResume();
	}

	public void onDestroy() {
	}

	public void oneKeyShare(int sharePlatform, String shareText) { }

	public void notifyLoginGame(org.json.JSONObject params)
	{
		try {
			String role_id = params.getString("roleId");
			Integer server_id = params.getInt("serverId");
			String account = params.getString("account");
			Integer account_type = params.getInt("accountType");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method and the three after it never read params; login, quick login, Facebook binding
	 * and logout take no arguments.
	 */
	public void openUjLogin(org.json.JSONObject params)
	{
		PribeVan.openLogin();
	}

	public void autoLogin(org.json.JSONObject params)
	{
		PribeVan.quikLogin();
	}

	public void bindFacebook(org.json.JSONObject params)
	{
		PribeVan.bindFacebook();
	}

	public void logout(org.json.JSONObject params)
	{
		PribeVan.logout();
	}

	/**
	 * All five keys must be present; if any is missing the purchase is never started. Android's
	 * getString turns a numeric value into its text, so a serverId sent as 12 arrives as "12".
	 */
	public void doPurchase(org.json.JSONObject params)
	{
		try {
			String chargeType = params.getString("rechargeType");
			String orderId = params.getString("orderId");
			String productId = params.getString("productId");
			String roleId = params.getString("roleId");
			String serverId = params.getString("serverId");
			// PribeVan.doPurchase takes serverId before roleId, the reverse of the read order.
			PribeVan.doPurchase(chargeType, orderId, productId, serverId, roleId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void requestOrderList(org.json.JSONObject params)
	{
		try{
			String roleId = params.getString("roleId");
			String serverId = params.getString("serverId");
			// serverId goes first here too, matching the argument order of doPurchase.
			PribeVan.requestOrderList(serverId, roleId);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void openUJWeb(org.json.JSONObject params)
	{
		try {
			String nickName = params.getString("roleName");
			String roleId = params.getString("roleId");
			String serverId = params.getString("serverId");
			String mode = params.getString("mode");
			// The argument order differs from the read order: name, server, mode, then role.
			PribeVan.startWeb(nickName, serverId, mode, roleId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void shareFB(org.json.JSONObject params)
	{
		try {
			String title = params.getString("title");
			String link = params.getString("link");
			String picLink = params.getString("picLink");
			String desc = params.getString("desc");

			PribeVan.shareFB(title, link, picLink, desc);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void sendPhotoToFB(org.json.JSONObject params)
	{
		try {
			String imagePath = params.getString("imgPath");
			Log.d("UJ", "image: " + imagePath);
			// A missing file is only logged, so the caller gets no sign that nothing was shared.
			File imageFile = new File(imagePath);

			if (!imageFile.exists()) {
				Log.d("UJ", "file not exists");
			}
			else {
				// The whole image is decoded into memory and then re-encoded, so any decodable
				// format such as JPEG leaves as PNG bytes.
				Bitmap imgBit = BitmapFactory.decodeFile(imagePath);
				// A file that is not a decodable image is only logged, like a missing one.
				if (imgBit == null) {
					Log.d("UJ", "file not an image");
					return;
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value 100 has no effect on the output.
				imgBit.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] imgData = baos.toByteArray();
				baos.close();
				PribeVan.shareFBPhoto(imgData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void sendGameRequest(org.json.JSONObject params) {
		try {
			String title = params.getString("title");
			String message = params.getString("message");
			// The key "repeat" fills the isEveryFriend argument.
			boolean isEveryFriend = params.getBoolean("repeat");
			PribeVan.sendGameRequest(title, message, isEveryFriend);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void deleteGameRequest(org.json.JSONObject params) {
		try {
			String requestID = params.getString("requestID");
			PribeVan.deleteGameRequest(requestID);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getGameRequestList(org.json.JSONObject params) {
		PribeVan.getGameRequestList();
	}

	public void setPartyTrackEvent(org.json.JSONObject params) {
		try {
			String eventID = params.getString("eventID");
			PribeVan.setPartyTrackEvent(eventID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void afLevel(org.json.JSONObject params) {
		try {
			// Level and score are read as text, so numbers from the JSON reach AppsFlyer in their
			// string form.
			String lev = params.getString("level");
			String score = params.getString("score");
			AppsFlyer.afLevel(lev, score);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void afRegMethod(org.json.JSONObject params) {
		try {
			String method = params.getString("method");
			AppsFlyer.afRegMethod(method);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void afTutorialComplete(org.json.JSONObject params) {
		try {
			// success is an int, not a boolean; a JSON value of true throws and the event is not
			// sent.
			int success = params.getInt("success");
			String contentID = params.getString("contentID");
			AppsFlyer.afTutorialComplete(success, contentID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void afPurchase(org.json.JSONObject params) {
		try {
			// valueToSum must be numeric; Android's getInt drops any fraction, so 4.99 is sent as
			// 4.
			int valueToSum = params.getInt("valueToSum");
			String contentType = params.getString("contentType");
			String contentID = params.getString("contentID");
			String currency = params.getString("currency");
			AppsFlyer.afPurchase(valueToSum, contentType, contentID, currency);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void afUnlockedAchievement(org.json.JSONObject params) {
		try {
			String desc = params.getString("desc");
			AppsFlyer.afUnlockedAchievement(desc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void GetTelephoneVerifyStatus(org.json.JSONObject params) {
		// Phone verification runs through the TelephoneVerifyPlatform singleton; these methods
		// only pass on the number or code and return nothing.
		TelephoneVerifyPlatform.Instance().GetTelephoneVerifyStatus();
	}

	public void StartTelephoneBind(org.json.JSONObject params) {
		try {
			String phoneNum = params.getString("phoneNum");
			TelephoneVerifyPlatform.Instance().StartTelephoneBind(phoneNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void DoTelephoneBind(org.json.JSONObject params) {
		try {
			String verifyCode = params.getString("verifyCode");
			TelephoneVerifyPlatform.Instance().DoTelephoneBind(verifyCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void RequestTelephoneVerifyPass(org.json.JSONObject params) {
		TelephoneVerifyPlatform.Instance().RequestTelephoneVerifyPass();
	}

	public void DoTelephoneVerifyPass(org.json.JSONObject params) {
		try {
			String verifyCode = params.getString("verifyCode");
			TelephoneVerifyPlatform.Instance().DoTelephoneVerifyPass(verifyCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "1" when bound and "0" otherwise, so the result is always text.
	 */
	public String IsBind(org.json.JSONObject params) {
		String isBind = "0";
		if (TelephoneVerifyPlatform.Instance().IsBind()) {
			isBind = "1";
		}
		return isBind;
	}

	public String GetBindFailTime(org.json.JSONObject params) {
		// %d writes the value as plain decimal text, for example 3 becomes "3"; the getters below
		// use the same format.
		return String.format("%d", TelephoneVerifyPlatform.Instance().GetBindFailTime());
	}

	public String GetVerifyCodeExpiryTime(org.json.JSONObject params) {
		return String.format("%d", TelephoneVerifyPlatform.Instance().GetVerifyCodeExpiryTime());
	}

	public String GetBindPassTime(org.json.JSONObject params) {
		return String.format("%d", TelephoneVerifyPlatform.Instance().GetPassTime());
	}

	public String GetBindFailCountToday(org.json.JSONObject params) {
		return String.format("%d", TelephoneVerifyPlatform.Instance().GetBindFailCount());
	}

	public String GetBindFailHistory(org.json.JSONObject params) {
		return String.format("%d", TelephoneVerifyPlatform.Instance().GetBindFailHistory());
	}

	public String IsWaitToVerify(org.json.JSONObject params) {
		String isWaitToVerify = "0";
		if (TelephoneVerifyPlatform.Instance().IsWaitToVerify()) {
			isWaitToVerify = "1";
		}
		return isWaitToVerify;
	}

	public String IsWaitingStatus(org.json.JSONObject params) {
		String isWaitingStatus = "0";
		if (TelephoneVerifyPlatform.Instance().IsWaitingStatus()) {
			isWaitingStatus = "1";
		}
		return isWaitingStatus;
	}

	public void openPermissionSetting(org.json.JSONObject params) {
		// The stored activity is passed as the context for opening the app's permission settings.
		PermissionUtil.openOpermissionSetting(mContext);
	}
}
