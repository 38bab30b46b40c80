// Stand-in for the zxing camera QR scanner: the scanned text is typed in; "确定" returns it as extra "result".
package com.mining.app.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class MipcaActivityCapture extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		EditText text = new EditText(this);
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(v -> {
			setResult(RESULT_OK, new Intent().putExtra("result", text.getText().toString()));
			finish();
		});
		root.addView(text);
		root.addView(ok);
		setContentView(root);
	}
}
