/*
 * Tracks progress of a multi-stage download, using byte counts and a local file path set from
 * outside through the setters. getProgress turns the counts into a whole percentage, and isDone
 * decides when the sequence is over. It opts out of both parse paths: bytes throw, and because
 * isStringMessage is false the inherited string parser does nothing.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;

public class HttpRecieveDownloadResultInfo extends
                                           HttpMultipleStageMessageBaseInfo {

    private long mTotalBytesCount;
    private long mAlreadyDownloadBytesCount;
    private String mLocalFileAbsPath;

    public HttpRecieveDownloadResultInfo() {
        // -1 marks an unknown count; getProgress treats a non-positive total as 0 percent.
        this.mTotalBytesCount = -1;
        this.mAlreadyDownloadBytesCount = -1;
        // Starts empty rather than null, so callers can use the path before it is set.
        this.mLocalFileAbsPath = "";
    }

    public long getTotalBytesCount() {
        return mTotalBytesCount;
    }

    public void setTotalBytesCount(long totalBytesCount) {
        this.mTotalBytesCount = totalBytesCount;
    }

    public long getAlreadyDownloadBytesCount() {
        return mAlreadyDownloadBytesCount;
    }

    public void setAlreadyDownloadBytesCount(
            long alreadyDownloadBytesCount) {
        this.mAlreadyDownloadBytesCount = alreadyDownloadBytesCount;
    }

    public String getLocalFileAbsPath() {
        return mLocalFileAbsPath;
    }

    public void setLocalFileAbsPath(String localFileAbsPath) {
        this.mLocalFileAbsPath = localFileAbsPath;
    }

    @Override
    public String toString() {

        return "HttpRecieveDownloadResultInfo [mTotalBytesCount="
               + mTotalBytesCount + ", mAlreadyDownloadBytesCount="
               + mAlreadyDownloadBytesCount + ", mLocalFileAbsPath="
               + mLocalFileAbsPath + "]";
    }

    public int getProgress() {
        // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 51200 /
        // 2048 = 25. An unknown (-1) or zero total gives 0.
        long p = mTotalBytesCount > 0 ? (mAlreadyDownloadBytesCount * 100 / mTotalBytesCount) : 0;

        return (int) p;
    }

    @Override
    public boolean isDone() {

        // Because && binds tighter than ||, this is done when the counts are equal, or the result
        // code is an error, or success pairs with a forced-termination detail. With both counts at
        // -1, a new instance satisfies the first test.
        return (mTotalBytesCount == mAlreadyDownloadBytesCount)
               || (resultCode == RemoteConstsDefine.ACTION_EXECUTE_ERROR_CODE)
               || (resultCode == RemoteConstsDefine.ACTION_EXECUTE_SUCCESS_CODE)
               && resultDetailsCode == RemoteConstsDefine.ACTION_DETAILS_FORCE_TERMINATED_CODE_CODE;

    }

    @Override
    public String getMessageDescription() {

        // Replaces the code-based description of the base with a fixed label.
        return "recieved download info";
    }

    @Override
    public int getMessageType() {

        return RemoteConstsDefine.APP_HTTP_MULTIPLE_STAGE_DOWNLOAD_RESULT_OBJECT_TYPE;
    }

    @Override
    public void parseMessage(
            byte[] bytesData) throws AppException {

        // The byte path is unsupported and always throws an AppException.
        throw AppException.runtimeException(
                new UnsupportedOperationException(
                        "parseMessage(byte[] bytesData) is not support in HttpRecieveDownloadResultInfo"));
    }

    @Override
    public boolean isBytesMessage() {

        return false;
    }

    @Override
    public boolean isStringMessage() {

        // With both flags false, the inherited parseMessage(String) skips parsing completely, so
        // the result codes change only through setResultCode and setResultDetailsCode.
        return false;
    }
}
