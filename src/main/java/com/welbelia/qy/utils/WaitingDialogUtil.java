package com.welbelia.qy.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

public class WaitingDialogUtil {
	/**
	 * Returns null when context is null. The dialog cannot be cancelled by the user.
	 */
	public static ProgressDialog showDialog(Activity context,
			String strContent) {
		ProgressDialog infoDialog = null;
		if (context != null) {
			infoDialog = new ProgressDialog(context);
			infoDialog.setMessage(strContent);
			infoDialog.show();
            infoDialog.setCancelable(false);  
		}
		return infoDialog;
	}
	
	/**
	 * Horizontal bar from 0 to max. Unlike the other overload, it stays cancellable.
	 */
	public static ProgressDialog showDialog(Activity context,
			String strContent,int max) {
		ProgressDialog infoDialog = null;
		if (context != null) {
			infoDialog = new ProgressDialog(context);
			infoDialog.setMessage(strContent);
			infoDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  
			infoDialog.setMax(max);
			infoDialog.setProgress(0);
			infoDialog.show();
		}
		return infoDialog;
	}

	/**
	 * Accepts the null that showDialog returns when context is null.
	 */
	public static void dismissDialog(ProgressDialog infoDialog) {
		if (infoDialog != null) {
			infoDialog.dismiss();
		}
	}
	
	public static void showToast(Activity ac,String content){
		Toast.makeText(ac, content, Toast.LENGTH_SHORT).show();
	}
}
