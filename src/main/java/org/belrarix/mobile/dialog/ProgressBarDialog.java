/*
 * A plain dialog whose only content is a ProgressBar; show builds it, sets the title and cancel
 * behaviour, and displays it in one call.
 */
package org.belrarix.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;

/**
 * A modal dialog that shows a spinner until it is dismissed.
 */
public class ProgressBarDialog extends Dialog {

	public ProgressBarDialog(Context context) {
		super(context);
	}

	/**
	 * Creates and shows the dialog; the app's callers make it one the user cannot cancel.
	 */
	public static ProgressBarDialog show(Context context, CharSequence title, CharSequence message, boolean cancelable) {
		ProgressBarDialog dialog = new ProgressBarDialog(context);
		dialog.setTitle(title);
		dialog.setCancelable(cancelable);
		// With WRAP_CONTENT on both sides, the spinner keeps its natural size instead of
		// stretching across the dialog.
		dialog.addContentView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// The dialog is already showing when it is returned, so the caller only has to dismiss it.
		dialog.show();
		return dialog;
	}

}
