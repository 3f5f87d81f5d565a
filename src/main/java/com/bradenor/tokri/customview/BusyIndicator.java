/*
 * Shows and dismisses an indeterminate progress dialog for the bound activity, and skips both
 * steps once that activity is null or finishing.
 */
package com.bradenor.tokri.customview;

import android.app.Activity;
import android.app.ProgressDialog;

public class BusyIndicator extends ProgressDialog {
	private Activity activity;
	public BusyIndicator(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public ProgressDialog show(String title, String message) {
		ProgressDialog pd = null;
			// The dialog returned is a new one from the static factory, not this instance; the
			// result is null when the activity is gone or showing throws, and hide accepts that
			// null.
			try {
				if(activity != null && !activity.isFinishing())
					pd = ProgressDialog.show(activity, title, message, true);
			} catch (Exception e) {
			}
		return pd;
	}
	
	public void hide(ProgressDialog pd) {
		if (pd != null && pd.isShowing()) {
			if(activity != null && !activity.isFinishing())
				pd.dismiss();
		}
	}
}
