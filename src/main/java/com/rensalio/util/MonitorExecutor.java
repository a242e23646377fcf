/*
 * Holds one shared BJEAMonitorExecutor that callers register with setMonitor and fetch with
 * getMonitor, which returns null until a monitor is set.
 */
package com.rensalio.util;

import com.evdarel.mobile.bjea.BJEAMonitorExecutor;

public class MonitorExecutor {
	private static MonitorExecutor instance = null;

	private BJEAMonitorExecutor httpExecutor = null;

	private MonitorExecutor() {

	}

	public static MonitorExecutor getInstance() {
		if (instance == null) {
			instance = new MonitorExecutor();
		}
		return instance;
	}

	public void setMonitor(BJEAMonitorExecutor monitor) {
		httpExecutor = monitor;
	}

	public BJEAMonitorExecutor getMonitor() {
		return httpExecutor;
	}

}
