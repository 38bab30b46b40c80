/*
 * Base for Robolectric tests that run the app against a stub backend. The backend is started
 * before each test on the port taken from the server_ip string and stopped after it. Helpers wait
 * on the main looper, read the latest toast, read a text view, fetch the next started activity and
 * store a seed worker.
 */
package com.welbelia.qy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.welbelia.qy.beans.YjxApplyjob;
import com.welbelia.qy.utils.SPUtils;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Starts the stub backend on the port of server_ip (proxy time source on 18081) around each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// Sends Robolectric log output to stdout so it appears in the test output.
		org.robolectric.shadows.ShadowLog.stream = System.out;
		// Only the port of the configured server URL is used; the stub also listens on 18081.
		int port = java.net.URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_ip)).getPort();
		server = StubServer.start(port, 18081);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds: replies come back from a worker thread. */
	protected static void await(BooleanSupplier condition) {
		// Gives up after 10 seconds with an AssertionError.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Each pass runs 50 ms of queued main-looper work, so results posted from other
			// threads are handled before the condition is checked.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				// A short real sleep lets worker threads progress between passes.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Saves the seed worker the way LoginActivity does after a login. */
	protected static YjxApplyjob saveSeedWorker() {
		// The seed has work card number W1001, which tests look up on the stub server.
		YjxApplyjob worker = new YjxApplyjob();
		worker.setWcardno("W1001");
		worker.setMphone("13800000000");
		worker.setWname("张师傅");
		worker.setSex((short) 1);
		worker.setStids(java.util.Arrays.asList("1", "3", "6"));
		worker.setWorker_picture("http://127.0.0.1:18080/files/worker.png");
		worker.setW_status(1);
		SPUtils.saveUserToPreferences(worker, RuntimeEnvironment.getApplication());
		return worker;
	}
}
