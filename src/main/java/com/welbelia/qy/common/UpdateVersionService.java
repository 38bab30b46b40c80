/*
 * Decides at splash time whether to offer an update, then either moves on through
 * SplashActivity.startNextActivity or downloads and opens a new APK. checkUpdate compares the
 * server version code with the installed one, and the notice dialog's buttons lead either to the
 * download dialog or straight on. The download runs on its own thread and posts progress and the
 * final result to a main-looper handler, because the progress bar and dialogs must be touched on
 * the main thread. Every path other than a finished download ends in startNextActivity.
 */
package com.welbelia.qy.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.welbelia.qy.R;
import com.welbelia.qy.activity.SplashActivity;
import com.welbelia.qy.beans.YjxVersion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：服务器版本号大于本机时提示更新，下载后打开安装；否则进入下一页
 */
public class UpdateVersionService {
	private static final String TAG = "UpdateVersionService";
	private YjxVersion version;
	private SplashActivity activity;
	private AlertDialog downloadDialog;
	private ProgressBar progressBar;
	private File apkFile;
	/**
	 * Bound to the main looper so runnables posted from the download thread run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public UpdateVersionService(YjxVersion version, SplashActivity activity) {
		this.version = version;
		this.activity = activity;
	}

	public void checkUpdate() {
		if (isUpdate()) {
			showNoticeDialog();
		} else {
			activity.startNextActivity();
		}
	}

	// 服务器版本号大于本机 versionCode 时需要更新
	private boolean isUpdate() {
		// Any exception here, such as a failed package lookup, yields false, so the splash flow
		// continues instead of offering an update.
		try {
			int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
			// Only a strictly greater server code counts; an equal code means no update.
			return version.getVersionCode() > versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void showNoticeDialog() {
		// Not cancelable, so the user must pick one of the two buttons and the flow cannot stall
		// on a dismissed dialog.
		new AlertDialog.Builder(activity).setTitle("版本更新")
				.setMessage("发现新版本" + version.getVersionName() + "，是否更新？")
				.setCancelable(false)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showDownloadDialog();
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startNextActivity();
					}
				}).show();
	}

	private void showDownloadDialog() {
		View view = LayoutInflater.from(activity).inflate(R.layout.downloaddialog, null);
		progressBar = (ProgressBar) view.findViewById(R.id.updateProgress);
		// Not cancelable, so it stays until the download thread's final post dismisses it.
		downloadDialog = new AlertDialog.Builder(activity).setTitle("正在更新")
				.setView(view).setCancelable(false).show();
		// The APK goes to the app's external downloads directory under a fixed name, overwriting
		// any earlier download.
		apkFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "qy-update.apk");
		// Network IO is kept off the main thread by running the download on a new thread.
		new Thread(new Runnable() {
			public void run() {
				download();
			}
		}).start();
	}

	// 后台下载，进度与结果回到主线程
	private void download() {
		boolean done = false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(version.getDownloadUrl()).openConnection();
			// getContentLength returns -1 when the server sends no length, which is why the
			// progress below falls back to 0.
			final int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(apkFile);
			byte[] buf = new byte[4096];
			int count = 0;
			for (int n; (n = is.read(buf)) != -1;) {
				fos.write(buf, 0, n);
				count += n;
				// Percent of bytes received; for example, 1000 of 2000 bytes gives 50. The value
				// is copied into a final local so the posted runnable can capture it.
				final int progress = length > 0 ? count * 100 / length : 0;
				handler.post(new Runnable() {
					public void run() {
						progressBar.setProgress(progress);
					}
				});
			}
			fos.close();
			is.close();
			// Only reached when the whole stream was copied without an exception.
			done = true;
		} catch (Exception e) {
			Log.e(TAG, "下载失败", e);
		}
		// done is reassigned, so the runnable cannot capture it; this final copy can be captured.
		final boolean ok = done;
		handler.post(new Runnable() {
			public void run() {
				// The dialog is closed in both outcomes before installing or moving on.
				downloadDialog.dismiss();
				if (ok) {
					installApk();
				} else {
					Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
					activity.startNextActivity();
				}
			}
		});
	}

	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start as its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
