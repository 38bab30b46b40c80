/*
 * Shows a 300 by 300 QR code for the string passed in the intent extra "erweima", under a top bar
 * whose back arrow closes the screen. ZXing encodes the string into a bit matrix, which is copied
 * into a pixel array and shown as a bitmap.
 */
package com.welbelia.qy.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welbelia.qy.R;
import com.welbelia.qy.utils.RoundImageView;

/**
 * 微信支付：显示 "erweima" 中支付地址的二维码
 */
public class WeiXinQRActivity extends Activity {
	private static final int QR_SIZE = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wei_xin_qr);
		findViewById(R.id.menu).setVisibility(View.INVISIBLE);
		findViewById(R.id.top_bar_setting).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.top_bar_txt)).setText("微信支付");
		RoundImageView back = (RoundImageView) findViewById(R.id.top_bar_iv_back);
		back.setImageResource(R.drawable.left_arrow);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		try {
			BitMatrix matrix = new QRCodeWriter().encode(getIntent().getStringExtra("erweima"),
					BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
			// Pixels are stored row by row, so module (x, y) lands at index y * 300 + x; for
			// example (5, 2) is index 605.
			int[] pixels = new int[QR_SIZE * QR_SIZE];
			for (int y = 0; y < QR_SIZE; y++) {
				for (int x = 0; x < QR_SIZE; x++) {
					// Set modules become opaque black and the rest opaque white.
					pixels[y * QR_SIZE + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
			((ImageView) findViewById(R.id.iv_qr)).setImageBitmap(bitmap);
		} catch (WriterException e) {
			// If encoding fails, the image view is left without a QR bitmap.
			e.printStackTrace();
		}
	}
}
