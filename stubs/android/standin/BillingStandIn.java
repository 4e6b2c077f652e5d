/*
 * Stand-in for Google Play billing; the store is not rebuilt. Called only by
 * com.pribevan.mars.GoogleIAB.GoogleIABPlugin. Its buyer never pays: a purchase ends as cancelled
 * by the user unless a test's own call sets it to pay. A paid purchase is signed with a key pair of
 * the stand-in's own, whose public half it never gives out.
 */
package standin;

import android.util.Base64;
import android.util.Log;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

public class BillingStandIn
{
	public static final String TAG = "BillingStandIn";

	public static final int RESULT_OK = 0;
	public static final int RESULT_BILLING_UNAVAILABLE = 3;
	public static final int RESULT_NO_ACCOUNT = 9;

	private static boolean _pays = false;
	private static boolean _hasAccount = true;
	private static KeyPair _keyPair = null;

	/** For tests only: the buyer pays for the next purchases. */
	public static void SetPays(boolean pays)
	{
		_pays = pays;
	}

	/** For tests only: the device has no Google account signed in. */
	public static void SetHasAccount(boolean hasAccount)
	{
		_hasAccount = hasAccount;
	}

	public static int Connect()
	{
		return _hasAccount ? RESULT_OK : RESULT_NO_ACCOUNT;
	}

	/**
	 * Buys the item; null when the user cancels, else {purchaseData, base64 signature}.
	 */
	public static String[] Purchase(String sku, String payload) throws Exception
	{
		Log.i(TAG, "purchase " + sku + " payload " + payload + (_pays ? " paid" : " cancelled"));
		if (!_pays)
			return null;
		if (_keyPair == null)
		{
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			_keyPair = generator.generateKeyPair();
		}
		String data = "{\"productId\":\"" + sku + "\",\"developerPayload\":\"" + payload
				+ "\",\"purchaseTime\":" + System.currentTimeMillis() + "}";
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(_keyPair.getPrivate());
		signature.update(data.getBytes("UTF-8"));
		return new String[]{data, Base64.encodeToString(signature.sign(), Base64.NO_WRAP)};
	}
}
