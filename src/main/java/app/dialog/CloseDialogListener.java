package app.dialog;

import android.content.DialogInterface;

/** A dialog's cancel button: closes the dialog. The kind tells which dialog it belongs to. */
public final class CloseDialogListener implements DialogInterface.OnClickListener {
	public final int kind;

	public CloseDialogListener(int kind) {
		this.kind = kind;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
