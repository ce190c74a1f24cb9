package fr.pelneno.bcbdexther.utils;

/**
 * Answer of the barcode scanner: the scanned text and its format.
 */
public class IntentResult {
	private final String contents;
	private final String formatName;

	/**
	 * Package-private: results are built only by the parsing in this package. Either field may be
	 * null.
	 */
	IntentResult(String contents, String formatName) {
		this.contents = contents;
		this.formatName = formatName;
	}

	public String getContents() {
		return contents;
	}

	public String getFormatName() {
		return formatName;
	}
}
