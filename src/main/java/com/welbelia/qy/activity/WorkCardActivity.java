/*
 * Shows the signed-in worker's card. It reads the stored user record and posts its card number to
 * the server, then fills the name, phone and photo from the reply. It also draws a QR code that
 * links to a worker-info page for the same card number. onCreate must call init before starting
 * the request, because init loads the server address that the request URL is built from. The
 * request call returns at once and the reply is handled later in initWorkInfo, while the QR code
 * is drawn straight away from the stored record.
 */
package com.welbelia.qy.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welbelia.qy.R;
import com.welbelia.qy.application.YjxApplication;
import com.welbelia.qy.beans.YjxApplyjob;
import com.welbelia.qy.utils.RoundImageView;
import com.welbelia.qy.utils.SPUtils;

import java.util.Hashtable;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WorkCardActivity extends Activity {

	ImageView icon;
	DisplayImageOptions options;
	
	ImageView ivTopBarMenu;
	ImageView ivTopSetting;
	TextView tvTopBarTitle;
	RoundImageView rivTopBarBack;
	TextView wname;
	TextView phone;
	TextView capacity;
	TextView zhengshu;
	/**
	 * User record read from preferences in onCreate; both the request body and the QR text take
	 * their card number from it.
	 */
	private YjxApplyjob applyjob;
	private String Server_IP;
	protected static final String TAG = "WorkCardActivity";
	/**
	 * Side length in pixels of the QR code; the encode calls, the pixel loop and the bitmap all
	 * use QR_WIDTH and QR_HEIGHT, so they stay the same size.
	 */
	private static int QR_WIDTH = 160;
	private static int QR_HEIGHT = 160;
	ImageView qr_img;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_card);
		// Placeholders for loading, an empty URI and a failed load, applied when initWorkInfo
		// displays the worker photo.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading)
		.showImageForEmptyUri(R.drawable.bishi)
		.showImageOnFail(R.drawable.bishi).build();
		YjxApplication.getInstance().addActivity(this);
		init();
		initTopbar();
		// If reading the record or starting the request throws, the error is only printed, and
		// createImage still runs with whatever applyjob holds.
		try {
			applyjob = SPUtils.readUserFromPreferences(this);
			getWorkInfoByWcardno(applyjob);
		} catch (Exception e) {
			e.printStackTrace();
		}
		createImage();
	}
	
	private void init(){
		wname = (TextView) findViewById(R.id.wname);
		phone = (TextView) findViewById(R.id.phone);
		capacity = (TextView) findViewById(R.id.capacity);
		zhengshu = (TextView) findViewById(R.id.zhengshu);
		qr_img = (ImageView) findViewById(R.id.qr_img);
		icon = (ImageView) findViewById(R.id.icon);
		Server_IP = getResources().getString(R.string.server_ip);
	}
	/**
	 * Set from each element of the reply's data array in turn, so after parsing it holds the last
	 * element.
	 */
	YjxApplyjob service;
	/**
	 * 根据 wcardno 请求获取服务人员信息
	 * @param aj
	 */
	protected void getWorkInfoByWcardno(YjxApplyjob aj) throws Exception{
		// Builds a POST whose query string carries fixed event and device fields and whose JSON
		// body holds only the card number; the throws clause covers the encoding exception the
		// StringEntity constructor can raise.
		RequestParams params = new RequestParams(); 
		params.addQueryStringParameter("eventno", "2");
		params.addQueryStringParameter("devicetype", "Win32");
		params.addQueryStringParameter("screensize", "1080*1920");
		params.addQueryStringParameter("apptype", "1");
		JSONObject param = new JSONObject();
		try {
			param.put("wcardno", aj.getWcardno());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Log.i(TAG, "getWorkInfoByWcardno请求的JSON"+param.toString());
		StringEntity se = new StringEntity(param.toString());
		params.setBodyEntity(se); 
		params.setContentType("application/json");
		HttpUtils http = new HttpUtils();
		http.configResponseTextCharset("utf-8");
		// The reply arrives asynchronously: on success the raw text goes to initWorkInfo, and on
		// failure it is only logged.
		http.send(HttpRequest.HttpMethod.POST,Server_IP+"/oss/api/coresevlet", params,new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i(TAG, "获取师傅信息retJson： " + responseInfo.result);
				initWorkInfo(responseInfo.result);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i(TAG, "获取师傅信息失败："+msg);
				error.printStackTrace();
			}
		});
	}
	/**
	 * 初始化标题栏 
	 */
	private void initTopbar() {
		// Hides the menu and settings icons, sets the title, and makes the back arrow finish the
		// screen with the same slide-out animation as onBackPressed.
		ivTopBarMenu = (ImageView) findViewById(R.id.menu);
		ivTopBarMenu.setVisibility(View.INVISIBLE);
		ivTopSetting = (ImageView) findViewById(R.id.top_bar_setting);
		ivTopSetting.setVisibility(View.INVISIBLE);
		tvTopBarTitle = (TextView) findViewById(R.id.top_bar_txt);
		tvTopBarTitle.setText("我的信息");
		rivTopBarBack = (RoundImageView) findViewById(R.id.top_bar_iv_back);
		rivTopBarBack.setVisibility(View.VISIBLE);
		rivTopBarBack.setImageResource(R.drawable.left_arrow);
		rivTopBarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WorkCardActivity.this.finish();
				WorkCardActivity.this.overridePendingTransition(R.anim.no_move,
						R.anim.out_to_right);
			}
		});
	}
	/**
	 * Expects a JSON object whose "code" is the string "0" and whose "data" is an array of worker
	 * objects; null or empty text is ignored, and any parse or lookup error is caught and printed.
	 */
	private void initWorkInfo(String resJson){
		if (resJson != null && !"".equals(resJson)) {
			try {
				JSONTokener jsonParser = new JSONTokener(resJson);
				JSONObject jsonObjRoot = (JSONObject) jsonParser.nextValue();
				if (jsonObjRoot.getString("code").equals("0")) {
					JSONArray jsonObjs = jsonObjRoot.getJSONArray("data");
					// Each element overwrites the name and phone views, so when there are several
					// elements the last one is what stays on screen.
					for (int i = 0; i < jsonObjs.length(); i++) {
						JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
						Gson gson = new Gson();
						service = gson.fromJson(jsonObj.toString(), YjxApplyjob.class);
						wname.setText(service.getWname());
						phone.setText("我的手机："+service.getMphone());
					}
					// Reads service after the loop, so an empty data array leaves it null and the
					// resulting exception ends up in the catch below.
					ImageLoader.getInstance().displayImage(service.getWorker_picture(), icon,options);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	/**
	 * 生成二维码
	 */
	private void createImage() {
		// 用于保存矩阵的变量
		BitMatrix matrix = null;
		try {
			QRCodeWriter writer = new QRCodeWriter();
			// The QR payload is a fixed page address with the stored card number appended as the
			// wcardno query parameter.
			String text = "http://203.0.113.10/oss/wx_qy/workerinfo.html?wcardno="+applyjob.getWcardno();
			Log.i(TAG, "生成的文本："+text);
			if (text == null || "".equals(text) || text.length() < 1) {
				return;
			}
			// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
			matrix = writer.encode(text, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT);
			System.out.println("w:" + matrix.getWidth() + "h:" + matrix.getHeight());
			// 解决中文乱码问题
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// Character set hint so that non-ASCII text in the payload is encoded as UTF-8.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix bitMatrix = new QRCodeWriter().encode(text,BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			// Row-major ARGB buffer where module (x, y) lands at index y * QR_WIDTH + x; with a
			// width of 160, x 3 and y 2 give index 323. Set modules become opaque black and all
			// others opaque white.
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}
			// 生成二维码图片的格式,使用ARGB_8888
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,Bitmap.Config.ARGB_8888);		
			// A stride of QR_WIDTH matches the row layout used to fill pixels.
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			qr_img.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the same exit animation as the top-bar back arrow.
		this.overridePendingTransition(R.anim.no_move, R.anim.out_to_right);
	}

}
