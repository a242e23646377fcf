/*
 * Application-wide context that holds the login name in memory and derives two strings from it and
 * the package: the installed versionName and a cookie. The login name starts as null, so getCookie
 * gives an empty string until setLoginName sets a non-empty value.
 */
package com.evdarel.mobile.bjea;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * <p> 项目的App级上下文Class <br>
 * 
 */
public class BJEAMonitorAppContext extends Application implements
		IBJEAMonitorAppContext {
	// 登录用户名
	protected String mLoginName = null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evdarel.mobile.bjea.IBJEAMonitorAppContext#getPackageVersionCode
	 * ()
	 */
	@Override
	public String getPackageVersionCode() throws BJEAMonitorAppException {
		PackageManager pm = this.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// A missing own package is rethrown as the unchecked type 2 wrapper, whose description
			// is the cause's class and message.
			throw BJEAMonitorAppException.androidException(e);
		}

		return pi.versionName;
	}

	/**
	 * 返回Cookie字符串
	 * 
	 * @return Cookie字符串，未登录时为空字符串
	 * @throws BJEAMonitorAppException
	 * 
	 */
	@Override
	public String getCookie() throws BJEAMonitorAppException {
		StringBuffer sb = new StringBuffer();
		/**
		 * 封装Cookie字符串
		 */
		if (mLoginName != null && !mLoginName.equals("")) {
			// For a login name abc the result is username=abc.
			sb.append("username=").append(mLoginName);
		}

		return sb.toString();
	}

	// 登录用户名
	public String getLoginName() {
		return mLoginName;
	}

	public void setLoginName(String pLoginName) {
		this.mLoginName = pLoginName;
	}
}
