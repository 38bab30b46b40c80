/*
 * Exercises LoginActivity, MySetupActivity and SPUtils against the stub server. It covers asking
 * for a code for a phone number, the countdown on the code button, logging in with the code the
 * server recorded, and keeping the worker in shared preferences and GlobalVar.user. It also covers
 * skipping login when a worker is saved, the double-back exit, and logout. The login field holds
 * the activity built by startLogin, which type, click and askForCode act on, so startLogin must
 * run first. Some tests call private handlers through reflection to feed a reply directly.
 */
package com.welbelia.qy.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welbelia.qy.AppTestBase;
import com.welbelia.qy.R;
import com.welbelia.qy.activity.LoginActivity;
import com.welbelia.qy.activity.MainActivity;
import com.welbelia.qy.activity.MySetupActivity;
import com.welbelia.qy.common.GlobalVar;
import com.welbelia.qy.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Verification code, login, settings and logout. */
public class LoginTest extends AppTestBase {
	private static final String PHONE = "13800000000";

	private LoginActivity login;

	private void startLogin() {
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void type(int id, String text) {
		((EditText) login.findViewById(id)).setText(text);
	}

	private void click(int id) {
		login.findViewById(id).performClick();
	}

	/**
	 * Waits until the stub has recorded a code for PHONE, so the request has reached it before the
	 * button or the code is read.
	 */
	private void askForCode() {
		type(R.id.etMobiCode, PHONE);
		click(R.id.btnGetVerify);
		await(() -> server.lastCode(PHONE) != null);
	}

	@Test
	public void aCodeIsAskedForAnElevenDigitPhoneOnly() throws Exception {
		startLogin();
		Button button = (Button) login.findViewById(R.id.btnGetVerify);
		// Ten digits, one short of an eleven-digit phone, must be refused on the spot with a
		// prompt toast, and the button stays enabled.
		type(R.id.etMobiCode, "1380000000");
		click(R.id.btnGetVerify);
		assertEquals("请输入手机号", lastToast());
		assertTrue(button.isEnabled());

		askForCode();
		assertFalse(button.isEnabled());
		assertEquals("60秒", button.getText().toString());
		// Real time must pass for the countdown to tick; after about a second the text drops from
		// 60 to 59 seconds.
		Thread.sleep(1200);
		await(() -> "59秒".equals(button.getText().toString()));
	}

	@Test
	public void aFailedCodeRequestStopsTheCountdownAndTheNextOneStartsAt60() throws Exception {
		// With the server stopped the request fails, and the button comes back enabled with its
		// first label. After the restart, a new request counts from 60 again, not from where the
		// failed countdown stood.
		server.stop();
		startLogin();
		Button button = (Button) login.findViewById(R.id.btnGetVerify);
		type(R.id.etMobiCode, PHONE);
		click(R.id.btnGetVerify);
		await(() -> button.isEnabled());
		assertEquals("获取验证码", button.getText().toString());
		Thread.sleep(1200);
		startServer();
		askForCode();
		assertEquals("60秒", button.getText().toString());
	}

	@Test
	public void theSentCodeLogsInAndSavesTheWorker() {
		startLogin();
		askForCode();
		type(R.id.etVerifyCode, server.lastCode(PHONE));
		click(R.id.btnEnter);
		await(() -> login.isFinishing());
		assertEquals("登录成功", lastToast());
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		assertEquals("W1001", GlobalVar.user.getWcardno());
		assertEquals("W1001", SPUtils.readUserFromPreferences(login).getWcardno());
		// The default 0 passed to getInt would show a missing value, so 1 proves the work status
		// was stored.
		assertEquals(1, login.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE).getInt("w_status", 0));
	}

	@Test
	public void aLoginReplyWithoutAWorkStatusStillLogsIn() throws Exception {
		startLogin();
		java.lang.reflect.Method enter = LoginActivity.class.getDeclaredMethod("enter", String.class);
		enter.setAccessible(true);
		// The reply has a worker card number but no work status; enter must still finish and save
		// the worker.
		enter.invoke(login, "{\"code\":\"0\",\"msg\":\"登录成功\",\"data\":{\"wcardno\":\"W1001\"}}");
		assertTrue(login.isFinishing());
		assertEquals("W1001", SPUtils.readUserFromPreferences(login).getWcardno());
	}

	@Test
	public void aWrongOrEmptyCodeDoesNotLogIn() {
		startLogin();
		askForCode();
		click(R.id.btnEnter);
		assertEquals("请输入验证码", lastToast());
		// Picks a six-digit code that can never equal the one the server sent, so the login is
		// refused.
		type(R.id.etVerifyCode, "000000".equals(server.lastCode(PHONE)) ? "111111" : "000000");
		click(R.id.btnEnter);
		await(() -> "解析错误，登录失败".equals(lastToast()));
		assertFalse(login.isFinishing());
		assertNull(SPUtils.readUserFromPreferences(login));
	}

	@Test
	public void aSavedWorkerSkipsLogin() {
		saveSeedWorker();
		startLogin();
		assertTrue(login.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void backTwiceClosesEveryActivity() {
		startLogin();
		MySetupActivity other = Robolectric.buildActivity(MySetupActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows a toast and leaves the other activity open; the second
		// closes both.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", lastToast());
		assertFalse(other.isFinishing());
		login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(other.isFinishing());
		assertTrue(login.isFinishing());
	}

	@Test
	public void settingsShowTheVersionAndLogOut() {
		saveSeedWorker();
		MySetupActivity setup = Robolectric.buildActivity(MySetupActivity.class).setup().get();
		assertEquals("1.0", ((TextView) setup.findViewById(R.id.versionNo)).getText().toString());
		setup.findViewById(R.id.btnLogout).performClick();
		assertTrue(setup.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextStarted(setup).getComponent().getClassName());
		assertNull(GlobalVar.user);
		// After logout no worker is saved, so a new login screen stays open instead of finishing
		// at once.
		startLogin();
		assertFalse(login.isFinishing());
	}

	@Test
	public void theSavedWorkerAndAppointmentTimesRoundTrip() {
		Context context = RuntimeEnvironment.getApplication();
		assertNull(SPUtils.readUserFromPreferences(context));
		saveSeedWorker();
		assertEquals("张师傅", SPUtils.readUserFromPreferences(context).getWname());
		assertNotNull(SPUtils.readUserFromPreferences(context).getStids());

		String time = "2026年12月17日 09:30:00";
		// date2Stamp gives milliseconds while timeStamp2DateTime takes seconds, hence the division
		// by 1000 in the round trip.
		assertEquals(time, SPUtils.timeStamp2DateTime(SPUtils.date2Stamp(time) / 1000));
		// Zero, negative and null stamps all format as an empty string.
		assertEquals("", SPUtils.timeStamp2DateTime(0L));
		assertEquals("", SPUtils.timeStamp2DateTime(-1L));
		assertEquals("", SPUtils.timeStamp2DateTime(null));
	}
}
