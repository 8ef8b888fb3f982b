package com.torleno.commonandroid.util;

import android.content.Context;
import android.provider.Settings;
import android.util.TypedValue;

/**
 * Device facts: its id and its screen density.
 */
public class DeviceUtil {

	/** The device's ANDROID_ID. */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** Converts density-independent pixels to physical pixels. */
	public float convertDeviceIndependentToPhysical(Context context, float dip) {
		// For example, 10 dip is 20 physical pixels at density 2.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics());
	}
}
