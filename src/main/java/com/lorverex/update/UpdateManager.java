/*
 * Offers and performs a download of a new app package. checkUpdateInfo shows a prompt: confirming
 * opens the download dialog, and cancelling saves "noupdate". showDownloadDialog streams the URL
 * stored at index 1 of GetSysString into update.apk on a background thread and posts progress to
 * the main thread. When the download completes without cancellation it dismisses the dialog and
 * starts installApk.
 */
package com.lorverex.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorverex.haierwater.R;
import com.lorverex.util.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 软件更新：提示、下载保存的新版本，下载完成后请求安装
 */
public class UpdateManager {
	private Context mContext;
	private AlertDialog noticeDialog;
	private AlertDialog downloadDialog;
	private ProgressBar mProgress;
	/**
	 * This is volatile because the cancel button sets it on the main thread while the download
	 * loop reads it on the worker thread.
	 */
	private volatile boolean interceptFlag = false;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	// 检查更新：弹出提示
	public void checkUpdateInfo() {
		noticeDialog = new AlertDialog.Builder(mContext).create();
		noticeDialog.show();
		noticeDialog.getWindow().setContentView(R.layout.mydialogzidonggenxin);
		noticeDialog.getWindow().findViewById(R.id.gengxinbutton)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						noticeDialog.dismiss();
						showDownloadDialog();
					}
				});
		noticeDialog.getWindow().findViewById(R.id.gengxinquxiaobutton)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferencesUtil.saveUpdate(mContext, "noupdate");
						noticeDialog.dismiss();
					}
				});
	}

	private void showDownloadDialog() {
		downloadDialog = new AlertDialog.Builder(mContext).create();
		downloadDialog.show();
		downloadDialog.getWindow().setContentView(R.layout.mydialogdownload);
		// The progress bar is looked up only after setContentView, because the views come from
		// that layout.
		mProgress = (ProgressBar) downloadDialog.getWindow().findViewById(R.id.progress);
		downloadDialog.getWindow().findViewById(R.id.downloadquxiaobutton)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						interceptFlag = true;
						SharedPreferencesUtil.saveUpdate(mContext, "noupdate");
						downloadDialog.dismiss();
					}
				});
		final String path = SharedPreferencesUtil.GetSysString(mContext)[1];
		final File apkFile = new File(mContext.getExternalFilesDir(null), "update.apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					OutputStream fos = new FileOutputStream(apkFile);
					byte[] buf = new byte[4096];
					int count = 0;
					int numread;
					// The flag is checked before each read, so a cancel stops the copy after the
					// current 4096-byte block at most.
					while (!interceptFlag && (numread = is.read(buf)) > 0) {
						fos.write(buf, 0, numread);
						count += numread;
						// Progress is computed in long arithmetic to avoid int overflow: 500,000
						// of 2,000,000 bytes gives 25. An unknown length (-1) keeps it at 0.
						final int progress = length > 0 ? (int) (count * 100L / length) : 0;
						mHandler.post(new Runnable() {
							public void run() {
								mProgress.setProgress(progress);
							}
						});
					}
					fos.close();
					is.close();
					// A cancelled download is closed but not installed.
					if (!interceptFlag) {
						mHandler.post(new Runnable() {
							public void run() {
								downloadDialog.dismiss();
								installApk(apkFile);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.post(new Runnable() {
						public void run() {
							downloadDialog.dismiss();
						}
					});
				}
			}
		}).start();
	}

	// 请求安装下载的文件
	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets this start from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
