/*
 * Value object pairing a Bluetooth device's name and address, with equals and hashCode over both
 * fields so equal pairs collapse in hash-based collections.
 */
package com.evdarel.mobile.bjea.hardware;

public class RemoteBluetoothDeviceInfo {
	public RemoteBluetoothDeviceInfo(String name, String address) {
		this.mBTDeviceName = name;
		this.mBTDeviceAddress = address;
	}

	/**
	 * Public and mutable: changing either field while the object sits in a HashSet or as a HashMap
	 * key changes its hash, so lookups stop finding it.
	 */
	public String mBTDeviceName;
	public String mBTDeviceAddress;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Nulls count as 0, so an object with both fields null hashes to 31 * (31 * 1 + 0) + 0 =
		// 961.
		result = prime * result
				+ ((mBTDeviceAddress == null) ? 0 : mBTDeviceAddress.hashCode());
		result = prime * result
				+ ((mBTDeviceName == null) ? 0 : mBTDeviceName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RemoteBluetoothDeviceInfo other = (RemoteBluetoothDeviceInfo) obj;
		// A null field equals only another null, so two devices with unknown names still match on
		// address alone.
		if (mBTDeviceAddress == null) {
			if (other.mBTDeviceAddress != null)
				return false;
		} else if (!mBTDeviceAddress.equals(other.mBTDeviceAddress))
			return false;
		if (mBTDeviceName == null) {
			if (other.mBTDeviceName != null)
				return false;
		} else if (!mBTDeviceName.equals(other.mBTDeviceName))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "RemoteBluetoothDeviceInfo [mBTDeviceName=" + mBTDeviceName
				+ ", mBTDeviceAddress=" + mBTDeviceAddress + "]";
	}

}
