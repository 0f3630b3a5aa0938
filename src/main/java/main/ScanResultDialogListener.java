package main;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import scan.ScanResult;

import app.util.CameraHelper;

/**
 * The positive button of a scan-result dialog. Mode 0 (QR code) opens the contents as a URI,
 * mode 1 (product and other linear codes) searches the web for them. Then the dialog closes, also
 * when no app takes the intent.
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
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			CameraHelper.log(Log.WARN, e, "No app takes " + intent);
		}
		dialog.dismiss();
	}
}
