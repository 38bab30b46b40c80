/*
 * Drives the app under Robolectric to check the worker screens. Each test stores a seed worker and
 * clicks a view on the main screen, first clicking personal_center where needed. It then checks
 * that the click started the expected activity, builds that activity from the started intent and
 * reads its views. Text and pictures are checked through await conditions, and pictures are
 * compared against WORKER_PNG, which is decoded once from the test resources.
 */
package com.welbelia.qy.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.qy.AppTestBase;
import com.welbelia.qy.R;
import com.welbelia.qy.activity.BadgeActivity;
import com.welbelia.qy.activity.CourtesyCardActivity;
import com.welbelia.qy.activity.MainActivity;
import com.welbelia.qy.activity.WorkCardActivity;
import com.welbelia.qy.beans.YjxApplyjob;
import com.welbelia.qy.pay.PayTest;
import com.welbelia.qy.utils.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WorkerTest extends AppTestBase {
	private static final Bitmap WORKER_PNG = BitmapFactory.decodeStream(WorkerTest.class.getResourceAsStream("/stubserver/worker.png"));

	/** Starts the main screen and opens what the given view leads to. */
	private static <T extends Activity> T open(Class<T> screen, boolean personalCenter, int view) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		if (personalCenter) {
			main.findViewById(R.id.personal_center).performClick();
			// Runs what the personal_center click posted to the main looper before the next view
			// is clicked.
			shadowOf(Looper.getMainLooper()).idle();
		}
		main.findViewById(view).performClick();
		Intent started = nextStarted(main);
		// The target screen is then built from this same intent, so any extras the click put on it
		// reach the screen as they would in the app.
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	private static boolean showsWorkerPicture(ImageView v) {
		Drawable d = v.getDrawable();
		// Bitmap.sameAs compares size, config and pixels, so this is true only for a
		// BitmapDrawable whose bitmap matches worker.png; any other drawable, or none, gives
		// false.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().sameAs(WORKER_PNG);
	}

	@Test
	public void workCardShowsTheWorkerFromTheServerAndTheQrOfTheInfoUrl() throws Exception {
		saveSeedWorker();
		WorkCardActivity card = open(WorkCardActivity.class, true, R.id.info_worker);
		// Waits on the name as a condition, so the phone line below is read only after the name
		// has appeared.
		await(() -> "张师傅".equals(text(card, R.id.wname)));
		assertEquals("我的手机：13800000000", text(card, R.id.phone));
		ImageView icon = card.findViewById(R.id.icon);
		await(() -> showsWorkerPicture(icon));
		// The QR must decode to the worker info page with the seed card number W1001 as wcardno.
		assertEquals("http://203.0.113.10/oss/wx_qy/workerinfo.html?wcardno=W1001", PayTest.decode(card.findViewById(R.id.qr_img)));
	}

	@Test
	public void badgeShowsTheSavedWorkerWithSkillsInBuildOrder() {
		saveSeedWorker();
		BadgeActivity badge = open(BadgeActivity.class, false, R.id.menu);
		assertEquals("张师傅", text(badge, R.id.tv_wname));
		assertEquals("男", text(badge, R.id.tv_wsex));
		// skills() reads the flow layout's children in order, so this pins both the order and the
		// exact text, trailing commas included.
		assertEquals(Arrays.asList("气暖及空调,", "水,"), skills(badge));
		ImageView picture = badge.findViewById(R.id.imageView1);
		await(() -> showsWorkerPicture(picture));
	}

	@Test
	public void badgeSkillRules() {
		YjxApplyjob w = saveSeedWorker();
		// The same seed worker is given sex 2 and four skill ids, then saved again, so the badge
		// below reads the changed worker; it is built directly rather than through the menu click.
		w.setSex((short) 2);
		w.setStids(Arrays.asList("9", "5", "2", "3"));
		SPUtils.saveUserToPreferences(w, RuntimeEnvironment.getApplication());
		BadgeActivity badge = Robolectric.buildActivity(BadgeActivity.class).setup().get();
		assertEquals("女", text(badge, R.id.tv_wsex));
		// Sex 2 shows 女, where the seed worker shows 男, and the four ids yield these three labels
		// in this order.
		assertEquals(Arrays.asList("气暖及空调", "清洗,", "电,"), skills(badge));
	}

	private static List<String> skills(Activity a) {
		ViewGroup flow = a.findViewById(R.id.flowlayout);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < flow.getChildCount(); i++) {
			out.add(((TextView) flow.getChildAt(i)).getText().toString());
		}
		return out;
	}

	@Test
	public void myMoneyOpensTheRedPacketScreenAndBackClosesIt() {
		saveSeedWorker();
		CourtesyCardActivity money = open(CourtesyCardActivity.class, true, R.id.mymoney);
		assertEquals("红包", text(money, R.id.top_bar_txt));
		money.findViewById(R.id.top_bar_iv_back).performClick();
		// The back view in the top bar must start finishing the screen.
		assertTrue(money.isFinishing());
	}
}
