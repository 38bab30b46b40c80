/*
 * Tests card and WeChat payment on OrderDetailActivity. DeCodeQR turns a scanned QR text into a
 * card number, the stub server charges that card, and the screen reacts to each reply by
 * finishing, asking in a MyDialog, or showing the server's message. Orders reach the activity
 * through GlobalVar.order_full, and the scanner's answer is fed back as an activity result. Card
 * balances and the order's stored card money are read back from the stub to check what was
 * charged.
 */
package com.welbelia.qy.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mining.app.zxing.MipcaActivityCapture;
import com.welbelia.qy.AppTestBase;
import com.welbelia.qy.R;
import com.welbelia.qy.activity.MainActivity;
import com.welbelia.qy.activity.OrderDetailActivity;
import com.welbelia.qy.activity.WeiXinQRActivity;
import com.welbelia.qy.beans.YjxOrderFullInfo;
import com.welbelia.qy.common.GlobalVar;
import com.welbelia.qy.utils.DeCodeQR;
import com.welbelia.qy.utils.MyDialog;

import java.util.Base64;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class PayTest extends AppTestBase {

	/** The scanned text for a number: its Base64 spread over the kept positions 0, 2-3, 5-6, 8.. after the last '?'. */
	static String qr(String number) {
		String b = Base64.getEncoder().encodeToString(number.getBytes());
		// The x fillers land at positions 1, 4 and 7, the ones the decoder drops; for "0100" the
		// number 100 plus 2015 gives card 2115.
		return "http://card.example/pay?" + b.charAt(0) + "x" + b.substring(1, 3) + "x" + b.substring(3, 5) + "x" + b.substring(5);
	}

	private OrderDetailActivity detail(String oid) {
		return detail(server.order(oid));
	}

	private static OrderDetailActivity detail(JsonObject order) {
		// The activity is built without an intent, so this global, set before setup, supplies the
		// order.
		GlobalVar.order_full = new Gson().fromJson(order, YjxOrderFullInfo.class);
		return Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
	}

	/** Taps "扫码支付" with the camera allowed and returns the scanner's text the way the host does. */
	private static void scan(OrderDetailActivity a, String text) {
		a.findViewById(R.id.btnQrCodeToPay).performClick();
		// The pay button starts the scanner for a result; receiveResult hands back RESULT_OK with
		// the text under result.
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MipcaActivityCapture.class.getName(), started.intent.getComponent().getClassName());
		shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("result", text));
	}

	private static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	private static void grantCamera() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
	}

	@Test
	public void withoutCameraPermissionTheWorkerIsToldAndItIsRequested() {
		OrderDetailActivity a = detail("D005");
		Button pay = a.findViewById(R.id.btnQrCodeToPay);
		assertEquals("扫码支付", pay.getText().toString());
		pay.performClick();
		// Without the camera permission a toast is shown and CAMERA is the permission requested.
		assertEquals("相机服务未开启！无法使用！", lastToast());
		assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void aCardWithEnoughBalancePaysAndGoesBackToTheMainScreen() {
		grantCamera();
		OrderDetailActivity a = detail("D005");
		scan(a, qr("0100"));
		await(() -> a.isFinishing());
		assertEquals("支付成功", lastToast());
		assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		// Card 2115 starts at 500, and taking the order's fee of 50 leaves 450.
		assertEquals(450.0, server.cardBalance("2115"), 0);
	}

	@Test
	public void aShortCardAsksToContinueAndThenTakesWhatIsLeft() {
		grantCamera();
		OrderDetailActivity a = detail("D005");
		// Card 2116 holds only 20. A MyDialog asks whether to go on, and confirming takes all 20,
		// which leaves 0 and stores 20 as the order's card money.
		scan(a, qr("0101"));
		await(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
		assertTrue(dialogText(R.id.message).contains("消费卡余额20元"));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		await(() -> dialogText(R.id.message).contains("卡支付20元"));
		assertEquals("20", ((TextView) a.findViewById(R.id.sumed)).getText().toString());
		assertEquals("卡内余额已全部支付", lastToast());
		assertEquals(0.0, server.cardBalance("2116"), 0);
		assertEquals("20", server.order("D005").get("cardcurrentmoney").getAsString());
	}

	@Test
	public void unknownEmptyOrPaidCardsShowTheServersMessage() {
		grantCamera();
		OrderDetailActivity a = detail("D005");
		// 0999 gives a card number the stub does not know, and 0102 gives one with no balance;
		// each shows the server's message as a toast.
		scan(a, qr("0999"));
		await(() -> "卡号不存在".equals(lastToast()));
		scan(a, qr("0102"));
		await(() -> "卡内余额为零".equals(lastToast()));
		scan(a, qr("0100"));
		await(() -> a.isFinishing());
		// the screen still holds the unpaid order: a second scan is refused by the server
		OrderDetailActivity again = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
		scan(again, qr("0100"));
		await(() -> "订单已支付".equals(lastToast()));
		// The balance is still 450, so the refused second payment took nothing.
		assertEquals(450.0, server.cardBalance("2115"), 0);
	}

	@Test
	public void aTextThatDoesNotDecodeIsRejected() {
		grantCamera();
		OrderDetailActivity a = detail("D005");
		// abcd is not a number, so the scan is refused before any charge and card 2115 keeps its
		// 500.
		scan(a, qr("abcd"));
		assertEquals("此二维码无效！", lastToast());
		assertEquals(500.0, server.cardBalance("2115"), 0);
	}

	@Test
	public void deCodeQrKeepsTheCharsAfterTheLastQuestionMarkAndAdds2015() {
		assertEquals("2115", DeCodeQR.ThreeDeCode(qr("0100")));
		// Only the text after the last question mark counts, so the extra ?b? prefix changes
		// nothing.
		assertEquals("2115", DeCodeQR.ThreeDeCode("http://a?b?MxDExwMxA=="));
		// too short, Base64 broken ("MTAw="), not a number
		for (String bad : new String[] {"?MxTA", "?MxTAxw=x", qr("abcd")}) {
			try {
				DeCodeQR.ThreeDeCode(bad);
				// AssertionError is not a RuntimeException, so it escapes the catch whenever
				// decoding does not throw.
				throw new AssertionError(bad);
			} catch (RuntimeException expected) {
			}
		}
	}

	@Test
	public void cardRepliesSixToEightShowTheMessageAndSixAndEightTheRestToPay() throws Exception {
		OrderDetailActivity a = detail("D005");
		java.lang.reflect.Method reply = OrderDetailActivity.class.getDeclaredMethod("codeUpdateStatus", String.class);
		reply.setAccessible(true);
		for (String code : new String[] {"6", "7", "8"}) {
			// Codes 6, 7 and 8 each show their msg in the dialog; after code 8 with data 20, the
			// shown amount is 50 − 20 = 30.
			reply.invoke(a, "{\"code\":\"" + code + "\",\"msg\":\"m" + code + "\",\"data\":\"20\"}");
			assertEquals("m" + code, dialogText(R.id.message));
		}
		assertEquals("30", ((TextView) a.findViewById(R.id.sumed)).getText().toString());
		// a fee with a fraction
		JsonObject fractional = server.order("D005");
		// A fee of 35.5 with 20 paid leaves 15.5, so the fraction is kept.
		fractional.addProperty("feeaccount", "35.5");
		OrderDetailActivity b = detail(fractional);
		reply.invoke(b, "{\"code\":\"6\",\"msg\":\"m6\",\"data\":\"20\"}");
		assertEquals("15.5", ((TextView) b.findViewById(R.id.sumed)).getText().toString());
	}

	@Test
	public void emptyCardMoneyCountsAsNothingPaidYet() {
		JsonObject unpaid = server.order("D005");
		// An empty card money string counts as 0 paid, and the recheck button stays visible.
		unpaid.addProperty("cardcurrentmoney", "");
		OrderDetailActivity a = detail(unpaid);
		assertEquals("0", ((TextView) a.findViewById(R.id.sumed)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.recheck).getVisibility());
	}

	@Test
	public void weChatPayShowsTheQrOfThePayUrlWithTheOrderId() throws Exception {
		OrderDetailActivity a = detail("D005");
		a.findViewById(R.id.tv_weixinmoney).performClick();
		Intent started = nextStarted(a);
		assertEquals(WeiXinQRActivity.class.getName(), started.getComponent().getClassName());
		WeiXinQRActivity qr = Robolectric.buildActivity(WeiXinQRActivity.class, started).setup().get();
		// The image is decoded back, so this checks that the encoded pay URL carries the order id.
		assertEquals("http://repair-service.example/oss/wx_qy/pay/loading.html?oid=D005", decode((ImageView) qr.findViewById(R.id.iv_qr)));
	}

	public static String decode(ImageView view) throws Exception {
		// Copies the bitmap's ARGB pixels row by row into zxing's luminance source; decode throws
		// if it finds no QR code.
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}
}
