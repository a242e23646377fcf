/*
 * Contract for reading the app version string and the request cookie.
 */
package com.evdarel.mobile.bjea;

public interface IBJEAMonitorAppContext {
	public String getPackageVersionCode() throws BJEAMonitorAppException;

	public String getCookie();
}
