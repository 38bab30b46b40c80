/*
 * Shows one service order taken from the static GlobalVar.order_full and lets the worker act on
 * it: change the appointment time, contact phone and address, recheck the cost, move the order to
 * a new status, or take payment by scanning a card code. onCreate runs initTopbar, init,
 * addListener and initOrderDetail in that order, and initOrderDetail sets the text and which
 * controls are visible or enabled from the order's status. Button handlers call changeStatus,
 * which posts the whole order as JSON and hands the reply to updateStatus; that method stores the
 * returned order and either redraws the screen or leaves it. The card path runs onQrCodeToPay, the
 * scanner activity, onActivityResult, codeChangeStatus and codeUpdateStatus, which branches on the
 * reply's code. The methods share order_full_info, the static SUM, the isRecheck, changeDay and
 * changeDate flags, loadingDialog, cardId and codeIsFrist.
 */
package com.welbelia.qy.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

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
import com.mining.app.zxing.MipcaActivityCapture;
import com.welbelia.qy.R;
import com.welbelia.qy.application.YjxApplication;
import com.welbelia.qy.beans.DeductDeposit;
import com.welbelia.qy.beans.NewStatus;
import com.welbelia.qy.beans.Recheck;
import com.welbelia.qy.beans.ServicesCardOrder;
import com.welbelia.qy.beans.YjxOrder;
import com.welbelia.qy.beans.YjxOrderDetail;
import com.welbelia.qy.beans.YjxOrderFull;
import com.welbelia.qy.beans.YjxOrderFullInfo;
import com.welbelia.qy.common.GlobalVar;
import com.welbelia.qy.config.Config;
import com.welbelia.qy.utils.DeCodeQR;
import com.welbelia.qy.utils.MyDialog;
import com.welbelia.qy.utils.RoundImageView;
import com.welbelia.qy.utils.SPUtils;
import com.welbelia.qy.utils.WaitingDialogUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OrderDetailActivity extends Activity {
    protected static final String TAG = "OrderDetailActivity";
    
    TextView tvOrderId,tvWorkerName,tvCallTel,tvHomeTel,tvServiceName,fee_text;
    /**
     * Set by onChangeDay and onWorkChange before they send status 13. When the server returns
     * status 13, updateStatus reads it to open MainActivity instead of redrawing this screen, and
     * then resets it.
     */
    boolean changeDay=false;// 是否点击更改日期按钮
    TextView edAddressOfAppointment ;
    private EditText  edit_cnt,edit_material;
    TextView tvTimeOfAppointment ,etRemarks,sum,peijian,sumed;
    TextView tv_weixinmoney;
    ImageView qr_pay_img;
    Button btnCash  ,btnChange,btnOver;
    Button btnWorkOver,btnWorkChange,btnInvalidOrder;
    Button btnQrCodeToPay;
    LinearLayout submitBtn  ,ll_sumed,ll_weixinmoney;
    
    RoundImageView rivTopBarBack;
    ImageView ivTopBarMenu , ivTopSetting;
    TextView tvTopBarTitle,tvState,tvTime,tvFee,tvCnt,recheckmoney;
    TextView tvNewHomeTel;
    private String Server_IP;
    private YjxOrderFullInfo order_full_info;//订单明细
    public NewStatus status;
    private ProgressDialog loadingDialog=null;
    /**
     * Set to true only by the recheck link and stays true for the rest of this activity instance.
     * While it is true, changeStatus and codeChangeStatus take the fee total from SUM and the
     * count and material cost from the recheck dialog's fields, so showRecheckDia must have
     * inflated those fields first.
     */
    private boolean isRecheck = false;//重新核算标记
	/**
	 * Sent as the order's isFrist value with each card payment. It is "1" for the first request
	 * and showOrder sets it to "2" before it resends.
	 */
	public String codeIsFrist="1";
	Button btnModifyHomeTel;
	/**
	 * Total order amount as text with no unit. It is static, so it is shared by every instance of
	 * this activity. initOrderDetail writes the whole-number sum of fee and material cost, and the
	 * recheck dialog overwrites it with count times fee plus material cost.
	 */
	public static String SUM;
	/**
	 * True when the time picker was opened from btnChange and false when it was opened by tapping
	 * the time text. For a returned status below 6 other than 3, or for 12 or 14, updateStatus
	 * opens MainActivity when this is true and redraws the screen when it is false.
	 */
	private boolean changeDate=false;
	
     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_order_detail);
          
          // Registers this instance with the application object before any view is set up.
          YjxApplication.getInstance().addActivity(this);
          initTopbar();
          init();
          addListener();
          // order_full_info is only assigned inside init, so this call has to come after it.
          initOrderDetail(order_full_info );
          
     }
     
     private void initTopbar() {
 		ivTopBarMenu= (ImageView) findViewById(R.id.menu);
 		ivTopBarMenu.setVisibility(View.INVISIBLE);
 		ivTopSetting= (ImageView) findViewById(R.id.top_bar_setting);
 		ivTopSetting.setVisibility(View.INVISIBLE);
 		tvTopBarTitle = (TextView)findViewById(R.id.top_bar_txt) ;
 		rivTopBarBack = (RoundImageView) findViewById(R.id.top_bar_iv_back);
 		rivTopBarBack.setVisibility(View.VISIBLE);
 		rivTopBarBack.setImageResource(R.drawable.left_arrow);
 		
 		// The back arrow finishes the activity with the same slide-out animation that
 		// onBackPressed uses.
 		rivTopBarBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
				OrderDetailActivity.this.finish();
			    overridePendingTransition(R.anim.no_move, R.anim.out_to_right);
			}
		});
 	}
    
 	private void init(){
 		Server_IP = getResources().getString(R.string.server_ip);
 		tvOrderId=(TextView)findViewById(R.id.orderId);
 		tv_weixinmoney=(TextView)findViewById(R.id.tv_weixinmoney);
         tvCallTel=(TextView)findViewById(R.id.residentTel);
         // The underline marks the number as tappable; its click listener opens the dialer with
         // this text.
         tvCallTel.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG ); //下划线
         tvHomeTel=(TextView)findViewById(R.id.homeTel); 
         tvCnt=(TextView)findViewById(R.id.cnt);
         tvHomeTel.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG ); //下划线
         tvTimeOfAppointment=(TextView)findViewById(R.id.timeOfAppointment); 
         edAddressOfAppointment=(TextView)findViewById(R.id.addressOfAppointment);
         edAddressOfAppointment.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG ); //下划线
         tvServiceName=(TextView)findViewById(R.id.serviceName);
         etRemarks=(TextView) findViewById(R.id.et_remarks);
         sumed=(TextView) findViewById(R.id.sumed);
         etRemarks.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG ); //下划线
         btnCash=(Button)findViewById(R.id.btnCash);
         btnWorkChange=(Button)findViewById(R.id.btnWorkChange);
         btnInvalidOrder=(Button)findViewById(R.id.btnInvalidOrder);
         submitBtn=(LinearLayout)findViewById(R.id.submitBtn);
         ll_sumed=(LinearLayout)findViewById(R.id.ll_sumed);
         btnChange=(Button)findViewById(R.id.btnChange);
         btnOver=(Button)findViewById(R.id.btnOver);
         btnWorkOver=(Button)findViewById(R.id.btnWorkOver);
         qr_pay_img=(ImageView)findViewById(R.id.qr_pay_img);
         sum=(TextView) findViewById(R.id.sum);
         peijian=(TextView) findViewById(R.id.peijian);
         recheckmoney=(TextView) findViewById(R.id.recheck);
         // The order comes from a static global. It must be set before this activity starts, and
         // init must run before addListener and initOrderDetail, which both read it.
         order_full_info = GlobalVar.order_full;
         btnModifyHomeTel=(Button)findViewById(R.id.btnModifyHomeTel);
         btnQrCodeToPay=(Button)findViewById(R.id.btnQrCodeToPay);
         ll_weixinmoney=(LinearLayout) findViewById(R.id.ll_weixinmoney);
     }
     
     private void addListener(){
    	 
    	 // Opens WeiXinQRActivity with the payment page address for this order id in the "erweima"
    	 // extra. createImage draws the same address as the on-screen QR code.
    	 tv_weixinmoney.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View arg0) {
 				String oid=order_full_info.getOid();//订单编号
				String url="http://repair-service.example/oss/wx_qy/pay/loading.html?oid="+oid;
				if(url!=null&&!"".equals(url)&&url.length()>=1){
					Intent weixin_QR = new Intent(OrderDetailActivity.this, WeiXinQRActivity.class);
					weixin_QR.putExtra("erweima", url);
					startActivity(weixin_QR);
				}
 			}
 		});
    	 
    	 tvCallTel.setOnClickListener(new View.OnClickListener(){

 			@Override
 			public void onClick(View arg0) {
 				
 				// Reads the number as it is shown right now, so a number changed through
 				// modifyHomeTelDia is the one dialled. ACTION_DIAL only fills in the dialer and
 				// does not place the call.
 				String residentTel = tvCallTel.getText().toString();
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+residentTel));
				OrderDetailActivity.this.startActivity(intent);
 			}
 			
 		});
    	 tvHomeTel.setOnClickListener(new View.OnClickListener(){

 			@Override
 			public void onClick(View arg0) {
 				
 				String residentTel = tvHomeTel.getText().toString();
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+residentTel));
				OrderDetailActivity.this.startActivity(intent);
 			}
 			
 		});
    	 // Besides setting the flag, it stores "isrecheck" through SPUtils; onWorkOver removes
    	 // that key again.
    	 recheckmoney.setOnClickListener(new View.OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				Log.i(TAG,"重新核算");
 				isRecheck = true;
 				SPUtils.put(OrderDetailActivity.this, "isrecheck", isRecheck);
 				showRecheckDia();
 			}
 		});
    	 btnModifyHomeTel.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View arg0) {
 				modifyHomeTelDia();
 			}
 		});
    	 // The remarks text comes from the service_editor field and is set only here. The address
    	 // is set again by initOrderDetail.
    	 etRemarks.setText(order_full_info.getService_editor());
    	 edAddressOfAppointment.setText(order_full_info.getReal_address());
    	 edAddressOfAppointment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				modifyHomeAddressDia();
			}
		});
    	 
    	 // Tapping the time text and btnChange open the same picker. Only the changeDate value
    	 // differs, and it decides where updateStatus goes after the reply.
    	 tvTimeOfAppointment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				changeDate=false;
				timeOfAppointmentDia();
			}
		});
    	 btnChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changeDate=true;
				timeOfAppointmentDia();
			}
		});
    	 
     }
     
     @Override
     public void onBackPressed() {
   	  super.onBackPressed();
   	  overridePendingTransition(R.anim.no_move, R.anim.out_to_right);
     }

     @Override
     public boolean onCreateOptionsMenu(Menu menu) {
          return true;
     }
     @Override
     public void onResume() {
           super.onResume();
     }
    
     @Override
     public void onPause() {
           super.onPause();

     }

    /**
     * Fills every field from info and then walks through a series of status checks in order, each
     * of which can change visibility or enabled state set by an earlier one. It runs once from
     * onCreate and again from updateStatus with the order the server returns. The checks use both
     * the raw value from getStauts() and status.status, which Config.update_status maps from it.
     */
    protected void initOrderDetail(YjxOrderFullInfo info ){
    	
    	Log.i(TAG, "initOrderDetail==>"+info.toString());
    	tvOrderId.setText(info.getOid());
    	tvCallTel.setText(info.getCaller_tel());
    	tvHomeTel.setText(info.getReal_tel());
    	// The stored appointment value is the one timeOfAppointmentDia writes: the date2Stamp
    	// result divided by 1000.
    	tvTimeOfAppointment.setText(SPUtils.timeStamp2DateTime(info.getDate_appointment() ));
    	tvCnt.setText(info.getCnt()+"");
    	edAddressOfAppointment.setText(info.getReal_address());
    	tvServiceName.setText(info.getSname());
    	//订单金额为订单初始费用与配件费用之和
    	int feeAccount;
    	if("".equals(info.getFeeaccount())){
    		feeAccount=0;
    	}else{
    		// An empty fee string counts as 0. Otherwise the fee is parsed as a double and cast to
    		// int, which drops the fraction. For example, a fee of "35.8" plus a material cost of
    		// "20" gives SUM "55". The material cost is read the same way.
    		feeAccount=(int)Double.parseDouble(info.getFeeaccount());
    	}
    	// Uses the same rule as the fee: empty means 0, otherwise the fraction is dropped, so
    	// "12.9" becomes 12.
    	int materialCost="".equals(info.getMaterial_cost())?0:(int)Double.parseDouble(info.getMaterial_cost());
    	 // SUM holds plain digits, for example "55". The unit is only added to the displayed text.
    	 SUM=(materialCost+feeAccount)+"";
    	sum.setText(SUM+"元"); 
    	//初始化价格包含配件费
    	if(materialCost>0){
    		peijian.setText("(含"+materialCost+"配件费)");
    	}
    	//隐藏重新核算
    	status=Config.update_status(info.getStauts());
    	tvTopBarTitle.setText(status.name);
    	Log.w(TAG, "info.getStatus() ="+info.getStatus());

    	// This checks the getStatus() value, which is a separate getter from the getStauts() value
    	// used for the mapping.
    	if(info.getStatus()==2&&status.status==6){
    		recheckmoney.setVisibility(View.INVISIBLE);
    	 }
    	// A raw status of 2 or less hides the contact numbers, address, remarks, count and phone
    	// button and disables the time. Higher values show them. Later branches can then disable
    	// some of them again.
    	if(info.getStauts()<=2){
    		tvCallTel.setVisibility(View.INVISIBLE);
	        tvHomeTel.setVisibility(View.INVISIBLE);
	        edAddressOfAppointment.setVisibility(View.INVISIBLE);
	        tvTimeOfAppointment.setEnabled(false);
	        etRemarks.setVisibility(View.INVISIBLE);
	        btnModifyHomeTel.setVisibility(View.INVISIBLE);
	        tvCnt.setVisibility(View.INVISIBLE);
    	}else{
    		tvCallTel.setVisibility(View.VISIBLE);
	        tvHomeTel.setVisibility(View.VISIBLE);
	        edAddressOfAppointment.setVisibility(View.VISIBLE);
	        tvTimeOfAppointment.setEnabled(true);
	        etRemarks.setVisibility(View.VISIBLE);
	        btnModifyHomeTel.setVisibility(View.VISIBLE);
	        tvCnt.setVisibility(View.VISIBLE);
    	}
	    	// Status 5 locks the address, time and remarks and hides the phone-change button.
	    	if(status.status==5){
	    	    edAddressOfAppointment.setEnabled(false);
	            tvTimeOfAppointment.setEnabled(false);
	            etRemarks.setEnabled(false);
	    		btnModifyHomeTel.setVisibility(View.INVISIBLE);
	    	}
	    	
    	// Status 6 locks editing and shows the amount already charged to a card, showing "0" when
    	// that text is blank. A raw status of 6 only offers a close button. A raw status of 5 with
    	// fee type 1, 2, 5 or -1 switches the screen to payment mode.
    	if(status.status==6){
    		edAddressOfAppointment.setEnabled(false);
            tvTimeOfAppointment.setEnabled(false);
            etRemarks.setEnabled(false);
    		btnModifyHomeTel.setVisibility(View.INVISIBLE);
            ll_sumed.setVisibility(View.VISIBLE);
            sumed.setText("".equals(info.getCardcurrentmoney().trim())?"0":info.getCardcurrentmoney()+"");
            if(info.getStauts()==6){
    		btnCash.setText("关闭");
    		recheckmoney.setVisibility(View.INVISIBLE);
    		}else if(info.getStauts()==5&&(info.getFeetype()==1||info.getFeetype()==5||info.getFeetype()==2||info.getFeetype()==-1)){
    		/*當已花費的卡金額>0,不能選重新核算.*/
    			if(!"".equals(info.getCardcurrentmoney().trim())&&Double.parseDouble(info.getCardcurrentmoney())>0){
    				// Once any card money has been spent the recheck link is hidden. For example,
    				// "12.5" hides it, while "" or "0" shows it.
    				recheckmoney.setVisibility(View.INVISIBLE);
    			}else{
    	            recheckmoney.setVisibility(View.VISIBLE);
    			  }
    		//生成二维码
    		createImage(info.getOid());//订单ID
            // In payment mode the QR code for the payment page has just been drawn. onCash treats
            // the 待线上支付 label as close, 现金收讫 goes to onWorkOver, and 扫码支付 starts the card scan.
            btnCash.setText("待线上支付");
            btnWorkOver.setVisibility(View.VISIBLE);
            btnWorkOver.setText("现金收讫");
            btnQrCodeToPay.setVisibility(View.VISIBLE);
            btnQrCodeToPay.setText("扫码支付");
    	  }
    	}else if(status.status==8 || status.status==9 || status.status==11){
            // Statuses 8, 9 and 11 only offer a close button.
            btnCash.setText("关闭");
    	}else{
    		// Any other status gets the confirm label, which onCash turns into a changeStatus call
    		// with the current status.
    		btnCash.setText("确认");
    	}
    	
    	// In status 4 only the appointment time stays editable, and the reschedule button appears;
    	// it sends status 13.
    	if(status.status==4){
    		edAddressOfAppointment.setEnabled(false);
            tvTimeOfAppointment.setEnabled(true);
            etRemarks.setEnabled(false);
            btnModifyHomeTel.setVisibility(View.INVISIBLE);
    		btnWorkChange.setVisibility(View.VISIBLE);
    		btnWorkChange.setText("改天再约");
    	}else{
    		btnWorkChange.setVisibility(View.GONE);
    	}
    	// Status 3 allows address and time edits and shows the cancel button, which sends status
    	// 10.
    	if(status.status==3){
    		edAddressOfAppointment.setEnabled(true);
            tvTimeOfAppointment.setEnabled(true);
            etRemarks.setEnabled(false);
    	    btnInvalidOrder.setVisibility(View.VISIBLE);
    		btnInvalidOrder.setText("取消订单");
    	}else{
    		btnInvalidOrder.setVisibility(View.GONE);
    	}
    	// Status 14 shows the submitBtn row and relabels btnChange. Clicking btnChange opens the
    	// time picker with changeDate set to true.
    	if(status.status==14){
    		tvTimeOfAppointment.setEnabled(false);
    		btnInvalidOrder.setVisibility(View.GONE);
    		submitBtn.setVisibility(View.VISIBLE);
            etRemarks.setEnabled(true);
    		btnChange.setText("改天再约");
    	}else{
    		submitBtn.setVisibility(View.GONE);
    	}
    	// The online-payment row appears only when the mapped status is 6 and the raw status is 5.
    	// In every other case the QR image is removed from the layout.
    	if(status.status==6&&info.getStauts()==5){
    		ll_weixinmoney.setVisibility(View.VISIBLE);
    		edAddressOfAppointment.setEnabled(false);
            tvTimeOfAppointment.setEnabled(false);
            etRemarks.setEnabled(false);
    	}else{
    		qr_pay_img.setVisibility(View.GONE);
    	}
    }
    /**
     * Chooses what to do from the button's current label, which initOrderDetail sets. The close
     * labels just finish the screen. A confirm in status 3 first requires an appointment time.
     * Every other case resends the current status behind a waiting dialog.
     */
    public void onCash(View v) {
    	if(btnCash.getText()=="待线上支付" || btnCash.getText()=="关闭") {
    		finish();
   		    overridePendingTransition(R.anim.no_move, R.anim.out_to_right);
    	}else{
    		if(btnCash.getText()=="确认"&&  status.status==3){
    			if(  tvTimeOfAppointment.getText().toString().trim().equals("")){
    				new AlertDialog.Builder(this)
    				.setTitle("温馨提示")
    				.setMessage("请填写服务时间！")
    				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int which) {
    						
    						// Confirming the picker sends status 4 straight away, so the user does
    						// not need to press confirm again.
    						timeOfAppointmentDia();
    						dialog.dismiss();
    					}
    				}).show();
    		    	}else{
    		    		// The dialog is kept in loadingDialog so the request callbacks and
    		    		// updateStatus can dismiss it later.
    		    		loadingDialog=WaitingDialogUtil.showDialog(this, "正在更新...");
            			changeStatus(status.status);
    		    	}
    		}else{
    			loadingDialog=WaitingDialogUtil.showDialog(this, "正在更新...");
    			changeStatus(status.status);
    		}
    	  }
    	edAddressOfAppointment.clearFocus();
    	etRemarks.clearFocus();
    }
    
    /**
     * For the cash-received label, a confirmation dialog sends status 6 only if the user accepts.
     * Any other label resends the current status. The stored isrecheck key is removed as soon as
     * the button is pressed, before the dialog is answered.
     */
    public void onWorkOver(View v) {

    	if(btnWorkOver.getText().equals("现金收讫")){
    		new AlertDialog.Builder(this)
			.setTitle("温馨提示")
			.setMessage("您点击的是现金收讫")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					changeStatus(6);
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
    	}else{
    	    changeStatus(status.status);
    	 }
    	SPUtils.remove(OrderDetailActivity.this,"isrecheck");

    }
    public void onQrCodeToPay(View v) {
    	// Without camera permission it asks for it (request code 2) and stops. Because the scanner
    	// only starts in the else branch, the button has to be tapped again once permission is
    	// granted.
    	if (ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
    		Toast.makeText(getApplicationContext(),"相机服务未开启！无法使用！",Toast.LENGTH_SHORT).show();
    		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
    	} else {
    		Intent intent = new Intent();
        	intent.setClass(OrderDetailActivity.this, MipcaActivityCapture.class);
        	// The scan result comes back through onActivityResult under SCANNING_REQUEST_CODE.
        	startActivityForResult(intent, SCANNING_REQUEST_CODE);
    	}
    }
    
    //请求接口，传递数据,调用 现金支付接口
    public void deductDeposit(){
		 // Posts a cash deduction under event 1071 with the user's phone, the order id and the fee
		 // account.
		 RequestParams params = new RequestParams();
		 params.addQueryStringParameter("eventno","1071");
		 params.addQueryStringParameter("devicetype", "Win32");
		 params.addQueryStringParameter("screensize", "1080*1920");
		 params.addQueryStringParameter("apptype", "1");
		 
		 //初始化实体对象
		 DeductDeposit deduct=new DeductDeposit();
		 deduct.setPhonenum(GlobalVar.user.getMphone());
		 // The amount is the fee account text with a minus sign in front, so "35.5" is sent as
		 // "-35.5".
		 deduct.setCashamount("-"+order_full_info.getFeeaccount());
		 deduct.setCashorderid(order_full_info.getOid());
		 //将实体对象转为json
		 Gson gson = new Gson();  
 		 String json = gson.toJson(deduct);  
 		 Log.w(TAG, "现金支付调用，请求 json:"+json); 
 		 StringEntity se = null;
         try {
             // Every Java platform must support UTF-8, so the catch below is not expected to run.
             se = new StringEntity(json, "UTF-8");
         } catch (UnsupportedEncodingException e) {
             e.printStackTrace();
         }
		 params.setBodyEntity(se);
		 params.setContentType("application/json;charset=UTF-8"); 
        HttpUtils http = new HttpUtils(); 
        http.configResponseTextCharset("utf-8");
        http.send(HttpRequest.HttpMethod.POST, Server_IP+"/oss/api/coresevlet", params,
            new RequestCallBack<String>() { 
              @Override 
              public void onSuccess(ResponseInfo<String> responseInfo) {
            	  // The reply is only logged. No screen state changes on either outcome.
            	  Log.i(TAG, Server_IP+"现金支付，成功retJson： "+responseInfo.result);
              } 
              @Override 
              public void onFailure(HttpException error, String msg) { 
            		  Log.i(TAG, "失败："+msg);
            		  error.printStackTrace();
              } 
        });
     }
    
    //改天再约
    public void onChangeDay(View v) {
    	// The flag is set before the request so that a returned status of 13 sends the user to
    	// MainActivity.
    	changeDay=true;
    	changeStatus(13);
    
    }
    //服务完成
    public void onOver(View v) {
    	// Sends status 15 with no waiting dialog and no confirmation step.
    	changeStatus(15);
    	
    }
    public void onWorkChange(View v) {
    	changeDay=true;
    	changeStatus(13);
    }
    public void onInvalidOrder(View v) {
    	// Sends status 10. This button is shown only in status 3.
    	changeStatus(10);
    }
    private void createImage(String oid) {
        // Encodes the payment page address for the order id as a QR_WIDTH by QR_HEIGHT matrix,
        // turns it into ARGB pixels and shows the result in qr_pay_img.
        try {
          //判断URL合法性
          QRCodeWriter writer = new QRCodeWriter();
          String url="http://repair-service.example/oss/wx_qy/pay/loading.html?oid="+oid;//订单编号
         
          if (url == null || "".equals(url) || url.length() < 1) {
            return ;
          }
          
		 //把输入的文本转为二维码
	        writer.encode(url, BarcodeFormat.QR_CODE,
	                QR_WIDTH, QR_HEIGHT);

	        // The bitmap is built from this second encode, which adds the UTF-8 character-set
	        // hint.
	        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
	        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
	        BitMatrix bitMatrix = new QRCodeWriter().encode(url,
	                BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
	        // Pixels are stored row by row at index y times width plus x. With a width of 160,
	        // point (3, 2) lands at index 323.
	        int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
	        for (int y = 0; y < QR_HEIGHT; y++) {
	            for (int x = 0; x < QR_WIDTH; x++) {
	                if (bitMatrix.get(x, y)) {
	                    // Dark modules become opaque black and all others opaque white.
	                    pixels[y * QR_WIDTH + x] = 0xff000000;
	                } else {
	                    pixels[y * QR_WIDTH + x] = 0xffffffff;
	                }

	            }
	        }

	        Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
	                Bitmap.Config.ARGB_8888);

	        // The row stride equals the width because the array has no padding between rows.
	        bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
	           qr_pay_img.setImageBitmap(bitmap);
        	
        } catch (WriterException e) {
            // If encoding fails, the image view keeps whatever it showed before.
            e.printStackTrace();
        }
   	
     }
    
    //修改工单状态
    private void changeStatus(int stauts ){
		 // Copies order_full_info into a YjxOrder and a single YjxOrderDetail, wraps them in a
		 // YjxOrderFull, and posts it as JSON under event 10112. The requested status travels only
		 // on the detail. On success the reply goes to updateStatus.
		 Log.w(TAG, "changeStatus:stauts="+stauts); 
		 RequestParams params = new RequestParams();
		 params.addQueryStringParameter("eventno","10112");
		 params.addQueryStringParameter("devicetype", "Win32");
		 params.addQueryStringParameter("screensize", "1080*1920");
		 params.addQueryStringParameter("apptype", "1");
		  
		 YjxOrder order =new YjxOrder();
		 YjxOrderDetail order_detail=new YjxOrderDetail();
		 ArrayList<YjxOrderDetail> selectServices=new ArrayList<YjxOrderDetail>();
		   //填充YjxOrderFull实体
                order.setAccesstype((short)order_full_info.getAccesstype());
                order.setCaller_tel(order_full_info.getCaller_tel());
                order.setCid(order_full_info.getCid());
                order.setDate_create(order_full_info.getDate_create());
                order.setFeeaccount(order_full_info.getFeeaccount());
                order.setOid(order_full_info.getOid());
                order.setOpenid(order_full_info.getOpenid());
                order.setReal_address(order_full_info.getReal_address());
                order.setReal_tel(order_full_info.getReal_tel());

        //填充YjxOrder实体
               order.setStatus(2);
	        // The fee type is 0 only when the trimmed card money is exactly "0". Both "" and "12"
	        // give 3.
	        if("0".equals(order_full_info.getCardcurrentmoney().trim())){
		        order_detail.setFeetype((short)0);
	        }else{
	        	order_detail.setFeetype((short)3);
	        }
            // The recheck path parses the dialog fields again, so the count must be whole-number
            // text for Long.parseLong.
            if(isRecheck == true){
            	order.setFeeaccount(SUM);
                order_detail.setCnt(Long.parseLong(edit_cnt.getText().toString()));
                order_detail.setMaterial_cost(Double.parseDouble(edit_material.getText().toString()));
            }else{
            order_detail.setCnt(order_full_info.getCnt());
            // Outside a recheck the material cost is always sent as 0.
            order_detail.setMaterial_cost(0);
            }
          //填充YjxOrderDetail实体
               order_detail.setDate_appointment(order_full_info.getDate_appointment());
               order_detail.setDate_end(order_full_info.getDate_end());
               order_detail.setDate_enter(order_full_info.getDate_enter());
               order_detail.setDate_fee(order_full_info.getDate_fee());
               order_detail.setDate_init(order_full_info.getDate_init());
               order_detail.setDate_start(order_full_info.getDate_start());
               order_detail.setDate_verify(order_full_info.getDate_verify());
               // This is where the caller's requested status is placed. The order-level status
               // above is fixed at 2.
               order_detail.setStauts(stauts);
               
               order_detail.setFee(order_full_info.getFee());
               order_detail.setId(order_full_info.getId());
               order_detail.setOid(order_full_info.getOid());
               order_detail.setScore(order_full_info.getScore());
               order_detail.setSid(order_full_info.getSid());
               order_detail.setStid(order_full_info.getStid());
               order_detail.setWcardno(order_full_info.getWcardno());
               order_detail.setDescription(order_full_info.getDescription());
               selectServices.add(order_detail);
        //填充ArrayList<YjxOrderDetail>实体
            YjxOrderFull order_full=new YjxOrderFull();
                 order_full.setOrder(order);
                 order_full.setSelectServices(selectServices);
        //将实体对象转为json
        Gson gson = new Gson();  
		String json = gson.toJson(order_full); 
		Log.w(TAG, "更改工单状态，请求 json:"+json); 
		StringEntity se = null;
        try {
            se = new StringEntity(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
		params.setBodyEntity(se);
		params.setContentType("application/json;charset=UTF-8"); 
        HttpUtils http = new HttpUtils(); 
        http.configResponseTextCharset("utf-8");
        http.send(HttpRequest.HttpMethod.POST, Server_IP+"/oss/api/coresevlet", params,
            new RequestCallBack<String>() { 
              @Override 
              public void onSuccess(ResponseInfo<String> responseInfo) {
            	  Log.i(TAG, Server_IP+"更改工单状态，成功retJson： "+responseInfo.result); 
            	  updateStatus(responseInfo.result);
              } 
              @Override 
              public void onFailure(HttpException error, String msg) { 
            		  Log.i(TAG, "失败："+msg);
            		  error.printStackTrace();
            		  // On failure the waiting dialog is closed here; on success updateStatus
            		  // closes it.
            		  Toast.makeText(OrderDetailActivity.this, "更改工单状态失败！", Toast.LENGTH_SHORT).show();
            		  WaitingDialogUtil.dismissDialog(loadingDialog); 
              } 
        });
    	
    }
    //更新工单状态下来的json数据
    private void updateStatus(String result) {
  	    Log.e(TAG, result);
  	    // A null or empty reply leaves the screen as it is.
  	    if(result==null || "".equals(result)){
  	    	return;
  	    
  	    }
  	    try {
  	    	JSONTokener jsonParser = new JSONTokener(result);
			JSONObject jsonObjRoot = (JSONObject) jsonParser.nextValue();
			//根据 code 值,判断是否成功执行了该接口,若成功，接着解析 data数据，若失败，提示 msg
			if(jsonObjRoot.getString("code").equals("0")){
				// With code "0", the returned data replaces both GlobalVar.order_full and
				// order_full_info. They stay the same object, which showRecheckDia relies on.
				JSONObject jsonObjs = jsonObjRoot.getJSONObject("data");
				Gson gson = new Gson();
				YjxOrderFullInfo info = gson.fromJson(jsonObjs.toString(), YjxOrderFullInfo.class);
				GlobalVar.order_full=info;
				Log.i(TAG, "GlobalVar.order_full "+GlobalVar.order_full.toString());
				order_full_info=info;
				WaitingDialogUtil.dismissDialog(loadingDialog);
				// Routes by the returned status. For example, 7 finishes the screen. 13 with
				// changeDay set opens MainActivity and clears the flag, and 13 without it redraws.
				// 3 opens MainActivity. 4 opens MainActivity if changeDate is set and otherwise
				// redraws. 12 and 14 fall through to the lower branches.
				int s = jsonObjs.getInt("stauts");
				if (s >= 6 && s != 12 && s != 14) {
					if(s == 13){
						if(changeDay == true)
						{
							startActivity(new Intent(this,MainActivity.class));
							changeDay =false;
						}else
							initOrderDetail(info);
					}else{
						OrderDetailActivity.this.finish();
					}
				} else if ( s == 3) {
					startActivity(new Intent(this, MainActivity.class));
				} else if(changeDate==true){
					startActivity(new Intent(this,MainActivity.class));
				}else{
					initOrderDetail(info);
				}
			}else{
				// Any non-zero code only shows the server's message and leaves the screen
				// unchanged.
				Toast.makeText(this, jsonObjRoot.getString("msg"), Toast.LENGTH_SHORT).show();
				WaitingDialogUtil.dismissDialog(loadingDialog);
			}
		} catch (Exception ex) {
				// A reply that is not a JSON object, or lacks "code", "data" or "stauts", ends up
				// here; the only visible effect is closing the waiting dialog.
				ex.printStackTrace();
				WaitingDialogUtil.dismissDialog(loadingDialog);
		}
  	}
    
    /**
	 * 设置上门时间对话框
	 */
    private void timeOfAppointmentDia(){
		// Builds text in the form year年month月day日 hour:minute:00, padding each single-digit part
		// with a zero (a minute of 5 becomes "05"). The month is 0-based in DatePicker, hence the
		// added 1.
		AlertDialog.Builder customDia = new AlertDialog.Builder(OrderDetailActivity.this);
		View viewDia = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.time_appointment_dia, null); 
		final DatePicker datePicker = (DatePicker) viewDia.findViewById(R.id.datePicker);
		final TimePicker timePicker =(TimePicker) viewDia.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(true);
  	  customDia.setTitle("预约上门时间");
  	  customDia.setView(viewDia);
  	  // AlertDialog buttons close the dialog on their own, so cancel needs no code.
  	  customDia.setNegativeButton("取消", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
		});
		customDia.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				String timeStr=datePicker.getYear()+"年"+(datePicker.getMonth() + 1<10?"0"+(datePicker.getMonth() + 1):(datePicker.getMonth() + 1))+"月"
					+(datePicker.getDayOfMonth()<10?"0"+datePicker.getDayOfMonth():datePicker.getDayOfMonth())+"日 "
						+(timePicker.getCurrentHour()<10?"0"+timePicker.getCurrentHour():timePicker.getCurrentHour())+":"
								+(timePicker.getCurrentMinute()<10?"0"+timePicker.getCurrentMinute():timePicker.getCurrentMinute())+":00";
				tvTimeOfAppointment.setText(timeStr);
				
				Log.i(TAG, "预约时间"+timeStr+"  转成时间戳"+SPUtils.date2Stamp(timeStr));
				Log.i(TAG, "预约时间"+SPUtils.timeStamp2DateTime(SPUtils.date2Stamp(timeStr)/1000 ));
				// Stores the appointment as the date2Stamp result divided by 1000, the same form
				// initOrderDetail passes to timeStamp2DateTime when it shows the time.
				order_full_info.setDate_appointment(SPUtils.date2Stamp(timeStr)/1000 );
				// Either entry point sends status 4 as soon as the user confirms; changeDate then
				// decides what updateStatus does with the reply.
				changeStatus(4);
			}
		});
		customDia.create().show();
	}
    
    
