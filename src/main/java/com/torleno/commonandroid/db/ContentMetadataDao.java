/*
 * Reads and writes the installed content's metadata; ContentUpdateManager.installUpdate reads the
 * last update to ask for newer content and persists the new update after replacing the database.
 */
package com.torleno.commonandroid.db;

import android.content.Context;

import java.util.List;

/**
 * The installed content's metadata: last update, version and expiration.
 */
public interface ContentMetadataDao {

	void setContext(Context context);

	String fetchLastUpdate();

	void persistLastUpdate(String lastUpdate);

	String fetchVersion();

	String fetchExpiration();

	void persistExpiration(String expiration);

	List<String> fetchWhatsNewAdded();

	List<String> fetchWhatsNewDeleted();
}
