/*
 * Drives the order screens end to end under Robolectric with the stub server. It covers
 * MainActivity's tabs, the paged pull-to-refresh list of the seed worker's orders,
 * OrderDetailActivity's status buttons and edit dialogs, the recheck of count and material cost,
 * and the two-tab history. Each test keeps the detail screen it built in the detail field, which
 * the helpers read. Changes are checked on both sides: stauts and server.order read what the stub
 * stored, and the views show what the app made of it.
 */
package com.welbelia.qy.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbelia.qy.AppTestBase;
import com.welbelia.qy.R;
import com.welbelia.qy.activity.BadgeActivity;
import com.welbelia.qy.activity.HistoryOrdersActivity;
import com.welbelia.qy.activity.MainActivity;
import com.welbelia.qy.activity.OrderDetailActivity;
import com.welbelia.qy.beans.YjxApplyjob;
import com.welbelia.qy.beans.YjxOrderFullInfo;
import com.welbelia.qy.fragment.MyOrdersFragment;
import com.welbelia.qy.fragment.PersonalCenterFragment;
import com.welbelia.qy.utils.SPUtils;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class OrdersTest extends AppTestBase {

	@Test
	public void mainShowsMyOrdersFirstSwitchesTabsAndOpensTheBadge() {
		MainActivity main = main();
		// R.id.content holds the current tab's fragment, so its type shows which tab is active.
		assertTrue(main.getFragmentManager().findFragmentById(R.id.content) instanceof MyOrdersFragment);
		click(main, R.id.personal_center);
		assertTrue(main.getFragmentManager().findFragmentById(R.id.content) instanceof PersonalCenterFragment);
		assertEquals("个人中心", text(main, R.id.top_bar_txt));
		click(main, R.id.my_orders);
		assertTrue(main.getFragmentManager().findFragmentById(R.id.content) instanceof MyOrdersFragment);
		assertEquals("我的订单", text(main, R.id.top_bar_txt));
		click(main, R.id.menu);
		assertEquals(BadgeActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void myOrdersListsOpenOrdersPagesOnPullUpAndOpensATappedOne() {
		MainActivity main = main();
		ListView lv = list(main);
		// order status 2 / -1 (D020, D021) and detail status 8, 9, 10 are left out
		assertEquals(Arrays.asList("D002", "D003", "D004", "D005", "D006", "D013", "D014"), ids(lv));
		// D005 is the worked row: its total of 60 matches the detail's sum, which includes 10 for
		// parts.
		View row = row(lv, "D005");
		assertEquals("水龙头维修", text(row, R.id.tv_sname));
		assertEquals("60", text(row, R.id.tv_TotalFee));
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日  HH:mm").format(new Date(1767139200000L)), text(row, R.id.tv_date));
		assertEquals("维修完成", text(row, R.id.tv_Status));
		// pull up from the last row: page 2 is empty
		pull(main, false);
		assertEquals("没有更多了", lastToast());
		assertEquals(7, ids(lv).size());
		row(lv, "D004").performClick();
		open(main);
		assertEquals("D004", text(detail, R.id.orderId));
		// the list's own item click hands on the tapped order too
		View d5 = row(lv, "D005");
		// performItemClick goes through the list's own listener rather than the row's click
		// handler, so both routes are checked.
		lv.performItemClick(d5, lv.getPositionForView(d5), 0);
		open(main);
		assertEquals("D005", text(detail, R.id.orderId));
	}

	@Test
	public void aPullDownStartsThePagingAgain() throws Exception {
		// With pages of two, two pulls up bring the list to D006. A pull down goes back to page 1,
		// and the next pull up asks for page 2 again.
		MainActivity main = pagesOf2();
		pull(main, false);
		pull(main, false);
		assertEquals(Arrays.asList("D002", "D003", "D004", "D005", "D006"), ids(list(main)));
		pull(main, true);
		assertEquals(Arrays.asList("D002", "D003"), ids(list(main)));
		pull(main, false);
		assertEquals(Arrays.asList("D002", "D003", "D004", "D005"), ids(list(main)));
	}

	@Test
	public void aFailedPullStopsSpinningAndTheSamePageIsAskedAgain() throws Exception {
		MainActivity main = pagesOf2();
		server.stop();
		// This pull fails with the server stopped, and the next one must ask for page 2 again, so
		// the failed request did not move the page on.
		pull(main, false);
		startServer();
		pull(main, false);
		assertEquals(Arrays.asList("D002", "D003", "D004", "D005"), ids(list(main)));
	}

	@Test
	public void anEmptyListShowsNoOrders() throws Exception {
		// Saving the seed worker under card W9999 gives a worker with no orders, so the first load
		// ends with the no-more toast.
		YjxApplyjob other = saveSeedWorker();
		other.setWcardno("W9999");
		SPUtils.saveUserToPreferences(other, RuntimeEnvironment.getApplication());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		await(() -> "没有更多了".equals(lastToast()));
		// The empty reply is then fed to the private showOrderList directly, which must show the
		// no-orders view.
		java.lang.reflect.Method reply = MyOrdersFragment.class.getDeclaredMethod("showOrderList", String.class, boolean.class);
		reply.setAccessible(true);
		reply.invoke(main.getFragmentManager().findFragmentById(R.id.content), "{\"code\":0,\"data\":[]}", true);
		assertEquals(View.VISIBLE, main.findViewById(R.id.noOrder).getVisibility());
	}

	@Test
	public void detailShowsTheOrderItsSumAndTheButtonsForItsStatus() {
		// At D005's status the detail shows the sum with the parts note, the status label as
		// title, and the payment buttons, and hides the work-change button.
		open(main(), "D005");
		assertEquals("D005", text(detail, R.id.orderId));
		assertEquals("水龙头维修", text(detail, R.id.serviceName));
		assertEquals("13900000001", text(detail, R.id.residentTel));
		assertEquals("北京市朝阳区建国路1号", text(detail, R.id.addressOfAppointment));
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(1767247200000L)), text(detail, R.id.timeOfAppointment));
		assertEquals("60元", text(detail, R.id.sum));
		assertEquals("(含10配件费)", text(detail, R.id.peijian));
		assertEquals("维修完成", text(detail, R.id.top_bar_txt));
		assertEquals("待线上支付", text(detail, R.id.btnCash));
		assertEquals("现金收讫", text(detail, R.id.btnWorkOver));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btnQrCodeToPay).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.btnWorkChange).getVisibility());
	}

	@Test
	public void statusFlowStoresEachStepAndTheListShowsIt() throws Exception {
		// Gives D002 an appointment time first; without one, confirming at status 2 only asks for
		// a time, as the status-two test shows.
		book("D002", 1767247200L);
		MainActivity main = main();
		open(main, "D002");
		click(detail, R.id.btnCash);
		assertStarted(MainActivity.class);
		// Confirming returns to MainActivity and stores the next status from Config.update_status:
		// D002 goes from 2 to 3, and D003's change button moves it to 13.
		assertEquals(3, stauts("D002"));
		open(main, "D003");
		click(detail, R.id.btnWorkChange);
		assertStarted(MainActivity.class);
		assertEquals(13, stauts("D003"));
		open(main, "D013");
		int[] steps = {4, 14, 12, 5};
		// From 13 the confirm button steps through 4, 14, 12 and 5, and after each step the title
		// is that status's label.
		String[] titles = {"上门确认", "维修可实施检查", "开始维修", "维修完成"};
		for (int i = 0; i < steps.length; i++) {
			click(detail, R.id.btnCash);
			String title = titles[i];
			await(() -> title.equals(text(detail, R.id.top_bar_txt)));
			assertEquals(steps[i], stauts("D013"));
		}
		// Work-over asks for confirmation in a dialog, then closes the detail at status 6.
		click(detail, R.id.btnWorkOver);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> detail.isFinishing());
		assertEquals(6, stauts("D013"));
		// pull down from the top reloads page 1
		pull(main, true);
		ListView lv = list(main);
		assertEquals(Arrays.asList("D002", "D003", "D004", "D005", "D006", "D013", "D014"), ids(lv));
		assertEquals("待上门确认", text(row(lv, "D002"), R.id.tv_Status));
		assertEquals("师傅已响应", text(row(lv, "D003"), R.id.tv_Status));
		assertEquals("工单完成", text(row(lv, "D013"), R.id.tv_Status));
	}

	@Test
	public void atStatusTwoContactsAreHiddenConfirmWantsATimeAndCancelCloses() {
		open(main(), "D002");
		assertEquals("等待接单", text(detail, R.id.top_bar_txt));
		// At status 2 both phone numbers are hidden but keep their space, being INVISIBLE rather
		// than GONE.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.residentTel).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.homeTel).getVisibility());
		click(detail, R.id.btnCash);
		// With no appointment time, confirm only opens a dialog asking for one, and the stored
		// status stays 2.
		assertTrue(shadowDialog().getMessage().toString().startsWith("请填写服务时间"));
		assertEquals(2, stauts("D002"));
		dialog().dismiss();
		// Invalidating closes the detail and stores status 10, which the list leaves out.
		click(detail, R.id.btnInvalidOrder);
		await(() -> detail.isFinishing());
		assertEquals(10, stauts("D002"));
	}

	@Test
	public void editsGoWithTheTimeDialogsStatusFourAndAPhoneIsDialled() throws Exception {
		open(main(), "D003");
		// A blank address and a seven-digit phone are refused with a toast; valid values replace
		// the text shown.
		edit(R.id.addressOfAppointment, " ");
		assertEquals("请输入上门地址", lastToast());
		edit(R.id.addressOfAppointment, "北京市东城区东单1号");
		assertEquals("北京市东城区东单1号", text(detail, R.id.addressOfAppointment));
		edit(R.id.btnModifyHomeTel, "1391111");
		assertEquals("请输入上门电话", lastToast());
		edit(R.id.btnModifyHomeTel, "13911112222");
		assertEquals("13911112222", text(detail, R.id.homeTel));
		click(detail, R.id.homeTel);
		// Tapping the phone starts an activity whose data is a tel: URI of that number.
		assertEquals("tel:13911112222", nextStarted(detail).getDataString());
		// DatePicker months start at 0, so month 1 below is February, matching the 2026-02-03
		// 10:30 parsed further down.
		click(detail, R.id.timeOfAppointment);
		((DatePicker) dialog().findViewById(R.id.datePicker)).updateDate(2026, 1, 3);
		TimePicker tp = dialog().findViewById(R.id.timePicker);
		tp.setHour(10);
		tp.setMinute(30);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the time moves D003 to status 4 and sends the edited address and phone
		// together with the time.
		await(() -> stauts("D003") == 4);
		// The stub stores date_appointment in seconds, hence the division by 1000.
		long at = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-02-03 10:30").getTime() / 1000;
		assertEquals(at, server.order("D003").get("date_appointment").getAsLong());
		assertEquals("北京市东城区东单1号", server.order("D003").get("real_address").getAsString());
		assertEquals("13911112222", server.order("D003").get("real_tel").getAsString());
	}

	@Test
	public void recheckSendsCountTimesFeePlusMaterialWithStatusFive() {
		open(main(), "D005");
		// Count 2 at 50 each plus 15 for material gives 115.0 before the reply. The stub then
		// stores feeaccount 100, cnt 2, material 15 and status 5.
		assertEquals("115.0", recheck("2", "15"));
		await(() -> "15".equals(server.order("D005").get("material_cost").getAsString()));
		assertEquals(2, server.order("D005").get("cnt").getAsInt());
		assertEquals("100", server.order("D005").get("feeaccount").getAsString());
		assertEquals(5, stauts("D005"));
		await(() -> "115元".equals(text(detail, R.id.sum)));
	}

	@Test
	public void aRecheckedDecimalMaterialCostShowsInTheListAndTheDetail() {
		open(main(), "D005");
		// One unit at 50 plus 12.5 for material shows as 62 in both list and detail, with the
		// parts note showing 12, so the fraction is dropped in display.
		recheck("1", "12.5");
		await(() -> "12.5".equals(server.order("D005").get("material_cost").getAsString()));
		MainActivity main = main();
		assertEquals("62", text(row(list(main), "D005"), R.id.tv_TotalFee));
		open(main, "D005");
		assertEquals("62元", text(detail, R.id.sum));
		assertEquals("(含12配件费)", text(detail, R.id.peijian));
	}

	@Test
	public void recheckRaisesCountZeroToOneAndRefusesLetters() {
		open(main(), "D005");
		// A count of 0 is raised to 1 with a toast, so 1 × 50 + 5 gives 55.0.
		assertEquals("55.0", recheck("0", "5"));
		assertEquals("维修个数至少一个", lastToast());
		await(() -> "55元".equals(text(detail, R.id.sum)));
		// A material cost that is not a number is refused with a toast.
		recheck("1", "abc");
		assertEquals("请输入数字", lastToast());
	}

	@Test
	public void historyShowsCompletedAndCancelledOrdersInTwoTabs() {
		MainActivity main = main();
		click(main, R.id.personal_center);
		click(main, R.id.histroyOrderList);
		Intent i = nextStarted(main);
		Activity h = Robolectric.buildActivity(HistoryOrdersActivity.class, i).setup().get();
		await(() -> !ids(list(h)).isEmpty());
		// The first tab lists D006 and the other tab lists D008 to D010; pulls in either direction
		// leave that tab unchanged.
		assertEquals(Arrays.asList("D006"), ids(list(h)));
		click(h, R.id.tv_yet_spent);
		assertEquals(Arrays.asList("D008", "D009", "D010"), ids(list(h)));
		pull(h, true);
		pull(h, false);
		assertEquals(Arrays.asList("D008", "D009", "D010"), ids(list(h)));
		View d9 = row(list(h), "D009");
		list(h).performItemClick(d9, list(h).getPositionForView(d9), 0);
		detail = Robolectric.buildActivity(OrderDetailActivity.class, nextStarted(h)).setup().get();
		assertEquals("D009", text(detail, R.id.orderId));
	}

	/**
	 * The detail screen opened last; open and the history test set it, and the tests, edit and
	 * recheck read it.
	 */
	private OrderDetailActivity detail;

	private MainActivity main() {
		saveSeedWorker();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for the first page so that row and ids have orders to find.
		await(() -> !ids(list(main)).isEmpty());
		return main;
	}

	/** The seed worker's list, reloaded in pages of two orders. */
	private MainActivity pagesOf2() throws Exception {
		MainActivity main = main();
		// pageSize is private; setting it on the live fragment and pulling down reloads page 1
		// with two orders.
		java.lang.reflect.Field size = MyOrdersFragment.class.getDeclaredField("pageSize");
		size.setAccessible(true);
		size.set(main.getFragmentManager().findFragmentById(R.id.content), 2);
		pull(main, true);
		assertEquals(Arrays.asList("D002", "D003"), ids(list(main)));
		return main;
	}

	/** Pulls the list down from its top or up from its end and waits until the refresh ends. */
	private static void pull(Activity a, boolean down) {
		PullToRefreshListView ptr = a.findViewById(R.id.ptrListView);
		ListView lv = list(a);
		// Selecting position 1 or count − 2 scrolls to the list's top or end, where the drag then
		// starts a pull down or up.
		lv.setSelection(down ? 1 : lv.getCount() - 2);
		await(() -> true);
		// A pull down drags from 10 px below the top to 10 px above the bottom; a pull up goes the
		// other way.
		drag(ptr, down ? 10 : ptr.getHeight() - 10, down ? ptr.getHeight() - 10 : 10);
		// The drag must start a refresh, and waiting until it stops means the reply has been
		// applied.
		assertTrue(ptr.isRefreshing());
		await(() -> !ptr.isRefreshing());
	}

	private void open(MainActivity main, String oid) {
		row(list(main), oid).performClick();
		open(main);
	}

	private void open(MainActivity main) {
		// The detail is built from the intent that the row click started, so it shows whatever
		// order the click put there.
		detail = Robolectric.buildActivity(OrderDetailActivity.class, nextStarted(main)).setup().get();
	}

	private void assertStarted(Class<?> c) {
		await(() -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals(c.getName(), nextStarted(detail).getComponent().getClassName());
	}

	private int stauts(String oid) {
		// Reads the status field as the stub currently stores it, on every call.
		return server.order(oid).get("stauts").getAsInt();
	}

	/** Opens the dialog behind view id, types the text and confirms. */
	private void edit(int id, String text) {
		// The address and phone dialogs share the newTel field.
		click(detail, id);
		((EditText) dialog().findViewById(R.id.newTel)).setText(text);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> true);
	}

	/** Fills the recheck dialog and confirms; returns the sum shown before the reply (the stub answers under its lock). */
	private String recheck(String cnt, String material) {
		click(detail, R.id.recheck);
		((EditText) dialog().findViewById(R.id.cnt_recheck)).setText(cnt);
		((EditText) dialog().findViewById(R.id.material_cost_recheck)).setText(material);
		synchronized (server) {
			dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			await(() -> true);
			return text(detail, R.id.sum);
		}
	}

	/** The stub backend stores an appointment time for an order, as a booking would. */
	private void book(String oid, long at) throws Exception {
		// Proxy.NO_PROXY sends the request straight to the local stub, whatever proxy the JVM has
		// set.
		URL url = new URL("http://127.0.0.1:18080/oss/api/coresevlet?eventno=10112");
		HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
		c.setDoOutput(true);
		// One selected service at status 2 carries the appointment time; a 200 answer is required
		// before the test goes on.
		c.getOutputStream().write(("{order:{oid:'" + oid + "',feeaccount:'50',real_tel:'13900000001',real_address:'北京市朝阳区建国路1号'},"
				+ "selectServices:[{stauts:2,date_appointment:" + at + ",description:'',cnt:1}]}").getBytes("UTF-8"));
		assertEquals(200, c.getResponseCode());
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static ShadowAlertDialog shadowDialog() {
		return shadowOf(dialog());
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		await(() -> true);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.ptrListView)).getRefreshableView();
	}

	private static List<String> ids(ListView lv) {
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < lv.getCount(); i++) {
			// Positions that hold no order are skipped, so only order numbers are listed.
			if (lv.getItemAtPosition(i) instanceof YjxOrderFullInfo) {
				ids.add(((YjxOrderFullInfo) lv.getItemAtPosition(i)).getOid());
			}
		}
		return ids;
	}

	/** Scrolls the list until the row of oid shows and returns it. */
	private static View row(ListView lv, String oid) {
		// A ListView has child views only for visible rows, so each position is selected in turn
		// and the visible children are searched for a matching tv_oid.
		for (int p = 0; p < lv.getCount(); p++) {
			lv.setSelection(p);
			await(() -> true);
			for (int i = 0; i < lv.getChildCount(); i++) {
				View v = lv.getChildAt(i).findViewById(R.id.tv_oid);
				if (v != null && oid.equals(((TextView) v).getText().toString())) {
					return lv.getChildAt(i);
				}
			}
		}
		// Failing to find the row after every position fails the test.
		throw new AssertionError("no row " + oid);
	}

	/** A finger drag from fromY to toY, as PullToRefresh reads pulls. */
	private static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		// Ten moves 10 ms apart, each a tenth of the way: from 10 to 490 they reach 58, 106 and so
		// on up to 490, followed by UP at 120 ms.
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
	}
}
