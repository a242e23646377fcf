package com.evdarel.mobile.sql.dbobj;

/**
 * 车辆最新信息的一行记录
 */
public class LatestVehicleDBInfo {
	public String mVehicleLicense;
	public String mTerminalPID;
	public String mLatestInfoTime;
	public int mCurrentTemperatureInCar = -100;
	public int mCurrentSocRatio = -1;
	public int mCurrentAirControllerStatus = -1;
	public int mCurrentChargeStatus = -1;
}
