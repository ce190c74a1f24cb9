package fr.pelneno.bcbdexther.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts the files of an archive flat into a folder (the folders of the archive are dropped).
 */
public class Zip {

	/**
	 * @param remplacer a file already in the folder is replaced; otherwise it is kept
	 */
	public static void unzip(File zipFile, File destDir, boolean remplacer) throws IOException {
		// Creates any missing parents; does nothing if the folder exists.
		destDir.mkdirs();
		ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
		try {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				if (entry.isDirectory())
					continue;
				// Only the last name of the entry is kept. "a/x.db" and "b/x.db" both land in
				// destDir/x.db: the later one wins when remplacer is true, the first otherwise.
				File cible = new File(destDir, new File(entry.getName()).getName());
				if (cible.exists() && !remplacer)
					continue;
				OutputStream out = new FileOutputStream(cible);
				try {
					// Reading stops at the end of the current entry. out is closed even if the
					// copy fails, and zis stays open for the next entry.
					FileHelper.copyFile(zis, out);
				} finally {
					out.close();
				}
			}
		} finally {
			zis.close();
		}
	}
}
