/*
 * HTTP parameters for a download request. The superclass builds its multipart entity and
 * name=value string from the same pairs, and this class also copies them into a name-to-value map
 * that is used only for its description. Both message forms are refused, so only the inherited
 * entity from getParams carries the data.
 */
package com.evdarel.mobile.service.module.objects.http;

import com.evdarel.mobile.remote.results.RemoteConstsDefine;
import com.evdarel.mobile.service.module.AppException;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.http.NameValuePair;

public class AppHttpDownloadParams extends AppHttpParams {
    private Map<String, String> mValues;

    public AppHttpDownloadParams(List<NameValuePair> values)
            throws AppException {
        super(values);
        // The superclass has already looped over the list at this point, so an empty list builds
        // an empty entity first and is then rejected here with an argument exception.
        if( values == null || values.isEmpty() ) {
            throw AppException.argumentException("the argument values is null");
        }
        // Duplicate names keep only the last value in this map, while the superclass entity and
        // string keep every pair.
        mValues = new HashMap<String, String>();
        ListIterator<NameValuePair> iterator = values.listIterator();
        while( iterator.hasNext() ) {
        	NameValuePair nvp = iterator.next();
        	mValues.put(nvp.getName(), nvp.getValue());
        }
    }

    @Override
    public byte[] bytesMessage() throws AppException {
        // Both message forms throw, with the UnsupportedOperationException wrapped by
        // AppException.runtimeException.
        throw AppException.runtimeException(new UnsupportedOperationException(
                "bytesMessage() is not support in AppHttpDownloadParams"));
    }

    @Override
    public String stringMessage() throws AppException {
        throw AppException.runtimeException(new UnsupportedOperationException(
                "bytesMessage() is not support in AppHttpDownloadParams"));
    }

    @Override
    public int getMessageType() {
        return RemoteConstsDefine.APP_HTTP_DOWNLOAD_PARAM_MESSAGE_OBJECT_TYPE;
    }

    @Override
    public String getMessageDescription() {
        // Appends the map's toString with no space, so a single pair id=7 gives "download
        // params{id=7}"; with several pairs the HashMap order is not fixed.
        return "download params" + mValues;
    }
}
