package scan;

/** A barcode scan's result as the scanner app returns it; all null for a cancelled scan. */
public final class ScanResult {
	public final String contents;
	/** The barcode format's name, such as "QR_CODE" or "EAN_13". */
	public final String format;
	public final byte[] rawBytes;
	public final Integer orientation;
	public final String errorCorrectionLevel;
	public final String imagePath;

	public ScanResult(String contents, String format, byte[] rawBytes, Integer orientation,
			String errorCorrectionLevel, String imagePath) {
		this.contents = contents;
		this.format = format;
		this.rawBytes = rawBytes;
		this.orientation = orientation;
		this.errorCorrectionLevel = errorCorrectionLevel;
		this.imagePath = imagePath;
	}
}
