/*
 * Checks the listened-vehicle adapter: each new item goes to the head of the list, only one item
 * can be checked at a time, and the check stays with its item when items are added or deleted
 * before it. The row helper renders a position through getView with no recycled view and joins the
 * license, terminal PID and radio state into one string for comparison.
 */
package com.evdarel.mobile.ui.widget.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdarel.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VehicleListenedSelectedAdatperTest {
	private final VehicleListenedSelectedAdatper adapter = new VehicleListenedSelectedAdatper(RuntimeEnvironment.getApplication());

	/**
	 * Passing null as convertView makes each call build a new row, so it shows the adapter's
	 * current state.
	 */
	private String row(int position) {
		View v = adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
		return ((TextView) v.findViewById(R.id.vehicle_license_id)).getText() + " "
				+ ((TextView) v.findViewById(R.id.terminal_pid_id)).getText() + " "
				+ ((RadioButton) v.findViewById(R.id.selected_id)).isChecked();
	}

	@Test
	public void addsChecksDeletesAndShowsItems() {
		// Deleting from an empty adapter must not throw.
		adapter.deleteListenedVehicleItem(0);
		adapter.addListenedVehicleItem("皖AD6000", "30400001", "2024-06-02 10:20:00", 21, 1, 59, 2);
		adapter.addListenedVehicleItem("皖AD6001", "30400002", "2024-06-03 08:10:00", 20, 0, 64, 1);
		assertEquals(2, adapter.getCount());
		// The second add went to the head, so position 0 holds the later license.
		assertEquals("皖AD6001", adapter.getSelectedLicense(0));
		// A position past the end gives an empty string rather than throwing.
		assertEquals("", adapter.getSelectedLicense(2));

		// Checking 1 and then 0 leaves only position 0 checked, which the rendered radio buttons
		// confirm.
		adapter.setItemChecked(1);
		adapter.setItemChecked(0);
		assertEquals("皖AD6001 30400002 true", row(0));
		assertEquals("皖AD6000 30400001 false", row(1));

		// a new head moves the checked item down; deleting another item moves it back
		adapter.addListenedVehicleItem("皖AD6002", "30400003", "2024-05-31 21:30:00", 19, 0, 90, 0);
		assertEquals("皖AD6001", adapter.getCheckedItem().mVehicleLicense);
		adapter.deleteListenedVehicleItem(0);
		assertEquals("皖AD6001", adapter.getCheckedItem().mVehicleLicense);
		// This deletes the checked item itself, now back at position 0, so nothing stays checked
		// and one item remains.
		adapter.deleteListenedVehicleItem(0);
		assertFalse(adapter.hasChecked());
		assertNull(adapter.getCheckedItem());
		assertEquals(1, adapter.getCount());
		// A position past the end is ignored, so still nothing is checked.
		adapter.setItemChecked(5);
		assertFalse(adapter.hasChecked());
		adapter.setItemChecked(0);
		assertTrue(adapter.hasChecked());
	}
}
