/*
 * Checks that DatabaseHelper stores latest-vehicle rows in the vehicle_latest_info table and reads
 * them back in insert order, using the SQLite database Robolectric provides for the application
 * context. The test starts from an empty table, tries an insert that adds nothing, then adds two
 * rows whose unset fields show the column defaults. Last, it queries the table directly for a
 * column the helper is never given.
 */
package com.evdarel.mobile.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.evdarel.mobile.sql.dbobj.LatestVehicleDBInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
	private final DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());

	@Test
	public void insertsAndReadsBackRows() {
		// An empty table gives null rather than an empty list, so callers must check for null
		// before iterating.
		assertNull(helper.getLatestVehicleDBInfos());
		// the license column is not null, so an info without one adds no row
		helper.insertLastestVehicleDBInfo(new LatestVehicleDBInfo());
		assertNull(helper.getLatestVehicleDBInfos());

		LatestVehicleDBInfo full = new LatestVehicleDBInfo();
		full.mVehicleLicense = "皖AD6000";
		full.mTerminalPID = "30400001";
		full.mLatestInfoTime = "2024-06-02 10:20:00";
		full.mCurrentTemperatureInCar = 21;
		full.mCurrentSocRatio = 59;
		full.mCurrentAirControllerStatus = 1;
		full.mCurrentChargeStatus = 2;
		helper.insertLastestVehicleDBInfo(full);
		LatestVehicleDBInfo licenseOnly = new LatestVehicleDBInfo();
		licenseOnly.mVehicleLicense = "皖AD6001";
		helper.insertLastestVehicleDBInfo(licenseOnly);

		// Rows come back in insert order, so index 0 is the fully filled info and index 1 has only
		// a license.
		List<LatestVehicleDBInfo> rows = helper.getLatestVehicleDBInfos();
		assertEquals(2, rows.size());
		LatestVehicleDBInfo first = rows.get(0), second = rows.get(1);
		assertEquals("皖AD6000 30400001 2024-06-02 10:20:00 21 59 1 2", first.mVehicleLicense + " " + first.mTerminalPID
				+ " " + first.mLatestInfoTime + " " + first.mCurrentTemperatureInCar + " " + first.mCurrentSocRatio + " "
				+ first.mCurrentAirControllerStatus + " " + first.mCurrentChargeStatus);
		assertEquals("皖AD6001", second.mVehicleLicense);
		assertNull(second.mTerminalPID);
		assertNull(second.mLatestInfoTime);
		// readings left unset keep the columns' defaults
		assertEquals("-100 -1 -1 -1", second.mCurrentTemperatureInCar + " " + second.mCurrentSocRatio + " "
				+ second.mCurrentAirControllerStatus + " " + second.mCurrentChargeStatus);

		// latest_monitor_time is never given, so it keeps its default
		Cursor cur = helper.getReadableDatabase().rawQuery(
				"select count(*) from vehicle_latest_info where latest_monitor_time is null", null);
		// rawQuery returns a cursor placed before the first row, so moveToFirst must run before
		// the count can be read.
		cur.moveToFirst();
		// Both rows match, including the one with every other reading set.
		assertEquals(2, cur.getInt(0));
		cur.close();
	}
}
