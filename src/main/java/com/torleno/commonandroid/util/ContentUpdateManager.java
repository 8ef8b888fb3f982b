package com.torleno.commonandroid.util;

import android.content.Context;
import android.util.Log;

import com.torleno.commonandroid.db.ContentMetadataDao;

import java.io.File;
import java.io.IOException;

/**
 * Asks the content service for content newer than the installed content and installs it. The
 * app names its content set and metadata version.
 */
public abstract class ContentUpdateManager {

	/** Set when newer content exists; the info screen offers it. */
	public static final String KEY_NEW_UPDATE_AVAILABLE = "new_update_available";
	/** Set when the user asked for the newer content; the next start installs it. */
	public static final String KEY_UPDATE_CONTENT = "update_content";

	protected final Context context;
	private final ContentServiceClient service = new ContentServiceClient();

	public ContentUpdateManager(Context context) {
		this.context = context;
	}

	public abstract String getMetadataContentSetId();

	public abstract String getMetadataVersion();

	/**
	 * Sets the new-update flag to whether content newer than lastUpdate, the installed content's
	 * update, exists.
	 */
	public boolean checkForUpdate(String lastUpdate) {
		// A null newest update means the installed content is current.
		boolean available = service.fetchNewestUpdate(getMetadataContentSetId(), getMetadataVersion(), lastUpdate) != null;
		PrefUtil.setValue(context, KEY_NEW_UPDATE_AVAILABLE, available);
		return available;
	}

	/**
	 * Replaces the database file with the newest content, persists that content's update through
	 * the dao and clears both flags. A failed download leaves the installed content and the flags.
	 */
	public void installUpdate(ContentMetadataDao dao, String dbPathname) {
		String update = service.fetchNewestUpdate(getMetadataContentSetId(), getMetadataVersion(), dao.fetchLastUpdate());
		if (update != null) {
			File dbFile = new File(dbPathname);
			// The download goes beside the database and is renamed over it, so a failed download
			// leaves the installed file untouched.
			File downloaded = new File(dbPathname + ".new");
			try {
				new StreamToFileWriter().writeZipEntry(
						service.openUpdate(getMetadataContentSetId(), getMetadataVersion(), update),
						dbFile.getName(), downloaded);
				if (!downloaded.renameTo(dbFile)) {
					throw new IOException("cannot replace " + dbFile);
				}
			} catch (IOException e) {
				Log.e(getClass().getSimpleName(), "content update failed", e);
				return;
			}
			// Persisted only after the rename succeeds, so a failed install is asked for again
			// next time.
			dao.persistLastUpdate(update);
		}
		// Also reached when nothing newer exists, which clears flags left from an earlier check.
		PrefUtil.setValue(context, KEY_NEW_UPDATE_AVAILABLE, false);
		PrefUtil.setValue(context, KEY_UPDATE_CONTENT, false);
	}
}
