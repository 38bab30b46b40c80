/*
 * Builds a themed dialog from one of two layouts, filling in the title, the message and whichever
 * buttons the layout has. The Builder collects text and listeners, and create_tips or
 * onBtnCreate_tips inflates the layout and wires it up. Every setter returns the builder, so calls
 * can be chained.
 */
package com.welbelia.qy.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welbelia.qy.R;

/**
 * 提示对话框：标题、内容，一个或两个按钮
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Values are only read when create runs, so setters must be called before create_tips or
	 * onBtnCreate_tips.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonClickListener = listener;
			return this;
		}

		// 两个按钮
		public MyDialog create_tips() {
			return create(R.layout.my_dialog_tips);
		}

		// 一个按钮
		public MyDialog onBtnCreate_tips() {
			return create(R.layout.my_dialog_tipsnno);
		}

		private MyDialog create(int layoutId) {
			// Every dialog uses the MyDialogStyle theme.
			MyDialog dialog = new MyDialog(context, R.style.MyDialogStyle);
			View layout = LayoutInflater.from(context).inflate(layoutId, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			// Positive and negative buttons report BUTTON_POSITIVE and BUTTON_NEGATIVE to their
			// listeners, as standard dialog callbacks do.
			setButton(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		private void setButton(final MyDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// A layout without this button id is skipped and simply gets no such button.
			if (button == null) {
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The click only forwards to the listener and does not dismiss the dialog, so
					// a listener that should close it must do so itself.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
