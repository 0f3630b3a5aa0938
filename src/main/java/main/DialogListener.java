package main;

import android.app.Activity;
import android.content.DialogInterface;

/** OK of the main screen's blocking dialogs (kind 0 no storage, kind 1 no permission): finishes the screen. */
public final class DialogListener implements DialogInterface.OnClickListener {
	public final Activity activity;
	public final int kind;

	public DialogListener(Activity activity, int kind) {
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
