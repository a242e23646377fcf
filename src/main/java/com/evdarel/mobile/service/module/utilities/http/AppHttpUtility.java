/*
 * Builds a User-Agent string from fixed labels, the Android SDK level and device model read from
 * Build, and the app version code taken from the given context.
 */
package com.evdarel.mobile.service.module.utilities.http;

import android.os.Build;

import com.evdarel.mobile.bjea.IBJEAMonitorAppContext;

final public class AppHttpUtility {

    /**
     * Builds a '/'-separated agent string that ends with '/':
     * evdarel.com/phone/android/<SDK_INT>/BJEAMonitorApp/<versionCode>/apk/<MODEL>/1/.
     */
    public static String getUserAgent(IBJEAMonitorAppContext monitorAppContext) {
        StringBuffer sb = new StringBuffer();
        sb.append("evdarel.com").append('/');
        sb.append("phone").append('/');
        sb.append("android").append('/');
        sb.append(Build.VERSION.SDK_INT).append('/');
        sb.append("BJEAMonitorApp").append('/');
        // monitorAppContext must be non-null, because its version code is read here with no check.
        sb.append(monitorAppContext.getPackageVersionCode()).append('/');
        sb.append("apk").append('/');
        // Build.MODEL is appended unescaped, so any spaces or '/' in a model name appear in the
        // result as they are.
        sb.append(Build.MODEL).append('/');
        sb.append("1").append('/');
        return sb.toString();
    }
}
