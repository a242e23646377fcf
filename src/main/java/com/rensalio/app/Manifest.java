/*
 * Exposes one permission-name string constant through the nested permission class.
 */
package com.rensalio.app;

public final class Manifest
{
    public static final class permission 
    {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
    
}
