/*
 * A click listener that dismisses the AlertDialog it was given when it was created, and also holds
 * a reference to the owning DialogHost.
 */
package com.weltator;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final DialogHost owner;
	final AlertDialog dialog;

	DialogDismissListener(DialogHost owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
