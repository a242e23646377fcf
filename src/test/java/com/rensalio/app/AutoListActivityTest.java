/*
 * Tests AutoListActivity's paging and vehicle choice against a server on port 9002, started per
 * test through HomepageActivityTest.withServer. Before each test, setUp points the shared
 * MonitorExecutor at that port, because the activity sends its queries through it. One test loads
 * a page, taps load-more, picks the last row and checks that Declare holds that vehicle and that
 * the activity finishes with RESULT_OK. The other serves a user with no vehicles and expects a
 * toast and a finish.
 */
package com.rensalio.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.evdarel.mobile.MonitorServerRule;
import com.evdarel.mobile.bjea.BJEAMonitorAppContext;
import com.evdarel.mobile.bjea.BJEAMonitorExecutor;
import com.rensalio.util.Declare;
import com.rensalio.util.MonitorExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AutoListActivityTest {
	@Before
	public void setUp() {
		// Replaced before each test so an executor left by another test class cannot point
		// elsewhere.
		MonitorExecutor.getInstance().setMonitor(new BJEAMonitorExecutor(
				(BJEAMonitorAppContext) RuntimeEnvironment.getApplication(), "127.0.0.1", 9002));
	}

	@Test
	public void pagesAndChoosesAVehicle() throws Throwable {
		HomepageActivityTest.withServer(null, () -> {
			AutoListActivity list = Robolectric.buildActivity(AutoListActivity.class).setup().get();
			// The list adapter is set only once the first page has arrived, so the test polls for
			// it.
			MonitorServerRule.await(() -> list.getListAdapter() != null);
			assertEquals(10, list.getListAdapter().getCount());
			View more = list.findViewById(R.id.loadMoreButton);
			more.performClick();
			// The second page adds two rows, for 12 in all, after which the load-more button is
			// hidden.
			MonitorServerRule.await(() -> list.getListAdapter().getCount() == 12);
			assertEquals(View.GONE, more.getVisibility());
			ListView view = list.getListView();
			// Clicking position 11 picks the twelfth vehicle, whose id, license, SIM and device
			// PID are copied into the Declare singleton.
			view.performItemClick(view.getAdapter().getView(11, null, view), 11, 11);
			Declare d = Declare.getInstance();
			assertEquals(6011, d.getnAutoId());
			assertEquals("京AF6011", d.getStrLicense());
			assertEquals("13900000012", d.getStrSim());
			assertEquals("30400012", d.getStrDevicePID());
			assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
			assertTrue(list.isFinishing());
		});
	}

	@Test
	public void noVehicleClosesTheList() throws Throwable {
		// The served data holds one user line and no vehicle lines, so the list has nothing to
		// show.
		HomepageActivityTest.withServer("user|zhangwei|pw6000|张伟|6000|false\n", () -> {
			AutoListActivity list = Robolectric.buildActivity(AutoListActivity.class).setup().get();
			MonitorServerRule.await(() -> list.isFinishing());
			assertEquals("没有任何匹配车辆！", ShadowToast.getTextOfLatestToast());
		});
	}
}
