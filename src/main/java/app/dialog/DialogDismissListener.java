package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.View;

/**
 * A click that opens or closes a dialog, by kind. Kind 1: the owner is an Activity, and an about
 * dialog with the app's name and version opens. Kind 2: the owner is an AlertDialog, and it closes.
 */
public final class DialogDismissListener implements View.OnClickListener {
	public final Object owner;
	public final int kind;

	public DialogDismissListener(Object owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public void onClick(View view) {
		switch (kind) {
		case 1:
			Activity activity = (Activity) owner;
			String version = null;
			try {
				version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			new AlertDialog.Builder(activity)
					.setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
					.setMessage("Version " + version)
					.setPositiveButton(android.R.string.ok, null)
					.show();
			break;
		case 2:
			((AlertDialog) owner).dismiss();
			break;
		}
	}
}
