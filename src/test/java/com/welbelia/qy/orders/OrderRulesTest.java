/*
 * Pins Config.update_status in two ways: the status it asks for next from each listed status, and,
 * for statuses 1 to 14, that its name is the label OrderListAdapter shows for an order in that
 * status.
 */
package com.welbelia.qy.orders;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welbelia.qy.AppTestBase;
import com.welbelia.qy.R;
import com.welbelia.qy.adapter.OrderListAdapter;
import com.welbelia.qy.beans.YjxOrderFullInfo;
import com.welbelia.qy.config.Config;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OrderRulesTest extends AppTestBase {

	@Test
	public void confirmAsksTheNextStatusAndTheTitleIsTheListsLabel() {
		// Current and next status pairs: for example, 2 moves to 3 and 13 jumps to 4, while 0, 1,
		// 6, 8, 9, 11 and 15 map to themselves.
		int[][] next = {{2, 3}, {3, 4}, {13, 4}, {4, 14}, {14, 12}, {12, 5}, {5, 6}, {6, 6}, {8, 8}, {9, 9},
				{7, 11}, {10, 11}, {11, 11}, {1, 1}, {0, 0}, {15, 15}};
		for (int[] p : next) {
			assertEquals("next of " + p[0], p[1], Config.update_status(p[0]).status);
		}
		for (int s = 1; s <= 14; s++) {
			// Gson reads the unquoted stauts key here.
			YjxOrderFullInfo o = new Gson().fromJson("{stauts:" + s + "}", YjxOrderFullInfo.class);
			FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
			OrderListAdapter adapter = new OrderListAdapter(Collections.singletonList(o), RuntimeEnvironment.getApplication());
			TextView label = adapter.getView(0, null, parent).findViewById(R.id.tv_Status);
			assertEquals(label.getText().toString(), Config.update_status(s).name);
		}
	}
}
