/*
 * Parses a paged server reply of uploaded terminal records into JACTerminalUploadSummaryItem
 * objects, one for each element of resultList. HttpPagedResultBase.parseMessage(JSONObject) runs
 * first, and the inherited resultCode and resultDetailsCode then decide whether the array is read:
 * only a success code with an object-matched details code reads it. Each element is mapped key by
 * key onto a new item, which is appended to terminalUploadSummariesList in array order. The result
 * is built only from JSON text; the byte[] overload always throws.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpJACTerminalUploadSummariesResult extends HttpPagedResultBase {

    /**
     * A non-static inner class, so each item keeps a reference to its enclosing result and is
     * created only through an instance of it; the fields are plain holders filled by setters
     * during parsing.
     */
    public class JACTerminalUploadSummaryItem {
        private long infoId;
        private long autoId;
        /**
         * Kept as the raw string from the reply with no date parsing; it is the one field read
         * leniently, so it may be empty.
         */
        private String uploadTime;

        /**
         * Coded status and counter values are stored as int; org.json getInt truncates a
         * fractional number, so 12.9 would be stored as 12.
         */
        private int autoKeyStatus;
        private int chargingStep;
        private int connectType;
        private int totalMileage;
        private int vehicleSpeed;
        private int currentSOC;
        private int canMessageType;
        private int timeSourceType;
        private int tmSpeed;
        /**
         * Coordinates and GPS speed arrive as doubles and are narrowed to float when stored.
         */
        private float longitude;
        private float latitude;
        private float gpsSpeed;
        /**
         * The field keeps the is prefix, so the accessors are isGpsLocate and setGpsLocate, and
         * the JSON key is gpsLocate.
         */
        private boolean isGpsLocate;
        private int bmsCopyright;
        private boolean isAlarm;

        /**
         * Error codes use long, so values beyond the int range, such as 4294967295, are kept
         * intact.
         */
        private long autoErrorCode;

        private long bmsErrorCode1;
        private long bmsErrorCode2;
        /**
         * The field and its accessors are spelled bErrroCode1, while the JSON key read into it is
         * bErrorCode1.
         */
        private long bErrroCode1;
        private long bErrorCode2;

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

        /**
         * Accessor names follow the field spelling, with a lowercase b after get and set.
         */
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

        public boolean isAlarm() {
            return isAlarm;
        }

        public void setAlarm(boolean isAlarm) {
            this.isAlarm = isAlarm;
        }

        /**
         * Lists all 23 fields in declaration order.
         */
        @Override
        public String toString() {
            return "JACTerminalUploadSummaryItem [infoId=" + infoId
                    + ", autoId=" + autoId + ", uploadTime=" + uploadTime
                    + ", autoKeyStatus=" + autoKeyStatus + ", chargingStep="
                    + chargingStep + ", connectType=" + connectType
                    + ", totalMileage=" + totalMileage + ", vehicleSpeed="
                    + vehicleSpeed + ", currentSOC=" + currentSOC
                    + ", canMessageType=" + canMessageType
                    + ", timeSourceType=" + timeSourceType + ", tmSpeed="
                    + tmSpeed + ", longitude=" + longitude + ", latitude="
                    + latitude + ", gpsSpeed=" + gpsSpeed + ", isGpsLocate="
                    + isGpsLocate + ", bmsCopyright=" + bmsCopyright
                    + ", isAlarm=" + isAlarm + ", autoErrorCode="
                    + autoErrorCode + ", bmsErrorCode1=" + bmsErrorCode1
                    + ", bmsErrorCode2=" + bmsErrorCode2 + ", bErrroCode1="
                    + bErrroCode1 + ", bErrorCode2=" + bErrorCode2 + "]";
        }
    }

    /**
     * Starts empty and is only appended to; reparsing the same instance adds to it, and the getter
     * hands out this live list.
     */
    private List<JACTerminalUploadSummaryItem> terminalUploadSummariesList = new LinkedList<JACTerminalUploadSummaryItem>();

    @Override
    public void parseMessage(byte[] bytesData) throws AppException {
        // Always fails with an AppException wrapping UnsupportedOperationException.
        throw AppException
                .runtimeException(new UnsupportedOperationException(
                        "parseMessage(byte[] bytesData) is not support in HttpJACTerminalUploadSummariesResult"));
    }

    @Override
    protected void parseMessage(JSONObject jsonObject) throws AppException {
        super.parseMessage(jsonObject);

        // Any other result or details code leaves the list empty, which also happens for a matched
        // reply whose resultList has no elements.
        if (resultCode == RemoteConstsDefine.ACTION_EXECUTE_SUCCESS_CODE) {
            switch (resultDetailsCode) {
                case RemoteConstsDefine.ACTION_DETAILS_OBJECT_MATCHED_CODE:
                    try {
                        // getJSONArray throws when resultList is missing or not an array; the
                        // catch turns that into an AppException.
                        JSONArray searchItems = jsonObject
                                .getJSONArray("resultList");

                        int objectCount = searchItems.length();
                        for (int idx = 0; idx < objectCount; ++idx) {
                            JSONObject currentSummaryItem = searchItems
                                    .getJSONObject(idx);

                            JACTerminalUploadSummaryItem tStoredItem = new JACTerminalUploadSummaryItem();
                            // From here on, every key except uploadTime uses a strict getter: a
                            // missing or mistyped key in any element aborts the whole parse, and
                            // items appended from earlier elements stay in the list.
                            tStoredItem.setInfoId(currentSummaryItem
                                    .getLong("infoId"));
                            tStoredItem.setAutoId(currentSummaryItem
                                    .getLong("autoId"));
                            // optString yields an empty string when uploadTime is absent instead
                            // of throwing.
                            tStoredItem.setUploadTime(currentSummaryItem
                                    .optString("uploadTime"));

                            // Keys are read in a different order from the field declarations; the
                            // order only affects which missing key is reported first.
                            tStoredItem.setConnectType(currentSummaryItem
                                    .getInt("connectType"));
                            tStoredItem.setAutoKeyStatus(currentSummaryItem
                                    .getInt("autoKeyStatus"));
                            tStoredItem.setChargingStep(currentSummaryItem
                                    .getInt("chargingStep"));
                            tStoredItem.setTotalMileage(currentSummaryItem
                                    .getInt("totalMileage"));
                            tStoredItem.setVehicleSpeed(currentSummaryItem
                                    .getInt("vehicleSpeed"));

                            tStoredItem.setCurrentSOC(currentSummaryItem
                                    .getInt("currentSOC"));

                            tStoredItem.setCanMessageType(currentSummaryItem
                                    .getInt("canMessageType"));
                            tStoredItem.setTimeSourceType(currentSummaryItem
                                    .getInt("timeSourceType"));
                            tStoredItem.setTmSpeed(currentSummaryItem
                                    .getInt("tmSpeed"));
                            // Narrowing to float keeps about seven significant digits, so a
                            // longitude of 117.2272345 is stored within roughly 0.000004 of that
                            // value.
                            tStoredItem.setLongitude((float) currentSummaryItem
                                    .getDouble("longitude"));
                            tStoredItem.setLatitude((float) currentSummaryItem
                                    .getDouble("latitude"));
                            // gpsSpeed goes through the same double-to-float narrowing as the
                            // coordinates.
                            tStoredItem.setGpsSpeed((float) currentSummaryItem
                                    .getDouble("gpsSpeed"));
                            // getBoolean accepts a JSON boolean or the strings true and false; any
                            // other value throws.
                            tStoredItem.setGpsLocate(currentSummaryItem
                                    .getBoolean("gpsLocate"));

                            tStoredItem.setBmsCopyright(currentSummaryItem
                                    .getInt("bmsCopyright"));
                            // The JSON key alarm fills the field isAlarm, which is read through
                            // isAlarm() and set through setAlarm.
                            tStoredItem.setAlarm(currentSummaryItem
                                    .getBoolean("alarm"));

                            // The five error codes are read as long, matching their field type.
                            tStoredItem.setAutoErrorCode(currentSummaryItem
                                    .getLong("autoErrorCode"));
                            tStoredItem.setBmsErrorCode1(currentSummaryItem
                                    .getLong("bmsErrorCode1"));
                            tStoredItem.setBmsErrorCode2(currentSummaryItem
                                    .getLong("bmsErrorCode2"));

                            // The JSON key here is bErrorCode1, stored through the setter spelled
                            // setbErrroCode1.
                            tStoredItem.setbErrroCode1(currentSummaryItem
                                    .getLong("bErrorCode1"));
                            tStoredItem.setbErrorCode2(currentSummaryItem
                                    .getLong("bErrorCode2"));
                            // Each item is appended only after all its keys are read, so a failing
                            // element adds nothing of its own.
                            terminalUploadSummariesList.add(tStoredItem);
                        }
                    } catch (JSONException je) {
                        // Rethrown as an AppException wrapping the JSONException.
                        throw AppException.jsonException(je);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean isBytesMessage() {
        return false;
    }

    @Override
    public boolean isStringMessage() {
        return true;
    }

    @Override
    public int getMessageType() {
        // Tags this result with the upload-summaries constant, which sets it apart from the other
        // result kinds.
        return RemoteConstsDefine.APP_JAC_NE_UPLOAD_SUMMARIES_INFO_RESULT_OBJECT_TYPE;
    }

    public List<JACTerminalUploadSummaryItem> getTerminalUploadSummariesList() {
        // Returns the live list, not a copy; changes made by callers show in later toString
        // output.
        return terminalUploadSummariesList;
    }

    @Override
    public String toString() {
        // Prints every item through its own toString, so the output grows with the length of the
        // list.
        return "HttpJACTerminalUploadSummariesResult [terminalUploadSummariesList="
                + terminalUploadSummariesList + "]";
    }
}
