/*
 * Stand-in for the vendor's content update service, which cannot be reached here. It serves the
 * content packages found in the folder that the system property "content.service.dir" names;
 * with no folder set, or no package in it, there is no update. A package is a zip holding the
 * content database, named <content set id>_<metadata version>_<update>.zip, where <update> is
 * the content's update stamp: of two stamps, the later in string order is the newer content.
 */
package com.torleno.commonandroid.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ContentServiceClient {

	public static final String FOLDER_PROPERTY = "content.service.dir";

	/**
	 * The newest update of the content set at that metadata version, when it is newer than
	 * lastUpdate (any update is newer than none); otherwise null.
	 */
	public String fetchNewestUpdate(String contentSetId, String metadataVersion, String lastUpdate) {
		String folder = System.getProperty(FOLDER_PROPERTY);
		File[] files = folder == null ? null : new File(folder).listFiles();
		String prefix = contentSetId + "_" + metadataVersion + "_";
		String newest = lastUpdate;
		for (File file : files == null ? new File[0] : files) {
			String name = file.getName();
			if (name.startsWith(prefix) && name.endsWith(".zip")) {
				String update = name.substring(prefix.length(), name.length() - ".zip".length());
				if (newest == null || update.compareTo(newest) > 0) {
					newest = update;
				}
			}
		}
		return newest == null || newest.equals(lastUpdate) ? null : newest;
	}

	public InputStream openUpdate(String contentSetId, String metadataVersion, String update) throws IOException {
		return new FileInputStream(new File(System.getProperty(FOLDER_PROPERTY),
				contentSetId + "_" + metadataVersion + "_" + update + ".zip"));
	}
}
