package fr.pelneno.bcbdexther.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream copy; the caller flushes and closes both streams.
 */
public class FileHelper {

	public static void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int length;
		// Copies until read returns -1; neither stream is closed here.
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
	}
}