//更改上门电话
    private void modifyHomeTelDia(){
		// Changes the number only on screen and in order_full_info. It reaches the server with the
		// next changeStatus or codeChangeStatus request.
		AlertDialog.Builder customDia = new AlertDialog.Builder(OrderDetailActivity.this);
		View viewDia = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.modify_home_tel_dia, null); 
		tvNewHomeTel = (TextView)viewDia.findViewById(R.id.newTel);
	
  	  customDia.setTitle("更改上门电话");
  	  customDia.setView(viewDia);
  	  customDia.setNegativeButton("取消", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
		});
		customDia.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				// Only exactly 11 characters are accepted. An empty entry or any other length
				// shows the prompt and keeps the old number.
				if(tvNewHomeTel.getText().length()!=0&&tvNewHomeTel.getText().length()==11)
				{
					tvHomeTel.setText(tvNewHomeTel.getText().toString());
					order_full_info.setReal_tel(tvNewHomeTel.getText().toString());//设置新电话
				}
				else
				{
					Toast.makeText(OrderDetailActivity.this, "请输入上门电话", Toast.LENGTH_SHORT).show();
				}
				

			}
		});
		customDia.create().show();
	}
    
//备注
    private void modifyRemarkDia(){
		// Copies the entered remark into the order's description, which changeStatus and
		// codeChangeStatus put on the detail. This layout reuses the newTel view id for the remark
		// field.
		AlertDialog.Builder customDia = new AlertDialog.Builder(OrderDetailActivity.this);
		View viewDia = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.modify_home_remark_dia, null); 
		final EditText tvNewRemark = (EditText)viewDia.findViewById(R.id.newTel);//备注
	
  	  customDia.setTitle("更改备注");
  	  customDia.setView(viewDia);
  	  customDia.setNegativeButton("取消", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
		});
		customDia.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				// Only an empty entry is rejected; whitespace alone is accepted.
				if(tvNewRemark.getText().length()!=0)
				{
					etRemarks.setText(tvNewRemark.getText());
 					order_full_info.setDescription(etRemarks.getText().toString());//设置备注内容
				}
				else
				{
					Toast.makeText(OrderDetailActivity.this, "请输入备注", Toast.LENGTH_SHORT).show();
				}
				

			}
		});
		customDia.create().show();
	}
    
    
