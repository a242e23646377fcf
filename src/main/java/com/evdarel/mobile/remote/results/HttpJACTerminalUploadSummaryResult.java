/*
 * Holds one status snapshot of a vehicle terminal, filled from a JSON reply. The inherited string
 * parser unwraps the payload and calls parseMessage(JSONObject). That method first lets the base
 * class read resultCode and resultDetailsCode, then copies one JSON key into each field, but only
 * when the pair is success plus object matched. For any other pair the fields keep their earlier
 * values, which on a new instance are 0, 0.0, false and null. Only the string path is supported,
 * and the byte path always throws.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpJACTerminalUploadSummaryResult extends HttpResultBase {

    /**
     * Both identifiers are read with getLong, so values beyond the int range survive, but a
     * missing key aborts the whole parse.
     */
    private long infoId;
    private long autoId;
    /**
     * Kept exactly as the server sent it; no date parsing happens here, so any format check is
     * left to the caller.
     */
    private String uploadTime;
    private int connectType;
    private int autoKeyStatus;
    private int chargingStep;
    private int totalMileage;
    private int vehicleSpeed;
    private int currentSOC;
    private int canMessageType;
    private int timeSourceType;
    private int tmSpeed;
    /**
     * Coordinates and GPS speed arrive as JSON doubles and are narrowed to float, which keeps
     * roughly seven significant digits: 117.123456789 is stored as about 117.12346.
     */
    private float longitude;
    private float latitude;
    private float gpsSpeed;
    /**
     * Filled from the JSON key "gpsLocate", not "isGpsLocate".
     */
    private boolean isGpsLocate;
    /**
     * Filled from the JSON key "alarm".
     */
    private boolean isAlarm;
    private int bmsCopyright;
    /**
     * The five error-code fields are longs read with getLong, so codes above the int range are
     * kept whole.
     */
    private long autoErrorCode;
    private long bmsErrorCode1;
    private long bmsErrorCode2;
    /**
     * Filled from the JSON key "bErrorCode1" despite the field's spelling; the accessors keep the
     * field's spelling.
     */
    private long bErrroCode1;
    private long bErrorCode2;
    private int airControllerStatus;
    private int reminderMileage;
    private int slowChargingTimeLeft;
    private int fastChargingTimeLeft;
    private int acONMileLeft;
    private int acOFFMileLeft;
    private int chargePluginStatus;
    /**
     * Filled from the JSON key "hotMrgModeState" rather than a key of the same name.
     */
    private int batteryWorkStatus;

    public long getInfoId() {
        return infoId;
    }

    public void setInfoId(long infoId) {
        this.infoId = infoId;
    }

    public long getAutoId() {
        return autoId;
    }

    public void setAutoId(long autoId) {
        this.autoId = autoId;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public int getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(int totalMileage) {
        this.totalMileage = totalMileage;
    }

    public int getVehicleSpeed() {
        return vehicleSpeed;
    }

    public void setVehicleSpeed(int vehicleSpeed) {
        this.vehicleSpeed = vehicleSpeed;
    }

    public int getCurrentSOC() {
        return currentSOC;
    }

    public void setCurrentSOC(int currentSOC) {
        this.currentSOC = currentSOC;
    }

    public int getCanMessageType() {
        return canMessageType;
    }

    public void setCanMessageType(int canMessageType) {
        this.canMessageType = canMessageType;
    }

    public int getTimeSourceType() {
        return timeSourceType;
    }

    public void setTimeSourceType(int timeSourceType) {
        this.timeSourceType = timeSourceType;
    }

    public int getTmSpeed() {
        return tmSpeed;
    }

    public void setTmSpeed(int tmSpeed) {
        this.tmSpeed = tmSpeed;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getGpsSpeed() {
        return gpsSpeed;
    }

    public void setGpsSpeed(float gpsSpeed) {
        this.gpsSpeed = gpsSpeed;
    }

    public boolean isGpsLocate() {
        return isGpsLocate;
    }

    /**
     * The bean-style name drops the "is" prefix, so property-based tools see a boolean property
     * "gpsLocate".
     */
    public void setGpsLocate(boolean isGpsLocate) {
        this.isGpsLocate = isGpsLocate;
    }

    public int getBmsCopyright() {
        return bmsCopyright;
    }

    public void setBmsCopyright(int bmsCopyright) {
        this.bmsCopyright = bmsCopyright;
    }

    public long getAutoErrorCode() {
        return autoErrorCode;
    }

    public void setAutoErrorCode(long autoErrorCode) {
        this.autoErrorCode = autoErrorCode;
    }

    public long getBmsErrorCode1() {
        return bmsErrorCode1;
    }

    public void setBmsErrorCode1(long bmsErrorCode1) {
        this.bmsErrorCode1 = bmsErrorCode1;
    }

    public long getBmsErrorCode2() {
        return bmsErrorCode2;
    }

    public void setBmsErrorCode2(long bmsErrorCode2) {
        this.bmsErrorCode2 = bmsErrorCode2;
    }

    public long getbErrroCode1() {
        return bErrroCode1;
    }

    public void setbErrroCode1(long bErrroCode1) {
        this.bErrroCode1 = bErrroCode1;
    }

    public long getbErrorCode2() {
        return bErrorCode2;
    }

    public void setbErrorCode2(long bErrorCode2) {
        this.bErrorCode2 = bErrorCode2;
    }

    public int getAutoKeyStatus() {
        return autoKeyStatus;
    }

    public void setAutoKeyStatus(int autoKeyStatus) {
        this.autoKeyStatus = autoKeyStatus;
    }

    public int getChargingStep() {
        return chargingStep;
    }

    public void setChargingStep(int chargingStep) {
        this.chargingStep = chargingStep;
    }

    public int getConnectType() {
        return connectType;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public boolean isAlarm() {
        return isAlarm;
    }

    public void setAlarm(boolean isAlarm) {
        this.isAlarm = isAlarm;
    }

    public int getAirControllerStatus() {
        return airControllerStatus;
    }

    public void setAirControllerStatus(int airControllerStatus) {
        this.airControllerStatus = airControllerStatus;
    }

    public int getReminderMileage() {
        return reminderMileage;
    }

    public void setReminderMileage(int reminderMileage) {
        this.reminderMileage = reminderMileage;
    }

    public int getSlowChargingTimeLeft() {
        return slowChargingTimeLeft;
    }

    public void setSlowChargingTimeLeft(int slowChargingTimeLeft) {
        this.slowChargingTimeLeft = slowChargingTimeLeft;
    }

    public int getFastChargingTimeLeft() {
        return fastChargingTimeLeft;
    }

    public void setFastChargingTimeLeft(int fastChargingTimeLeft) {
        this.fastChargingTimeLeft = fastChargingTimeLeft;
    }

    public int getAcONMileLeft() {
        return acONMileLeft;
    }

    public void setAcONMileLeft(int acONMileLeft) {
        this.acONMileLeft = acONMileLeft;
    }

    public int getAcOFFMileLeft() {
        return acOFFMileLeft;
    }

    public void setAcOFFMileLeft(int acOFFMileLeft) {
        this.acOFFMileLeft = acOFFMileLeft;
    }

    public int getChargePluginStatus() {
        return chargePluginStatus;
    }

    public void setChargePluginStatus(
            int chargePluginStatus) {
        this.chargePluginStatus = chargePluginStatus;
    }

    @Override
    public void parseMessage(
            byte[] bytesData) throws AppException {
        // isBytesMessage returns false, so callers are expected to use the string path; reaching
        // this always raises an AppException wrapping UnsupportedOperationException.
        throw AppException.runtimeException(
                new UnsupportedOperationException(
                        "parseMessage(byte[] bytesData) is not support in HttpJACTerminalUploadSummaryResult"));

    }

    @Override
    protected void parseMessage(JSONObject jsonObject) throws AppException {
        // Must run first: it sets resultCode and resultDetailsCode, which the test below reads. It
        // also throws if either code is missing, before any field is touched.
        super.parseMessage(jsonObject);
        // Fields are only read when the server reports success with a matched object. Any other
        // combination, such as an error code or "no object found", returns without changing a
        // field and without throwing.
        if (resultCode == RemoteConstsDefine.ACTION_EXECUTE_SUCCESS_CODE
            && resultDetailsCode == RemoteConstsDefine.ACTION_DETAILS_OBJECT_MATCHED_CODE) {
            try {
                // Fields are assigned one by one, so if a key partway down is missing, the fields
                // above it already hold the new values and the rest keep their old ones when the
                // exception propagates.
                infoId = jsonObject.getLong("infoId");
                autoId = jsonObject.getLong("autoId");
                // The only optional key: optString yields an empty string when "uploadTime" is
                // absent, while every other key below is required.
                uploadTime = jsonObject.optString("uploadTime");
                connectType = jsonObject.getInt("connectType");
                autoKeyStatus = jsonObject.getInt("autoKeyStatus");
                chargingStep = jsonObject.getInt("chargingStep");
                // getInt also accepts numeric strings and truncates fractions, so a mileage sent
                // as 12.7 is stored as 12.
                totalMileage = jsonObject.getInt("totalMileage");
                vehicleSpeed = jsonObject.getInt("vehicleSpeed");
                currentSOC = jsonObject.getInt("currentSOC");
                canMessageType = jsonObject.getInt("canMessageType");
                timeSourceType = jsonObject.getInt("timeSourceType");
                tmSpeed = jsonObject.getInt("tmSpeed");
                // getDouble accepts integers too, so a longitude sent as 117 becomes 117.0f.
                longitude = (float) jsonObject.getDouble("longitude");
                latitude = (float) jsonObject.getDouble("latitude");
                gpsSpeed = (float) jsonObject.getDouble("gpsSpeed");
                // getBoolean accepts a JSON boolean or the strings "true"/"false" in any case; any
                // other value throws.
                isGpsLocate = jsonObject.getBoolean("gpsLocate");
                isAlarm = jsonObject.getBoolean("alarm");
                bmsCopyright = jsonObject.getInt("bmsCopyright");
                autoErrorCode = jsonObject.getLong("autoErrorCode");
                bmsErrorCode1 = jsonObject.getLong("bmsErrorCode1");
                bmsErrorCode2 = jsonObject.getLong("bmsErrorCode2");
                bErrroCode1 = jsonObject.getLong("bErrorCode1");
                bErrorCode2 = jsonObject.getLong("bErrorCode2");
                // The remaining fields go through their setters instead of direct assignment; the
                // effect is the same because the setters only store the value.
                this.setAirControllerStatus(jsonObject.getInt("airControllerStatus"));
                this.setReminderMileage(jsonObject.getInt("reminderMileage"));
                this.setSlowChargingTimeLeft(jsonObject.getInt("slowChargingTimeLeft"));
                this.setFastChargingTimeLeft(jsonObject.getInt("fastChargingTimeLeft"));
                this.setAcONMileLeft(jsonObject.getInt("acONMileLeft"));
                this.setAcOFFMileLeft(jsonObject.getInt("acOFFMileLeft"));
                this.setChargePluginStatus(jsonObject.getInt("chargePluginStatus"));
                // The server key "hotMrgModeState" is stored as batteryWorkStatus.
                this.setBatteryWorkStatus(jsonObject.getInt("hotMrgModeState"));
            } catch (JSONException e) {
                // Converts the library's checked JSONException into the application's AppException
                // so callers handle one exception type.
                throw AppException.jsonException(e);
            }
        }
    }

    @Override
    public boolean isBytesMessage() {
        // Together with isStringMessage returning true, this tells the dispatcher to deliver the
        // reply as text, which is the only path parseMessage supports here.
        return false;
    }

    @Override
    public boolean isStringMessage() {
        return true;
    }

    @Override
    public int getMessageType() {
        // Identifies this object as the upload-summary result so receivers can route it without
        // instanceof checks.
        return RemoteConstsDefine.APP_JAC_NE_UPLOAD_SUMMARY_INFO_RESULT_OBJECT_TYPE;
    }

    @Override
    public String toString() {
        // Builds a single-line dump for logs; field order follows neither declaration nor parse
        // order, so search by name when reading it.
        return "HttpJACTerminalUploadSummaryResult [infoId=" + infoId
                + ", autoId=" + autoId + ", uploadTime=" + uploadTime
                + ", autoKeyStatus=" + autoKeyStatus + ", chargingStep="
                + chargingStep + ", connectType=" + connectType
                + ", totalMileage=" + totalMileage + ", vehicleSpeed="
                + vehicleSpeed + ", currentSOC=" + currentSOC
                + ", canMessageType=" + canMessageType + ", timeSourceType="
                + timeSourceType + ", tmSpeed=" + tmSpeed + ", longitude="
                + longitude + ", latitude=" + latitude + ", gpsSpeed="
                + gpsSpeed + ", isGpsLocate=" + isGpsLocate + ", isAlarm="
                + isAlarm + ", bmsCopyright=" + bmsCopyright
                + ", autoErrorCode=" + autoErrorCode + ", bmsErrorCode1="
                + bmsErrorCode1 + ", bmsErrorCode2=" + bmsErrorCode2
                + ", bErrroCode1=" + bErrroCode1 + ", bErrorCode2="
                + bErrorCode2 + ", airControllerStatus="
                + airControllerStatus + ", reminderMileage="
                + reminderMileage + ", slowChargingTimeLeft="
                + slowChargingTimeLeft + ", fastChargingTimeLeft="
                + fastChargingTimeLeft + ", acONMileLeft=" + acONMileLeft
                + ", acOFFMileLeft=" + acOFFMileLeft + "]";
    }

    public int getBatteryWorkStatus() {
        return batteryWorkStatus;
    }

    public void setBatteryWorkStatus(int batteryWorkStatus) {
        this.batteryWorkStatus = batteryWorkStatus;
    }

}
