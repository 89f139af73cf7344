/*
 * The Builder collects an activity, a title and a rationale, and build passes them to the private
 * constructor, so the dialog can only be made through the builder. show opens a new AlertDialog on
 * each call: OK starts the system's application-details screen for this package, and cancel just
 * closes.
 */
package com.prirolia.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Tells the user why a permission they refused for good is needed and offers to open this app's
 * page in the system settings.
 */
public class AppSettingsDialog {
	private final Activity activity;
	private final String title;
	private final String rationale;

	private AppSettingsDialog(Activity activity, String title, String rationale) {
		this.activity = activity;
		this.title = title;
		this.rationale = rationale;
	}

	public void show() {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(rationale)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The package URI built from getPackageName selects this app's own page,
						// and pressing the button also closes the dialog.
						activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", activity.getPackageName(), null)));
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	public static class Builder {
		private final Activity activity;
		private String title;
		private String rationale;

		public Builder(Activity activity) {
			this.activity = activity;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setRationale(String rationale) {
			this.rationale = rationale;
			return this;
		}

		/**
		 * A title or rationale that was never set is passed on as null.
		 */
		public AppSettingsDialog build() {
			return new AppSettingsDialog(activity, title, rationale);
		}
	}
}
