/*
 * Drives SplashActivity under Robolectric against the stub server from AppTestBase, which the
 * launch asks for the version. The tests answer the update offer dialog, stop the server, feed an
 * unreadable reply, or check a same-version object. Each path except an accepted update ends with
 * the splash finishing and LoginActivity started. Accepting instead downloads a file and starts
 * the package installer, while the splash stays open.
 */
package com.welbelia.qy.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.Gson;
import com.welbelia.qy.AppTestBase;
import com.welbelia.qy.activity.LoginActivity;
import com.welbelia.qy.activity.SplashActivity;
import com.welbelia.qy.beans.YjxVersion;
import com.welbelia.qy.common.UpdateVersionService;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The launcher asks for the version, offers the update or goes on to login. */
public class LaunchTest extends AppTestBase {

	/**
	 * Waits for the first dialog, which with the stub's version reply is the update offer; callers
	 * cast it to AlertDialog.
	 */
	private SplashActivity launchUntilUpdateOffered() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		await(() -> ShadowDialog.getLatestDialog() != null);
		return splash;
	}

	private static void assertOpensLogin(SplashActivity splash) {
		await(() -> splash.isFinishing());
		Intent next = nextStarted(splash);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void laterGoesOnToLogin() {
		SplashActivity splash = launchUntilUpdateOffered();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertOpensLogin(splash);
	}

	@Test
	public void updateDownloadsTheFileAndOpensTheInstaller() {
		SplashActivity splash = launchUntilUpdateOffered();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The latest dialog after accepting is the download progress, which must show now and be
		// dismissed once the installer starts.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		await(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent install = nextStarted(splash);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file at the intent's path must be 22 bytes long, the size this test
		// expects from the stub's download.
		assertEquals(22, new File(install.getData().getPath()).length());
		assertFalse(progress.isShowing());
		assertFalse(splash.isFinishing());
	}

	@Test
	public void serverDownGoesOnToLogin() {
		server.stop();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertOpensLogin(splash);
	}

	@Test
	public void anUnreadableVersionReplyGoesOnToLogin() throws Exception {
		SplashActivity splash = launchUntilUpdateOffered();
		// showVerInfo is private, so reflection hands it a reply that carries only a code field.
		java.lang.reflect.Method reply = SplashActivity.class.getDeclaredMethod("showVerInfo", String.class);
		reply.setAccessible(true);
		reply.invoke(splash, "{\"code\":\"0\"}");
		assertOpensLogin(splash);
	}

	@Test
	public void theSameVersionIsNoUpdate() {
		SplashActivity splash = launchUntilUpdateOffered();
		Dialog offered = ShadowDialog.getLatestDialog();
		// With versionCode 1, checkUpdate must go straight to login; assertSame shows that the
		// offer dialog from launch is still the latest and no new one opened.
		YjxVersion same = new Gson().fromJson("{\"versionCode\":1}", YjxVersion.class);
		new UpdateVersionService(same, splash).checkUpdate();
		assertOpensLogin(splash);
		assertSame(offered, ShadowDialog.getLatestDialog());
	}
}
