/*
 * Reads the line number and classifies the SIM carrier by IMSI prefix, but only if
 * READ_PHONE_STATE was granted when the object was built. Without that permission the
 * TelephonyManager stays null and both methods return their defaults.
 */
package org.cocos2dx.lib;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.util.PermissionUtil;

public class SIMCardInfo {
	private Context mContext;
	private String IMSI;
	private TelephonyManager telephonyManager;

	public SIMCardInfo(Context context) {
		mContext = context;
		if (PermissionUtil.checkPermissions(mContext, new String[] { Manifest.permission.READ_PHONE_STATE })) {
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		}
	}

	public String getNativePhoneNumber() {
		String NativePhoneNumber = "";

		if (telephonyManager != null) {
			// getLine1Number can return null, so only the no-permission case yields the empty
			// string.
			NativePhoneNumber = telephonyManager.getLine1Number();
		}

		return NativePhoneNumber;
	}

	public TelecomType getProvidersType() {
		TelecomType providerType = TelecomType.other;

		if (telephonyManager != null) {
			try {
				// An IMSI starts with the country and network codes; an unknown prefix, a null
				// IMSI or an exception leaves the type as other.
				IMSI = telephonyManager.getSubscriberId();

				if (IMSI != null) {
					if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
						providerType = TelecomType.yidong;
					} else if (IMSI.startsWith("46001")) {
						providerType = TelecomType.liantong;
					} else if (IMSI.startsWith("46003")) {
						providerType = TelecomType.dianxin;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return providerType;
	}
}
