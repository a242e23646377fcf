/*
 * Adds paging metadata to JSON results: after the base reads the codes, a success-and-matched
 * reply must carry pageNo, itemCount and pageSize, which subclasses then read through the getters.
 * Until such a reply is parsed, all three stay at -1.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpPagedResultBase extends HttpResultBase {

    /**
     * -1 marks "not yet known"; a reply with any other code pair leaves all three at -1.
     */
    private int pageNo = -1;
    private int totalItemCount = -1;
    private int pageSize = -1;

    protected HttpPagedResultBase() {
    }

    @Override
    protected void parseMessage(JSONObject jsonObject) throws AppException {
        super.parseMessage(jsonObject);
        // Paging keys are required only for success plus matched; in that case a missing key
        // throws an AppException, and fields set before it keep their new values.
        if (resultCode == RemoteConstsDefine.ACTION_EXECUTE_SUCCESS_CODE
            && resultDetailsCode == RemoteConstsDefine.ACTION_DETAILS_OBJECT_MATCHED_CODE) {
            try {
                this.setPageNo(jsonObject.getInt("pageNo"));
                // The server key is "itemCount", stored as totalItemCount.
                this.setTotalItemCount(jsonObject.getInt("itemCount"));
                this.setPageSize(jsonObject.getInt("pageSize"));
            } catch (JSONException e) {
                throw AppException.jsonException(e);
            }
        }
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * The setters are private, so only parseMessage can change the paging values.
     */
    private void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    private void setTotalItemCount(int totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    private void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
