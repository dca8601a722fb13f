/*
 * Turns numbered messages into the app-update UI on this Handler's thread. Code 1 carries an
 * UpdateInfo and shows a non-cancelable prompt; 161 opens a horizontal progress dialog whose
 * maximum is arg1; 162 sets its progress; 163 closes it and passes the downloaded File to
 * SysManager.installApp; 164 closes it and shows the failure text. The listener fields decide what
 * each button does. updateInfo, stored by the prompt, supplies the download URL, and
 * downloadThread keeps the plain update button from starting a second download.
 */
package com.google.extra.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.google.extra.SysManager;

import java.io.File;

public class UpdateDialogHandler extends Handler {
	
	/**
	 * Set when the first download starts and never cleared here, so later taps of the plain update
	 * button start nothing new.
	 */
	Thread downloadThread = null;
	Context context = null;
	ProgressDialog progressDialog = null;
	UpdateInfo updateInfo = null;
	
	UpdateDialogHandler(Context context) {
		super();
		this.context = context;
	}
	
	OnClickListener downloadListener = new OnClickListener() 
	{
		@Override
		public void onClick(DialogInterface dialog, int which) 
        {
			dialog.dismiss();
            if (downloadThread == null) {
            	// updateInfo is always assigned in showUpdateDialog before this listener can be
            	// attached to a button.
            	downloadThread = new Thread(new DownloadTask(updateInfo.downloadUrl, UpdateDialogHandler.this));
            	downloadThread.start();
            }
		}
	};
	
	OnClickListener forcedDownloadListener = new ForcedDownloadListener(this);
	OnClickListener exitListener = new ExitListener(this);
	OnClickListener laterListener = new LaterListener(this);
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			showUpdateDialog(msg);
			break;
		case 162:
			updateProgress((Integer)msg.obj);
			break;
		case 163:
			dismissProgressDialog();
			SysManager.installApp((File)msg.obj);
			break;
		case 164:
			dismissProgressDialog();
			showFailureDialog((String)msg.obj);
			break;
		case 161:
			showProgressDialog(msg.arg1);
			break;
		default:
			break;
		}
	}
	
	private void showUpdateDialog(Message msg) {
		UpdateInfo info = (UpdateInfo)msg.obj;
		this.updateInfo = info;
		// parseInt throws NumberFormatException when updateType or forceUpdate is null or not
		// numeric.
		int updateLevel = Integer.parseInt(info.updateType);
		OnClickListener doDownloadListerner;
		int isForceUpdate = Integer.parseInt(info.forceUpdate);
		// Only "1" selects the forced listener; any other number, such as "0", uses the plain one.
		if (isForceUpdate == 1) {
			doDownloadListerner = forcedDownloadListener;
		} else {
			doDownloadListerner = downloadListener;
		}
		String buttonText;
		OnClickListener donotListener;
		// Type 1 pairs the prompt with the exit listener and type 2 with the later listener; any
		// other value, such as 3, returns without showing anything.
		switch (updateLevel) {
		case 1:
			buttonText = "退出";
			donotListener = exitListener;
			break;
		case 2:
			buttonText = "以后再说";
			donotListener = laterListener;
			break;
		default:
			return;
		}
		Drawable icon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
		new AlertDialog.Builder(context)
		.setIcon(icon)
		.setTitle("检测到新版本")
		.setMessage(updateInfo.description)
		.setPositiveButton("更新", doDownloadListerner)
		.setNegativeButton(buttonText, donotListener)
		.setOnKeyListener(new DialogKeyListener(this))
		.setCancelable(false).create().show();
	}
	
	
	
	private void showProgressDialog(int max) {
		// Reuses an open dialog instead of stacking a second one; dismissProgressDialog nulls the
		// field, so the next download builds a fresh dialog.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setMessage("正在更新");
		progressDialog.setMax(max);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "以后再说", exitListener);
		progressDialog.setOnKeyListener(new ProgressKeyListener(this));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	
	private void showFailureDialog(String msg) {
		Drawable icon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
		new AlertDialog.Builder(context)
		.setIcon(icon)
		.setTitle("更新失败")
		.setMessage(msg)
		.setPositiveButton("确定", exitListener)
		.create().show();
	}
	
	private void updateProgress(int progress) {
		// Progress values that arrive before code 161 or after the dialog is dismissed are
		// dropped.
		if (progressDialog == null) {
			return;
		}
		progressDialog.setProgress(progress);
	}
	
	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
