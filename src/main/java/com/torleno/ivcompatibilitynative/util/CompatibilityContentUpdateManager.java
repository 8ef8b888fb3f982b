/*
 * Specializes ContentUpdateManager with a fixed metadata content-set id and version, each returned
 * unchanged by its overriding getter.
 */
package com.torleno.ivcompatibilitynative.util;

import android.content.Context;

import com.torleno.commonandroid.util.ContentUpdateManager;

public class CompatibilityContentUpdateManager extends ContentUpdateManager {
	/**
	 * Both constants are Strings to match the getters' return types, so changing either changes
	 * what every caller of these getters receives.
	 */
	private static final String META_DATA_VERSION = "1";
	private static final String META_DATA_CONTENT_SET_ID = "39";

	public CompatibilityContentUpdateManager (Context context) {
		super(context);
	}

	@Override
	public String getMetadataContentSetId() {
		return META_DATA_CONTENT_SET_ID;
	}

	@Override
	public String getMetadataVersion() {
		return META_DATA_VERSION;
	}
}
