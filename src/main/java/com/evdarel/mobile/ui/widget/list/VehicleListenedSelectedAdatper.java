/*
 * Backs a single-choice list of vehicles, newest first. Items live in a LinkedList, and the
 * checked row is tracked twice: mCheckedPosition holds its index, or -1 when none is checked, and
 * each item carries an mIsChecked flag. Insert, delete and check keep the two in step, so whenever
 * mCheckedPosition is not -1 the item at that index has its flag set. getView renders each row's
 * license and terminal PID and sets the radio button from the item's flag.
 */
package com.evdarel.mobile.ui.widget.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evdarel.mobile.R;

import java.util.LinkedList;

public class VehicleListenedSelectedAdatper extends BaseAdapter {
	private Context mContext;
	private LinkedList<VehicleSelectingItem> mSelectingVehicleList;
	/**
	 * Must be shifted whenever an item is inserted or removed before it, or it will point at the
	 * wrong vehicle.
	 */
	private int mCheckedPosition;
	
	
	/**
	 * An inner, non-static class, so each item holds a reference to its adapter; every new item
	 * starts unchecked.
	 */
	public class VehicleSelectingItem {
		public String mVehicleLicense;
		public String mVehicleTerminalPID;
		public String mLatestInfoTime;
		public int mTemperatureInCar;
		public int mAirControllerStatus;
		public int mCurrentVehicleSOCRatio;
		public int mCurrentChargeStatus;
		public boolean mIsChecked;
		
		public VehicleSelectingItem(String vehicleLicense, String terminalPID, String latestInfoTime,
				int temperatureInCar, int airControllerStatus, int currentVehicleSOCRatio, int currentChargeStatus) {
			this.mVehicleLicense = vehicleLicense;
			this.mVehicleTerminalPID = terminalPID;
			this.mLatestInfoTime = latestInfoTime;
			this.mTemperatureInCar = temperatureInCar;
			this.mAirControllerStatus = airControllerStatus;
			this.mCurrentChargeStatus = currentChargeStatus;
			this.mCurrentVehicleSOCRatio = currentVehicleSOCRatio;
			mIsChecked = false;
		}
	}

	/**
	 * @param context
	 */
	public VehicleListenedSelectedAdatper(Context context) {
		this.mContext = context;
		mCheckedPosition = -1;
		mSelectingVehicleList = new LinkedList<VehicleSelectingItem>();
	}

	/**
	 * @return the checked item, or null if none is checked
	 */
	public VehicleSelectingItem getCheckedItem() {
		if (mCheckedPosition != -1) {
			return mSelectingVehicleList.get(mCheckedPosition);
		} else {
			return null;
		}
	}

	/**
	 * Adds a vehicle item at the head of the list.
	 */
	public void addListenedVehicleItem(String vehicleLicense, String terminalPID, String latestInfoTime,
			int temperatureInCar, int airControllerStatus, int currentVehicleSOCRatio, int currentChargeStatus) {
		VehicleSelectingItem vsi = new VehicleSelectingItem(vehicleLicense, terminalPID, latestInfoTime,
				temperatureInCar, airControllerStatus, currentVehicleSOCRatio, currentChargeStatus);
		// push inserts at index 0, so every existing item moves up one position: the item at 2 is
		// now at 3, and the checked position moves with it.
		mSelectingVehicleList.push(vsi);
		if (mCheckedPosition != -1) {
			mCheckedPosition++;
		}
		notifyDataSetChanged();
	}

	/**
	 * @param posiont
	 */
	public void deleteListenedVehicleItem(int posiont) {
		// The guard only rejects an empty list; posiont must still be below the size, or remove
		// throws IndexOutOfBoundsException.
		if (mSelectingVehicleList.size() > 0) {
			mSelectingVehicleList.remove(posiont);
			// Example with row 3 checked: deleting 1 moves the checked index to 2, deleting 3
			// clears it to -1 because that item is gone, and deleting 5 leaves it at 3.
			if (posiont == mCheckedPosition) {
				mCheckedPosition = -1;
			} else if (posiont < mCheckedPosition) {
				mCheckedPosition--;
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * @param position
	 * @return the license at the position, or an empty string if out of range
	 */
	public String getSelectedLicense( int position) {
		String vLicense = "";
		// Any position at or past the size yields the empty string instead of throwing.
		if (mSelectingVehicleList.size() > position) {
			vLicense = mSelectingVehicleList.get(position).mVehicleLicense;
		}
		return vLicense;
	}
	
	/**
	 * Checks the item at the position and unchecks the previously checked one.
	 * @param position
	 */
	public void setItemChecked(int position) {
		// Checking the row that is already checked changes nothing and does not refresh the list.
		if (mSelectingVehicleList.size() > position  
				&& mCheckedPosition != position) {			
			// Example with row 0 checked, setItemChecked(2): item 2's flag becomes true, item 0's
			// becomes false, and the index becomes 2.
			mSelectingVehicleList.get(position).mIsChecked = true;
			if (mCheckedPosition != -1) {
				mSelectingVehicleList.get(mCheckedPosition).mIsChecked = false;
			}
			mCheckedPosition = position;
			notifyDataSetChanged();
		}
	}

	/**
	 * @return
	 */
	public boolean hasChecked() {
		return (mCheckedPosition != -1);
	}
	
	
	@Override
	public int getCount() {
		return mSelectingVehicleList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSelectingVehicleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so a vehicle's id changes whenever items are added or
		// removed ahead of it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only freshly inflated rows get the tag and the non-clickable setting; a recycled view
		// keeps the tag of the position it was first built for.
		if (convertView == null && mSelectingVehicleList.size() > 0) {
			convertView = View.inflate(mContext,
					 R.layout.widget_configuration_list_item, null);
			RadioButton br = (RadioButton) convertView
					.findViewById(R.id.selected_id);
			br.setTag(position);
			// Tapping the button itself does not toggle it; its state comes only from the item's
			// flag below.
			br.setClickable(false);
		}
		
		VehicleSelectingItem vis = mSelectingVehicleList.get(position);
		((TextView) convertView.findViewById(R.id.vehicle_license_id))
				.setText(vis.mVehicleLicense);
		((TextView) convertView.findViewById(R.id.terminal_pid_id))
				.setText(vis.mVehicleTerminalPID);

		RadioGroup rg = (RadioGroup) convertView
				.findViewById(R.id.radioGroup);
		RadioButton br = (RadioButton) convertView
				.findViewById(R.id.selected_id);
		// The group is cleared before the button is set from the item's flag, so a recycled row
		// does not keep a previous row's check.
		rg.clearCheck();
		br.setChecked(vis.mIsChecked);
		return convertView;
	}

}
