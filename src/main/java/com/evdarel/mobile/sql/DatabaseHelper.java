/*
 * Creates and reads an SQLite database holding one table of latest vehicle readings. onCreate
 * builds the table when the database is first created, insertLastestVehicleDBInfo adds one row per
 * call, and getLatestVehicleDBInfos reads every row back. Each of the two data methods opens the
 * database through the helper and closes it before returning, so no connection stays open between
 * calls.
 */
package com.evdarel.mobile.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdarel.mobile.sql.dbobj.LatestVehicleDBInfo;

import java.util.LinkedList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String LATEST_INFO_TABLE_NAME = "vehicle_latest_info";
	private static final String DB_NAME = "bw_ne_vehicle.db";
	/**
	 * onUpgrade does nothing, so raising this version would leave an existing table exactly as it
	 * is.
	 */
	private static final int DB_VERSION = 1;
	
	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqliteDB) {
		StringBuilder latestInfoTableBuilder = new StringBuilder();
		latestInfoTableBuilder.append("create table if not exists ")
								.append(LATEST_INFO_TABLE_NAME)
								.append("(info_id integer PRIMARY KEY autoincrement, ");
		latestInfoTableBuilder.append("auto_license varchar(30) not null, ");
		latestInfoTableBuilder.append("terminal_pid varchar(30),");
		latestInfoTableBuilder.append("latest_info_time varchar(30), ");
		latestInfoTableBuilder.append("latest_monitor_time varchar(30), ");
		// These defaults apply only when an insert leaves a column out; rows added by
		// insertLastestVehicleDBInfo always set all four columns explicitly.
		latestInfoTableBuilder.append("temperature_in_car integer default(-100), ");
		latestInfoTableBuilder.append("current_soc_ratio integer default(-1), ");
		latestInfoTableBuilder.append("air_controller_status integer default(-1), ");
		latestInfoTableBuilder.append("charging_status integer default(-1))");
		String latestInfoTableSQL = latestInfoTableBuilder.toString();
		sqliteDB.execSQL(latestInfoTableSQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	/**
	 * Copies seven fields of lvdbi into their columns by name, so lvdbi must be non-null; info_id
	 * is filled by autoincrement.
	 */
	public void insertLastestVehicleDBInfo(LatestVehicleDBInfo lvdbi) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("auto_license", lvdbi.mVehicleLicense);
		values.put("terminal_pid", lvdbi.mTerminalPID);
		values.put("latest_info_time", lvdbi.mLatestInfoTime);
		values.put("temperature_in_car", lvdbi.mCurrentTemperatureInCar);
		values.put("current_soc_ratio", lvdbi.mCurrentSocRatio);
		values.put("air_controller_status", lvdbi.mCurrentAirControllerStatus);
		values.put("charging_status", lvdbi.mCurrentChargeStatus);
		// The nullColumnHack "info_id" matters only for an empty ContentValues, and here seven
		// columns are always set.
		db.insert(LATEST_INFO_TABLE_NAME, "info_id", values);
		// Because the database is closed here, each insert opens it again through
		// getWritableDatabase.
		db.close();
	}
	
	/**
	 * Returns one LatestVehicleDBInfo per row, filled from the seven queried columns; info_id is
	 * not read.
	 */
	public List<LatestVehicleDBInfo> getLatestVehicleDBInfos() {
		SQLiteDatabase db = this.getReadableDatabase();
		// Stays null when the table has no rows, so callers get null rather than an empty list.
		List<LatestVehicleDBInfo> dbInfoList = null;
		String[] queryColumns = {"auto_license", "terminal_pid", "latest_info_time", "temperature_in_car", "current_soc_ratio", 
									"air_controller_status", "charging_status"};
		// There is no selection and no ordering, so every row comes back with no guaranteed order.
		Cursor cur = db.query(LATEST_INFO_TABLE_NAME, queryColumns, null, null, null, null, null);
		// moveToFirst returns false on an empty table, which skips the loop and leaves dbInfoList
		// null.
		if( cur.moveToFirst() ) {
			while( !cur.isAfterLast() ) {
				if( dbInfoList == null ) {
					dbInfoList = new LinkedList<LatestVehicleDBInfo>();
				}
				LatestVehicleDBInfo lvdbi = new LatestVehicleDBInfo();
				// Indexes are looked up by name on every row, so each name used below must also
				// appear in queryColumns.
				lvdbi.mVehicleLicense = cur.getString(cur.getColumnIndex("auto_license"));
				lvdbi.mTerminalPID = cur.getString(cur.getColumnIndex("terminal_pid"));
				lvdbi.mLatestInfoTime = cur.getString(cur.getColumnIndex("latest_info_time"));
				lvdbi.mCurrentTemperatureInCar = cur.getInt(cur.getColumnIndex("temperature_in_car"));
				lvdbi.mCurrentSocRatio = cur.getInt(cur.getColumnIndex("current_soc_ratio"));
				lvdbi.mCurrentAirControllerStatus = cur.getInt(cur.getColumnIndex("air_controller_status"));
				lvdbi.mCurrentChargeStatus = cur.getInt(cur.getColumnIndex("charging_status"));
				dbInfoList.add(lvdbi);
				cur.moveToNext();
			}
		}
		// All rows are copied out before the cursor and the database are closed.
		cur.close();
		db.close();
		return dbInfoList;
	}
}
