/*
 * Keeps the app's shared session, account and vehicle state in one lazily created object that
 * other classes reach through getInstance. Every field has a plain getter and setter with no
 * checks, so whatever a caller stores is exactly what the next reader gets back. Several fields
 * start from fixed defaults, such as demo mode on and the mileage, charge and SOC numbers, until a
 * caller overwrites them. Nothing here is saved anywhere else, so the values last only as long as
 * the instance does.
 */
package com.rensalio.util;

import android.app.Application;

import com.rensalio.app.MainActivity;

public class Declare extends Application {
	/**
	 * Shared instance; it stays null until the first call to getInstance creates it.
	 */
	private static Declare instance = null;

	/**
	 * Login id, account name and password all start as empty strings rather than null, so readers
	 * can use them before any setter runs.
	 */
	private String strLoginId = "";
	private String strUser = "";
	private String strPassword = "";

	/**
	 * Vehicle id, licence, SIM and device PID are filled in by callers; the id starts at 0 and the
	 * strings start empty.
	 */
	private int nAutoId = 0;
	private String strLicense = "";
	private String strSim = "";
	private String strDevicePID = "";

	/**
	 * Starts true, so readers see demo mode until setbDemo(false) is called.
	 */
	private boolean bDemo = true;
	
	/**
	 * Climate, charge and order flags and their remote counterparts below all start false and
	 * change only through their setters.
	 */
	private boolean bClimateState = false;
	private boolean bChargeState = false;
	private boolean bOrderState = false;
	
	private boolean bChargeConnect = false;
	/**
	 * Default values 10, 90, 270, 780 and 80 stay in effect until the matching setters replace
	 * them; the code defines no units for them.
	 */
	private int nAcOnMileage = 10;
	private int nAcOffMileage = 90;	
	private int nFastCharge = 270;
	private int nSlowCharge = 780;
	private int nSOC = 80;
	
	private String strUploadTime = "";
	
	private boolean bAutoSummaryReaded = false;
	
	/**
	 * Range starts at 0 and keeps whatever double value setdRange is given.
	 */
	private double dRange = 0;

	private int nCurrentControl = 0;
	
	/**
	 * Reference to the main activity, null until setmActivity stores one.
	 */
	private MainActivity mActivity = null;
	private int nConnect = 0;
	private String strSerialNumber = "";

	private boolean bClimateRemote = false;
	private boolean bChargeRemote = false;
	private boolean bOrderRemote = false;
	
	/**
	 * Longitude and latitude start at 0 until the setters store a position.
	 */
	private float fLongitude = 0;
	private float fLatitude = 0;
	
	private boolean bFirstLogin = false;
	boolean b1 = false;
	
	/**
	 * Private, so code outside this class obtains the object only through getInstance.
	 */
	private Declare() {

	}

	/**
	 * The first call creates the instance, and every later call returns that same object.
	 */
	public static Declare getInstance() {
		if (instance == null) {
			instance = new Declare();
		}
		return instance;
	}

	/**
	 * Stores the account name in strUser, which getAccounts later returns.
	 */
	public void setAccounts(String accountsNO) {
		strUser = accountsNO;
	}

	public String getAccounts() {
		return strUser;
	}

	public void setAccountsPassWord(String passWord) {
		strPassword = passWord;
	}

	public String getAccountsPassWord() {
		return strPassword;
	}
	public int getnAutoId() {
		return nAutoId;
	}
	public void setnAutoId(int nAutoId) {
		this.nAutoId = nAutoId;
	}
	public String getStrLicense() {
		return strLicense;
	}
	
	public int getnCurrentControl() {
		return nCurrentControl;
	}

	public void setnCurrentControl(int nCurrentControl) {
		this.nCurrentControl = nCurrentControl;
	}

	public void setStrLicense(String strLicense) {
		this.strLicense = strLicense;
	}
	public String getStrSim() {
		return strSim;
	}
	public void setStrSim(String strSim) {
		this.strSim = strSim;
	}
	public boolean isbDemo() {
		return bDemo;
	}
	public void setbDemo(boolean bDemo) {
		this.bDemo = bDemo;
	}
	public boolean isbClimateState() {
		return bClimateState;
	}
	public void setbClimateState(boolean bClimateState) {
		this.bClimateState = bClimateState;
	}
	public boolean isbChargeState() {
		return bChargeState;
	}
	public void setbChargeState(boolean bChargeState) {
		this.bChargeState = bChargeState;
	}
	public boolean isbOrderState() {
		return bOrderState;
	}
	public void setbOrderState(boolean bOrderState) {
		this.bOrderState = bOrderState;
	}

