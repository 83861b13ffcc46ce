/*
 * Offers to send a crash report: it reads a file path from the "file" extra and, when one is
 * given, shows a dialog whose send button hands that file to another app through an ACTION_SEND
 * intent with an address, subject and stream attached. Both the send and the cancel button finish
 * the activity and then call System.exit(-1), so the process ends whichever is chosen.
 */
package com.zenvavex.AiQiuMi.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralvarex.util.LogUtils;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;

import java.io.File;

public class ExceptionReportActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String filpath = getIntent().getStringExtra("file");
		LogUtils.d("exception msg : "+filpath);
		AlertDialog.Builder builder = null;
		// With a null or empty path no dialog is built, and nothing here finishes the activity.
		if(!TextUtils.isEmpty(filpath)) {
			builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.alert_title)
			       .setMessage(R.string.exception_alert_str)
			       .setPositiveButton(R.string.send_str, new SendListener(filpath))
			       .setNegativeButton(R.string.cancel_label, new CancelListener())
			       .show();  
		}
	}
	

	private class CancelListener implements DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			ExceptionReportActivity.this.finish();
			System.exit(-1);
		}
	}

	private class SendListener implements DialogInterface.OnClickListener{
		private String filpath;
		
		private SendListener(String filpath) {
			super();
			this.filpath = filpath;
		}

		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			// NEW_TASK lets the receiving app start in a task of its own, since this process exits
			// right after startActivity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setType("application/octet-stream");
			File file = new File(filpath);
		    // Uri.fromFile gives a file URI for the path, so the receiving app reads the report
		    // straight from that location.
		    Uri uri = Uri.fromFile(file);  
		    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"crash-report@mail.example"});
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			// The subject is the device model followed by " exception", so a model named X1 gives
			// "X1 exception".
			String title = Build.MODEL+" exception";
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			startActivity(intent);
			ExceptionReportActivity.this.finish();
			// The send intent has already been handed to the system by startActivity when this
			// process ends.
			System.exit(-1);
		}
	}
}
