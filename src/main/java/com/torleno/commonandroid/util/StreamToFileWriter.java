package com.torleno.commonandroid.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Copies a stream to the end into another, then closes the output.
 */
public class StreamToFileWriter {

	/**
	 * out is closed even when reading fails; in stays open for the caller.
	 */
	public void write(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
				out.write(buffer, 0, read);
			}
		} finally {
			out.close();
		}
	}

	/**
	 * Writes the entry of that name of a zip stream to the file, then closes the zip stream.
	 */
	public void writeZipEntry(InputStream zipped, String entryName, File file) throws IOException {
		ZipInputStream zip = new ZipInputStream(zipped);
		try {
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				if (entry.getName().equals(entryName)) {
					// write ends at the end of this entry, as ZipInputStream reads one entry at a
					// time.
					write(zip, new FileOutputStream(file));
					return;
				}
			}
			// Reached when no entry has the name, an empty zip included; the file is then not
			// created.
			throw new IOException(entryName + " is not in the zip");
		} finally {
			zip.close();
		}
	}
}