	public int getnAcOnMileage() {
		return nAcOnMileage;
	}

	public void setnAcOnMileage(int nAcOnMileage) {
		this.nAcOnMileage = nAcOnMileage;
	}

	public int getnAcOffMileage() {
		return nAcOffMileage;
	}

	public void setnAcOffMileage(int nAcOffMileage) {
		this.nAcOffMileage = nAcOffMileage;
	}

	public int getnFastCharge() {
		return nFastCharge;
	}

	public void setnFastCharge(int nFastCharge) {
		this.nFastCharge = nFastCharge;
	}

	public int getnSlowCharge() {
		return nSlowCharge;
	}

	public void setnSlowCharge(int nSlowCharge) {
		this.nSlowCharge = nSlowCharge;
	}

	public boolean isbChargeConnect() {
		return bChargeConnect;
	}

	public void setbChargeConnect(boolean bChargeConnect) {
		this.bChargeConnect = bChargeConnect;
	}
	
	public String getStrUploadTime() {
		return strUploadTime;
	}

	public void setStrUploadTime(String strUploadTime) {
		this.strUploadTime = strUploadTime;
	}

	public int getnSOC() {
		return nSOC;
	}

	public void setnSOC(int nSOC) {
		this.nSOC = nSOC;
	}
	
	public boolean isbAutoSummaryReaded() {
		return bAutoSummaryReaded;
	}

	public void setbAutoSummaryReaded(boolean bAutoSummaryReaded) {
		this.bAutoSummaryReaded = bAutoSummaryReaded;
	}
	

	public double getdRange() {
		return dRange;
	}
	
	public void setdRange(double dRange) {
		this.dRange = dRange;
	}

	public MainActivity getmActivity() {
		return mActivity;
	}

	/**
	 * Stores the given activity unchanged; passing null clears the reference.
	 */
	public void setmActivity(MainActivity mActivity) {
		this.mActivity = mActivity;
	}

	public int getnConnect() {
		return nConnect;
	}

	public void setnConnect(int nConnect) {
		this.nConnect = nConnect;
	}

	public String getStrSerialNumber() {
		return strSerialNumber;
	}

	public void setStrSerialNumber(String strSerialNumber) {
		this.strSerialNumber = strSerialNumber;
	}

	public String getStrDevicePID() {
		return strDevicePID;
	}

	public void setStrDevicePID(String strDevicePID) {
		this.strDevicePID = strDevicePID;
	}

	public String getStrLoginId() {
		return strLoginId;
	}

	public void setStrLoginId(String strLoginId) {
		this.strLoginId = strLoginId;
	}

	public boolean isbClimateRemote() {
		return bClimateRemote;
	}

	public void setbClimateRemote(boolean bClimateRemote) {
		this.bClimateRemote = bClimateRemote;
	}

	public boolean isbChargeRemote() {
		return bChargeRemote;
	}

	public void setbChargeRemote(boolean bChargeRemote) {
		this.bChargeRemote = bChargeRemote;
	}

	public boolean isbOrderRemote() {
		return bOrderRemote;
	}

	public void setbOrderRemote(boolean bOrderRemote) {
		this.bOrderRemote = bOrderRemote;
	}

	public float getfLongitude() {
		return fLongitude;
	}

	public void setfLongitude(float fLongitude) {
		this.fLongitude = fLongitude;
	}

	public float getfLatitude() {
		return fLatitude;
	}

	public void setfLatitude(float fLatitude) {
		this.fLatitude = fLatitude;
	}

	public boolean isbFirstLogin() {
		return bFirstLogin;
	}

	/**
	 * Starts false and is changed only here.
	 */
	public void setbFirstLogin(boolean bFirstLogin) {
		this.bFirstLogin = bFirstLogin;
	}
}