//上门地址设置
    private void modifyHomeAddressDia(){
		// Like the phone dialog, this changes the address only locally until the next status
		// request.
		AlertDialog.Builder customDia = new AlertDialog.Builder(OrderDetailActivity.this);
		View viewDia = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.modify_home_add_dia, null); 
		final EditText tvNewHomeadd = (EditText)viewDia.findViewById(R.id.newTel);//上门地址
	
  	  customDia.setTitle("更改上门地址");
  	  customDia.setView(viewDia);
  	  customDia.setNegativeButton("取消", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
		});
		customDia.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				// Entries made up only of whitespace are rejected, because the check is on the
				// trimmed text.
				if(tvNewHomeadd.getText().toString().trim().length()!=0)
				{
					edAddressOfAppointment.setText(tvNewHomeadd.getText());
					order_full_info.setReal_address(edAddressOfAppointment.getText().toString());
				}
				else
				{
					Toast.makeText(getApplicationContext(), "请输入上门地址",Toast.LENGTH_LONG).show();
				}
				

			}
		});
		customDia.create().show();
	}
    // 重新核算
    private void showRecheckDia(){
    	// Shows the count, unit fee and material cost so the total can be recomputed. Confirming
    	// writes SUM and sends status 5, and because isRecheck is already true, changeStatus reads
    	// its values from these fields.
    	AlertDialog.Builder customDia = new AlertDialog.Builder(OrderDetailActivity.this);
	    View viewDia = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.recheckmoney, null); 
	    fee_text = (TextView)viewDia.findViewById(R.id.fee_recheck);
	    edit_cnt = (EditText)viewDia.findViewById(R.id.cnt_recheck);
	    // Access types 3 and 4 lock the count at its current value.
	    if(GlobalVar.order_full.getAccesstype()==3||GlobalVar.order_full.getAccesstype()==4){
		    edit_cnt.setEnabled(false);
	    }
	    edit_material = (EditText)viewDia.findViewById(R.id.material_cost_recheck);
		customDia.setTitle("订单明细");
		customDia.setView(viewDia);
		// The dialog starts with the order's count, the fee per unit and a material cost of 0.
		edit_cnt.setText(GlobalVar.order_full.getCnt()+"");
		fee_text.setText("×"+GlobalVar.order_full.getFee()+"元");
		edit_material.setText("0");
  	    customDia.setNegativeButton("取消", new DialogInterface.OnClickListener(){
			 public void onClick(DialogInterface arg0, int arg1) {
				
				 }
		 });
  	  
  	    customDia.setPositiveButton("确定", new DialogInterface.OnClickListener(){
	    	public void onClick(DialogInterface dialog, int which) {
	    		try {
	    			Recheck recheck= new Recheck();
					// Non-numeric text in either field ends in the toast from the catch, and
					// nothing is sent.
					recheck.cnt = Integer.parseInt(edit_cnt.getText().toString());
	    				// A count of 0 is raised to 1 for the total, but the count field itself
	    				// still shows "0".
	    				if(recheck.cnt.intValue()==0){
							recheck.cnt = 1;
							Toast.makeText(OrderDetailActivity.this, "维修个数至少一个", Toast.LENGTH_SHORT).show();
	                    }
						recheck.oid = GlobalVar.order_full.getOid();
						recheck.fee = GlobalVar.order_full.getFee();
						recheck.sname = GlobalVar.order_full.getSname();
						recheck.material_cost = Double.parseDouble(edit_material.getText().toString());
						//（费用*个数）+材料费 为实际产生的金额
						OrderDetailActivity.SUM= recheck.getCnt().intValue()*recheck.getFee()+recheck.getMaterial_cost()+"";
						// The recomputed total is shown without the unit that initOrderDetail
						// appends.
						sum.setText(OrderDetailActivity.SUM);
						changeStatus(5);
				    }catch (NumberFormatException e) {
		    			Toast.makeText(getApplicationContext(), "请输入数字" ,Toast.LENGTH_LONG).show();
					    e.printStackTrace();
					}	
			 }
					
	  	 });
  	    customDia.create().show(); 
    }
    
  //  重新核算接口，传递数据
   private void sendmaterialCash(Recheck recheck){ 
   // Posts the Recheck object as JSON under event 2010. The reply is only logged.
   RequestParams params = new RequestParams();
    params.addQueryStringParameter("eventno","2010");
    params.addQueryStringParameter("devicetype", "Win32");
    params.addQueryStringParameter("screensize", "1080*1920");
    params.addQueryStringParameter("apptype", "1"); 
   
    //将实体对象转为json
    Gson gson = new Gson();  
	String json = gson.toJson(recheck); 
	Log.w(TAG, "重新核算 推送消息json:"+json);
	StringEntity se = null;
    try {
        se = new StringEntity(json, "UTF-8");
    } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
    }
    params.setBodyEntity(se);
    params.setContentType("application/json;charset=UTF-8"); 
    HttpUtils http = new HttpUtils(); 
    http.configResponseTextCharset("utf-8");
    http.send(HttpRequest.HttpMethod.POST, Server_IP+"/oss/api/coresevlet", params,
            new RequestCallBack<String>() { 
              @Override 
              public void onSuccess(ResponseInfo<String> responseInfo) {
            	  Log.i(TAG, Server_IP+"重新核算按钮，成功retJson： "+responseInfo.result); 
              } 
              @Override 
              public void onFailure(HttpException error, String msg) { 
            		  Log.i(TAG, "失败："+msg);
            		  error.printStackTrace();
              } 
         });
   	  }
	 
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
	 // The back key closes any waiting dialog and returns false without passing the key to super.
	 if(keyCode==KeyEvent.KEYCODE_BACK){
			 WaitingDialogUtil.dismissDialog(loadingDialog);
	        return false;//按下返回键，不做任何动作
	 } else{
			 return super.onKeyDown(keyCode, event);
	     }
      
   }
   
 /** * 处理二维码扫描结果 * */
   private static final int SCANNING_REQUEST_CODE = 1;
   /**
    * The payment QR code is drawn 160 by 160 pixels.
    */
   private static int QR_WIDTH = 160;// 二维码的宽度
   private static int QR_HEIGHT = 160;// 二维码的高度
   /**
    * Keeps the decoded card id so that showOrder can resend the same card.
    */
   private String cardId;
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
   super.onActivityResult(requestCode, resultCode, data); switch (requestCode) { 
   case SCANNING_REQUEST_CODE: 
    if (resultCode == RESULT_OK) { 
     // The "result" extra is decoded by DeCodeQR.ThreeDeCode. Any exception, including one thrown
     // while building the request, closes the dialog and shows the invalid-code toast.
     Bundle bundle = data.getExtras(); try{
	    cardId=DeCodeQR.ThreeDeCode(bundle.getString("result"));
	    loadingDialog = WaitingDialogUtil.showDialog(this, "正在更新...");
		// The 0 passed here is only logged; codeChangeStatus always puts status 5 on the detail.
		codeChangeStatus(0, cardId);
	   }catch(Exception e){
		   WaitingDialogUtil.dismissDialog(loadingDialog);
		   Toast.makeText(getApplicationContext(), "此二维码无效！", Toast.LENGTH_SHORT).show();
	   } 
    }
	   break;
       default:
       break;
       } 
   }
   // 接受二维码id传给服务器
   private void codeChangeStatus(int stauts ,String cardid){
	 // Builds the same order payload as changeStatus, adds a ServicesCardOrder and the isFrist
	 // value, and posts it under event 1 to the YjxappServlet path. Unlike changeStatus, it sets
	 // no fee type and, outside a recheck, sends the stored material cost instead of 0.
	 Log.w(TAG, "changeStatus:stauts="+stauts); 
	 RequestParams params = new RequestParams();
	 params.addQueryStringParameter("eventno","1");
	 params.addQueryStringParameter("devicetype", "Win32");
	 params.addQueryStringParameter("screensize", "1080*1920");
	 params.addQueryStringParameter("apptype", "1");
	 //卡的实体
	 YjxOrder order =new YjxOrder();
	 YjxOrderDetail order_detail=new YjxOrderDetail();
	 ServicesCardOrder servicesCardOrder = new ServicesCardOrder();
	 ArrayList<YjxOrderDetail> selectServices=new ArrayList<YjxOrderDetail>();
    servicesCardOrder.setOid(order_full_info.getOid());
    servicesCardOrder.setCardnumber(cardid);
    // The card is asked to pay the order's full fee account.
    servicesCardOrder.setCurrentmoney(order_full_info.getFeeaccount());
    // The pay time is in milliseconds, while appointment times are kept in seconds.
    servicesCardOrder.setPaytime(System.currentTimeMillis());
    //填充YjxOrderFull实体
            order.setAccesstype((short)order_full_info.getAccesstype());
            order.setCaller_tel(order_full_info.getCaller_tel());
            order.setCid(order_full_info.getCid());
            order.setDate_create(order_full_info.getDate_create());
            order.setFeeaccount(order_full_info.getFeeaccount());
            order.setOid(order_full_info.getOid());
            order.setOpenid(order_full_info.getOpenid());
            order.setReal_address(order_full_info.getReal_address());
            order.setReal_tel(order_full_info.getReal_tel());
            order.setIsFrist(codeIsFrist);
            
      //填充YjxOrder实体
        if(isRecheck == true){
        	order.setFeeaccount(SUM);
            order_detail.setCnt(Long.parseLong(edit_cnt.getText().toString()));
            order_detail.setMaterial_cost(Double.parseDouble(edit_material.getText().toString()));
        }else{
		order_detail.setCnt(order_full_info.getCnt());
		// An empty stored material cost makes parseDouble throw. On the first scan that exception
		// reaches the catch in onActivityResult.
		order_detail.setMaterial_cost(Double.parseDouble(order_full_info.getMaterial_cost()));
		 }
      //填充YjxOrderDetail实体
           order_detail.setDate_appointment(order_full_info.getDate_appointment());
           order_detail.setDate_end(order_full_info.getDate_end());
           order_detail.setDate_enter(order_full_info.getDate_enter());
           order_detail.setDate_fee(order_full_info.getDate_fee());
           order_detail.setDate_init(order_full_info.getDate_init());
           order_detail.setDate_start(order_full_info.getDate_start());
           order_detail.setDate_verify(order_full_info.getDate_verify());
           order_detail.setStauts(5);
           order_detail.setFee(order_full_info.getFee());
           order_detail.setId(order_full_info.getId());
           order_detail.setOid(order_full_info.getOid());
           order_detail.setScore(order_full_info.getScore());
           order_detail.setSid(order_full_info.getSid());
           order_detail.setStid(order_full_info.getStid());
           order_detail.setWcardno(order_full_info.getWcardno());
           order_detail.setDescription(order_full_info.getDescription());
           selectServices.add(order_detail);
           
    //填充ArrayList<YjxOrderDetail>实体
        YjxOrderFull order_full=new YjxOrderFull();
             order_full.setOrder(order);
             order_full.setSelectServices(selectServices);
             order_full.setServicesCardOrder(servicesCardOrder);
    //将实体对象转为json
    Gson gson = new Gson();  
	String json = gson.toJson(order_full); 
	Log.w(TAG, "更改工单状态，请求 json:"+json); 
	StringEntity se = null;
    try {
        se = new StringEntity(json, "UTF-8");
    } catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	    }
	params.setBodyEntity(se);
	params.setContentType("application/json;charset=UTF-8"); 
    HttpUtils http = new HttpUtils(); 
    http.configResponseTextCharset("utf-8");
    http.send(HttpRequest.HttpMethod.POST, Server_IP+"/oss//api/YjxappServlet", params,
        new RequestCallBack<String>() { 
          @Override 
          public void onSuccess(ResponseInfo<String> responseInfo) {
        	  Log.i(TAG, Server_IP+"更改工单状态，成功retJson： "+responseInfo.result); 
        	  codeUpdateStatus(responseInfo.result);
          } 
          @Override 
          public void onFailure(HttpException error, String msg) { 
        		  Log.i(TAG, "失败："+msg);
        		  WaitingDialogUtil.dismissDialog(loadingDialog); 
        		  // On failure the library's message is shown as the toast.
        		  Toast.makeText(OrderDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
        		  error.printStackTrace();
          } 
    });
	
}
   
   // 更新工单状态接口返回的json数据
   private void codeUpdateStatus(final String result) {
	    Log.e(TAG, result);
	    if(result==null || "".equals(result)){
	    	return;
	    
	    }
	    try {
	    	JSONTokener jsonParser = new JSONTokener(result);
			JSONObject jsonObjRoot = (JSONObject) jsonParser.nextValue();
			// Code "0" means the card covered the order. The message is shown, MainActivity is
			// opened and this screen finishes.
			if(jsonObjRoot.getString("code").equals("0")){
				Toast.makeText(OrderDetailActivity.this, jsonObjRoot.getString("msg"), Toast.LENGTH_SHORT).show();
				startActivity(new Intent(OrderDetailActivity.this, MainActivity.class));
				OrderDetailActivity.this.finish();
				
			}else if(jsonObjRoot.getString("code").equals("3")){
				// Code "3" means the card balance, sent as data, is less than the amount due. The
				// dialog offers to continue, and continuing resends with isFrist "2".
				showOrder(jsonObjRoot.getString("data"),order_full_info.getFeeaccount());
				WaitingDialogUtil.dismissDialog(loadingDialog);
			}else if(jsonObjRoot.getString("code").equals("1")){
				// Code "1" means a partial card payment was made. Setting the card money to "1"
				// keeps later fee-type and recheck checks treating the order as already charged.
				// sumed shows the returned data, and alreadyPaidHalf is shown as the card share.
				order_full_info.setCardcurrentmoney("1");
				recheckmoney.setVisibility(View.INVISIBLE);//如果已经支付，不能重新核算
				sumed.setText(jsonObjRoot.getString("data"));
			    cardShowOrder(jsonObjRoot.getString("alreadyPaidHalf"),order_full_info.getFeeaccount());
			    Toast.makeText(OrderDetailActivity.this, jsonObjRoot.getString("msg"), Toast.LENGTH_SHORT).show();
				WaitingDialogUtil.dismissDialog(loadingDialog);
			}else if(jsonObjRoot.getString("code").equals("5")){
				// Codes "5", "2" and "4" only show the server's message.
				Toast.makeText(OrderDetailActivity.this, jsonObjRoot.getString("msg"), Toast.LENGTH_SHORT).show();
				WaitingDialogUtil.dismissDialog(loadingDialog);
			}else if(jsonObjRoot.getString("code").equals("2")){
				Toast.makeText(OrderDetailActivity.this, jsonObjRoot.getString("msg"), Toast.LENGTH_SHORT).show();
				WaitingDialogUtil.dismissDialog(loadingDialog);
			}else if(jsonObjRoot.getString("code").equals("4")){
				Toast.makeText(OrderDetailActivity.this, jsonObjRoot.getString("msg"), Toast.LENGTH_SHORT).show();
				WaitingDialogUtil.dismissDialog(loadingDialog);
			}else if(jsonObjRoot.getString("code").equals("6")){
				// The amount shown is the fee account minus the returned data. For example, 100 -
				// 40 shows "60", and 35.5 - 20 shows "15.5".
				BigDecimal count=new BigDecimal(order_full_info.getFeeaccount());
				BigDecimal data=new BigDecimal(jsonObjRoot.getString("data"));
				sumed.setText(count.subtract(data).toPlainString());
			    order_full_info.setCardcurrentmoney("1");//用于判断是否已经开始扣费
				cardShowMessage(jsonObjRoot.getString("msg"));
				WaitingDialogUtil.dismissDialog(loadingDialog);
			}else if(jsonObjRoot.getString("code").equals("7")){
			    // Code "7" shows its message in the dialog style without changing any amounts.
			    cardShowMessage(jsonObjRoot.getString("msg"));
			    WaitingDialogUtil.dismissDialog(loadingDialog);
			}else if(jsonObjRoot.getString("code").equals("8")){
				// Code "8" is handled exactly like code "6". A fee account or data value that is
				// not a number throws inside BigDecimal and ends in the catch.
				BigDecimal count=new BigDecimal(order_full_info.getFeeaccount());
				BigDecimal data=new BigDecimal(jsonObjRoot.getString("data"));
				sumed.setText(count.subtract(data).toPlainString());
			    order_full_info.setCardcurrentmoney("1");//用于判断是否已经开始扣费
			    cardShowMessage(jsonObjRoot.getString("msg"));
				WaitingDialogUtil.dismissDialog(loadingDialog);
			}
		
		} catch (Exception ex) {
			ex.printStackTrace();
			WaitingDialogUtil.dismissDialog(loadingDialog);
		}
	}

   /**
    * yue is the card balance and count is the amount due, both inserted into the prompt as they
    * are. Cancel only closes the dialog and leaves the order as it was.
    */
   private void showOrder(final String yue,String count) {			
		 MyDialog.Builder builder = new MyDialog.Builder(OrderDetailActivity.this);
	            builder.setTitle("温馨提示");
	            builder.setMessage("您本次消费金额为"+count+"元,消费卡余额"+yue+"元. 剩余消费金额请使用其他方式支付,是否继续?");
	            builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                	// The retry resends the same decoded card id, kept in cardId. It marks the
	                	// request as a second attempt with "2" instead of the initial "1".
	                	codeIsFrist="2";
	                	codeChangeStatus(0, cardId);
	                	dialog.dismiss();
	                }
	            });
	            builder.setNegativeButton("取消",
	                    new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int which) {
	                         dialog.dismiss();
	                           }
	                        });
	            builder.create_tips().show();
			}
   /**
    * Informs the user of a partial card payment; its only button closes the dialog.
    */
   private void cardShowOrder(final String yue,String count) {			
		 MyDialog.Builder builder = new MyDialog.Builder(OrderDetailActivity.this);
	            builder.setTitle("温馨提示");
	            builder.setMessage("您本次消费金额为"+count+"元,卡支付"+yue+"元. 剩余消费金额请使用其他方式支付！");
	            builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                	dialog.dismiss();
	                }
	            });
	            builder.onBtnCreate_tips().show();
			}
   /**
    * Shows a server message in the same dialog style; the button only closes it.
    */
   private void cardShowMessage(final String msg) {			
		 MyDialog.Builder builder = new MyDialog.Builder(OrderDetailActivity.this);
	            builder.setTitle("温馨提示");
	            builder.setMessage(msg);
	            builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                	dialog.dismiss();
	                }
	            });
	            builder.onBtnCreate_tips().show();
			}
}
