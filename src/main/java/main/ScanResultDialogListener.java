package main;

import android.app.Activity;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import scan.ScanResult;

/**
 * The positive button of a scan-result dialog. Mode 0 (QR code) opens the contents as a URI,
 * mode 1 (product and other linear codes) searches the web for them. Then the dialog closes.
 */
public final class ScanResultDialogListener implements DialogInterface.OnClickListener {
	public final Activity activity;
	public final ScanResult result;
	public final int mode;

	public ScanResultDialogListener(Activity activity, ScanResult result, int mode) {
		this.activity = activity;
		this.result = result;
		this.mode = mode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent;
		if (mode == 0) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result.contents));
		} else {
			intent = new Intent(Intent.ACTION_WEB_SEARCH);
			intent.putExtra(SearchManager.QUERY, result.contents);
		}
		activity.startActivity(intent);
		dialog.dismiss();
	}
}
