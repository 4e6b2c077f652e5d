/*
 * Connects to billing, buys an item for a server order and checks the returned purchase data
 * against its signature using the RSA key stored by Init. On success it tells the game and sends
 * the order id, data and signature to the server. Init must run before Purchase, since Verify
 * reads the key Init stores. Every outcome of Init and Purchase reaches the game as a
 * GooglePlatform message through MarsMain platform "2".
 */
package com.pribevan.mars.GoogleIAB;

import android.util.Base64;

import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.net.NetMgr;
import com.pribevan.mars.net.NetworkDefine;
import com.pribevan.mars.platform.GooglePlatform;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import standin.BillingStandIn;

/**
 * Google Play in-app billing. A purchase counts only when its signature verifies with the app's
 * RSA public key (base64) given to Init; then it is reported and sent to the server.
 */
public class GoogleIABPlugin
{
	private static GoogleIABPlugin _instance = null;
	public static GoogleIABPlugin Instance()
	{
		if( _instance == null )
			_instance = new GoogleIABPlugin();
		return _instance;
	}

	private String _rsaKey = "";

	public void Init(String RSAKey)
	{
		_rsaKey = RSAKey;
		int result = BillingStandIn.Connect();
		// Any result other than RESULT_OK or RESULT_NO_ACCOUNT is reported as an init-finished
		// message carrying "0".
		if( result == BillingStandIn.RESULT_NO_ACCOUNT )
			MarsMain.Instance().SendMessage("2", GooglePlatform.GOOGLE_PLATFORM_MISS_GOOGLE_ACCOUNT_MSG, new String[0]);
		else
			MarsMain.Instance().SendMessage("2", GooglePlatform.GOOGLE_PLATFORM_INIT_FINISHED_MSG, new String[]{result == BillingStandIn.RESULT_OK ? "1" : "0"});
	}

	/**
	 * Buys the item of the server's order.
	 */
	public void Purchase(String orderId, String item)
	{
		String[] purchase;
		try
		{
			// purchase[0] is the signed data and purchase[1] its signature, as Verify and the
			// deliver command read them.
			purchase = BillingStandIn.Purchase(item, orderId);
		}
		catch (Exception e)
		{
			UjLog.LogErr("purchase failed: " + e);
			// "-1" marks an exception, unlike the cancel and verify-fail messages, which carry the
			// item.
			MarsMain.Instance().SendMessage("2", GooglePlatform.GOOGLE_PLATFORM_PURCHASE_FAIL_MSG, new String[]{"-1"});
			return;
		}
		// A null result is reported to the game as a cancel.
		if( purchase == null )
		{
			MarsMain.Instance().SendMessage("2", GooglePlatform.GOOGLE_PLATFORM_CANCEL_PURCHASE_MSG, new String[]{item});
		}
		else if( !Verify(purchase[0], purchase[1]) )
		{
			MarsMain.Instance().SendMessage("2", GooglePlatform.GOOGLE_PLATFORM_VERIFY_FAIL_MSG, new String[]{item});
		}
		else
		{
			MarsMain.Instance().SendMessage("2", GooglePlatform.GOOGLE_PLATFORM_PURCHASE_FINISHED_MSG, new String[]{item});
			// Runs only after Verify passes, and after the finished message has been queued.
			NetMgr.Instance().TransmitCmd(NetworkDefine.AgentID.MarsAgent, NetworkDefine.CMD_ORDER_DELIVER, new String[]{orderId, purchase[0], purchase[1]});
		}
	}

	private boolean Verify(String data, String signature)
	{
		try
		{
			// The key is decoded from base64 as an X.509 public key on every call; an empty or
			// malformed key throws, and the catch below turns that into false.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(_rsaKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(data.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		}
		catch (Exception e)
		{
			UjLog.LogErr("purchase not verified: " + e);
			// Any decoding or crypto failure counts as unverified, so Purchase reports a verify
			// failure instead of delivering.
			return false;
		}
	}
}
