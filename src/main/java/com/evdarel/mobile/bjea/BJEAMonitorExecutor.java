/*
 * Turns monitoring actions in the app into one of two things: HTTP requests to the server, or SMS
 * texts sent straight to a vehicle terminal. Each query method checks its arguments and packs them
 * into form name-value pairs under the server's keys. It then hands the path, the pairs and a
 * BJEAMonitorHttpListener wrapping the caller's handler to sendRequest, or to
 * sendMutilpleStageRequest for downloads. Those build a fresh executor from the stored host and
 * port, queue it on the shared thread pool, and the result reaches the handler only through that
 * listener. Every public make method calls makeTermianlReportSMS, which can mask the text with
 * getMaskSMS and convertMask, splits it and sends it through SmsManager. The sent and delivery
 * broadcasts it attaches are numbered by a static counter shared by all instances, and argument
 * failures surface as the unchecked BJEAMonitorAppException.
 */
package com.evdarel.mobile.bjea;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.evdarel.mobile.bjea.handlers.BJEATemplateRequestBaseHandler;
import com.evdarel.mobile.remote.results.HttpAutoSummariesResult;
import com.evdarel.mobile.remote.results.HttpAutoSummaryResult;
import com.evdarel.mobile.remote.results.HttpJACTerminalUploadSummariesResult;
import com.evdarel.mobile.remote.results.HttpJACTerminalUploadSummaryResult;
import com.evdarel.mobile.remote.results.HttpLoginResult;
import com.evdarel.mobile.remote.results.HttpMakeMaskedSmsResult;
import com.evdarel.mobile.remote.results.HttpRecieveDownloadResultInfo;
import com.evdarel.mobile.remote.results.HttpRemoteControlResponsesResult;
import com.evdarel.mobile.remote.results.HttpSendTerminalCommandResult;
import com.evdarel.mobile.remote.results.HttpSimpleResult;
import com.evdarel.mobile.remote.results.HttpUpgradeInfoResult;
import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.module.AppThreadPoolExecutor;
import com.evdarel.mobile.service.module.comm.http.AppHttpDownloadRequestProcedure;
import com.evdarel.mobile.service.module.comm.http.AppHttpExecutorProcedure;
import com.evdarel.mobile.service.module.comm.http.AppHttpHostContext;
import com.evdarel.mobile.service.module.comm.http.AppHttpMultipleStageExecutorProcedure;
import com.evdarel.mobile.service.module.comm.http.AppHttpPostRequestProcedure;
import com.evdarel.mobile.service.module.comm.http.AppHttpRequestProcedure;
import com.evdarel.mobile.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import junit.framework.Assert;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * BJEA执行模块
 */
public final class BJEAMonitorExecutor {
    // Http执行模块处理
    private AppHttpExecutorProcedure mHttpProcedure;
    // Http下载模块处理
    private AppHttpMultipleStageExecutorProcedure mHttpDownloadProcedure;
    // 应用模块处理
    private BJEAMonitorAppContext mAppContext;
    // 主机名与端口号，每个请求以此新建自己的处理模块
    private String mHostName;
    /**
     * With mHostName, this port fixes where every request goes for the life of the executor. The
     * first constructor takes both values from the caller and rejects a non-positive port; the
     * second sets them itself. sendRequest and sendMutilpleStageRequest build a new host context
     * from this pair on every call, so redirecting traffic means changing these two fields, not
     * the executors built at construction.
     */
    private int mHostPort;
    // 群发短信模块处理器ID
    private static int groupSMSId = 0;

    /**
     * 监控模块构造函数
     *
     * @param appContext 应用模块处理句柄
     * @param hostName   主机名
     * @param hostPort   端口号
     */
    public BJEAMonitorExecutor(BJEAMonitorAppContext appContext, String hostName, int hostPort)
            throws BJEAMonitorAppException {
        // The argument checks below raise AppException argument errors inside this try, so the
        // catch at the end rewraps them. The caller therefore receives
        // BJEAMonitorAppException.moduleException rather than a plain argument exception, and the
        // same wrapping covers failures from the procedure constructors.
        try {
            // 参数安全性检测
            if (appContext == null) {
                throw AppException.argumentException("appContext is null");
            }

            // An empty host name is rejected the same way as null. No further format check is
            // made, so any non-empty string passes and goes into the host context as given.
            if (hostName == null || hostName.length() == 0) {
                throw AppException.argumentException("hostName is null or empty");
            }

            // Zero and negative ports are both rejected. Any positive int passes, since no upper
            // bound is checked here.
            if (hostPort <= 0) {
                throw AppException.argumentException("hostPort is less than zero");
            }

            // These three fields are all that later sends read. The executors built below are only
            // the initial ones, and the first request of each kind replaces them.
            mAppContext = appContext;
            mHostName = hostName;
            mHostPort = hostPort;
            // 主机上下文
            AppHttpHostContext httpHostContext = new AppHttpHostContext(hostName, hostPort);

            // 以POST方式提交
            AppHttpRequestProcedure requestProcedure = new AppHttpPostRequestProcedure(appContext, httpHostContext);
            // This POST executor stays in mHttpProcedure only until the first sendRequest call
            // replaces it. Until then it is the executor that addRequestListener attaches
            // listeners to.
            mHttpProcedure = new AppHttpExecutorProcedure(requestProcedure);
            // Http download procedure
            AppHttpRequestProcedure httpDownloadProcedure = new AppHttpDownloadRequestProcedure(appContext,
                    httpHostContext);
            // Both initial executors share the one host context built above, so downloads and POST
            // requests target the same host and port.
            mHttpDownloadProcedure = new AppHttpMultipleStageExecutorProcedure(httpDownloadProcedure);

        } catch (AppException e) {
            // Only AppException is caught, so any other runtime error raised while building the
            // executors propagates to the caller unwrapped.
            throw BJEAMonitorAppException.moduleException(e);
        }
    }

    /**
     * 构造函数
     *
     * @param appContext
     * @throws BJEAMonitorAppException
     */
    public BJEAMonitorExecutor(BJEAMonitorAppContext appContext) throws BJEAMonitorAppException {
        // Does the same setup as the first constructor, but takes the host from the bjea.host
        // system property, falling back to a built-in address, and uses a fixed port. So the app
        // context is the only argument to validate.
        try {
            if (appContext == null) {
                // A null context is raised as an AppException and rewrapped by the catch into a
                // module exception, just as in the first constructor.
                throw AppException.argumentException("appContext is null");
            }
            mAppContext = appContext;
            // System.getProperty returns the fallback only when the property is absent. An empty
            // but set bjea.host value is used as is, without the non-empty check the first
            // constructor applies.
            mHostName = System.getProperty("bjea.host", "203.0.113.10");
            // The port is fixed here with no property override, unlike the host.
            mHostPort = 9002;
            // 主机上下文
            AppHttpHostContext httpHostContext = new AppHttpHostContext(mHostName, mHostPort);
            // 以POST方式提交
            AppHttpRequestProcedure requestProcedure = new AppHttpPostRequestProcedure(appContext, httpHostContext);
            mHttpProcedure = new AppHttpExecutorProcedure(requestProcedure);
            // Http download procedure
            AppHttpRequestProcedure httpDownloadProcedure = new AppHttpDownloadRequestProcedure(appContext,
                    httpHostContext);
            // As in the first constructor, these initial executors are replaced by the per-request
            // ones built in sendRequest and sendMutilpleStageRequest.
            mHttpDownloadProcedure = new AppHttpMultipleStageExecutorProcedure(httpDownloadProcedure);
        } catch (AppException e) {
            throw BJEAMonitorAppException.moduleException(e);
        }
    }

    /**
     * 根据相对URL句柄发送下载相关资源的要求
     *
     * @param downloadRelativeURL   相对URL句柄
     * @param downloadHandler       下载结果监听器
     * @throws BJEAMonitorAppException
     */
    public void sendDownloadResourceRequest(String downloadRelativeURL,
                                            BJEATemplateRequestBaseHandler<HttpRecieveDownloadResultInfo> downloadHandler)
            throws BJEAMonitorAppException {
        // 参数安全性检测
        if (downloadRelativeURL == null || downloadRelativeURL.length() == 0) {
            // Only the URL is checked. downloadHandler is not tested for null before it is wrapped
            // in the listener.
            throw BJEAMonitorAppException
                    .argumentException("downloadRelativeURL is null or empty");
        }

        // 生成参数键值对
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The relative URL goes into the request twice: once as a parameter under the key
        // relatvieURL, spelled exactly as shown, and once as the request path given to
        // sendMutilpleStageRequest.
        params.add(new BasicNameValuePair("relatvieURL", downloadRelativeURL));
        // Returns as soon as the download procedure is queued. The downloaded result reaches the
        // handler later, through the listener wrapper.
        sendMutilpleStageRequest(downloadRelativeURL, params,
                new BJEAMonitorHttpListener(downloadHandler));
    }

    /**
     * 发送多步骤Request
     *
     * @param relativeURL
     * @param params
     * @param listener
     * @throws BJEAMonitorAppException
     */
    private void sendMutilpleStageRequest(String relativeURL,
                                          List<NameValuePair> params, BJEAMonitorHttpListener listener)
            throws BJEAMonitorAppException {
        // Mirrors sendRequest but uses the multi-stage download executor. Each call assigns its
        // new procedure to mHttpDownloadProcedure, so the field always refers to the most recently
        // queued download.
        try {
            // A procedure of its own, so a request sent before the pool runs this one leaves it as it is
            mHttpDownloadProcedure = new AppHttpMultipleStageExecutorProcedure(
                    new AppHttpDownloadRequestProcedure(mAppContext, new AppHttpHostContext(mHostName, mHostPort)));
            mHttpDownloadProcedure.setURL(relativeURL);
            mHttpDownloadProcedure.setParams(params);
            // Because the procedure is brand new, clearing its listeners leaves exactly the one
            // added next. URL, params and listener must all be set before submit, since the pool
            // may start running the procedure as soon as it is handed over.
            mHttpDownloadProcedure.clearAllListeners();
            mHttpDownloadProcedure.addListener(listener);

            // After submit the procedure belongs to the pool, and this method does not wait for
            // it. Only setup and submission sit inside this try, so a failure during the exchange
            // itself is never thrown from here.
            AppThreadPoolExecutor.getInstance().submit(mHttpDownloadProcedure);
        } catch (AppException e) {
            // Module errors keep their meaning as moduleException. Any other exception, including
            // runtime errors from submit, is wrapped as unknownException.
            throw BJEAMonitorAppException.moduleException(e);
        } catch (Exception e) {
            throw BJEAMonitorAppException.unknownException(e);
        }
    }

    /**
     * 发送请求APP升级信息。
     *
     * @param upgradeAppHandler -附有监听的UI处理器
     */
    public void sendRequestUpgradeInfo(
            BJEATemplateRequestBaseHandler<HttpUpgradeInfoResult> upgradeAppHandler) {
        // 断言，如果为null，那么出现异常抛出终止操作，防止后面创建出错
        if (upgradeAppHandler == null) {
            // This method declares no throws clause. That compiles only because
            // BJEAMonitorAppException is unchecked, so a null handler reaches the caller as a
            // runtime exception.
            throw BJEAMonitorAppException
                    .argumentException("upgradeAppHandler is null");
        }

        // The request carries a single parameter: the package version code read from the app
        // context at the moment of the call.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // 参数一：当前应用版本号
        params.add(new BasicNameValuePair(
                "mobileClientCtxtInfo.clientAppVersionCode", mAppContext
                .getPackageVersionCode()));

        // The endpoint path is relative; the host and port come from the fields set at
        // construction.
        sendRequest("/BWJACMobileServer/mobile/queryUpgradeSoftwareByCurrentAppVersionCode.do", params,
                new BJEAMonitorHttpListener(upgradeAppHandler));
    }

    /**
     * 为用户创建属于离开AC Closed的短信对象。
     *
     * @param devicePid             欲短信监控的Device。
     * @param makeMaskedSmsHandler  短信创建处理监控。
     */
    public void sendMakeMaskedSMSAirconditionClosedContent(String devicePid,
                                                           BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult> makeMaskedSmsHandler) {
        // 断言，如果为null，那么出现异常抛出终止操作，防止后面创建出错
        if (makeMaskedSmsHandler == null) {
            // The handler is the only argument checked. devicePid is not validated and goes into
            // the request exactly as given.
            throw BJEAMonitorAppException.argumentException("makeMaskedSmsHandler is null");
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // 参数一：欲监控的设备PID以获取到拥有者号码，为此获取到短信含有字样。
        params.add(new BasicNameValuePair("vehicleSMSContextInfo.devicePID", devicePid));

        // All masked-SMS request methods share this shape. They use the same
        // vehicleSMSContextInfo.devicePID key, deliver an HttpMakeMaskedSmsResult to the handler,
        // and differ only in endpoint and in the extra fields they add.
        sendRequest("/BWJACMobileServer/mobile/makeVehicleAirConditionClosedMasked.do", params,
                new BJEAMonitorHttpListener(makeMaskedSmsHandler));
    }

    /**
     * 为用户创建属于离开AC Started的短信对象。
     *
     * @param devicePid             欲短信监控的Device。
     * @param nTemperature          温度
     * @param makeMaskedSmsHandler  短信创建处理监控。
     */
    public void sendMakeMaskedSMSAirconditionStartedContent(String devicePid, int nTemperature,
                                                            BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult> makeMaskedSmsHandler) {
        // 断言，如果为null，那么出现异常抛出终止操作，防止后面创建出错
        if (makeMaskedSmsHandler == null) {
            throw BJEAMonitorAppException.argumentException("makeMaskedSmsHandler is null");
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // 参数一：欲监控的设备PID以获取到拥有者号码，为此获取到短信含有字样。
        params.add(new BasicNameValuePair("vehicleSMSContextInfo.devicePID", devicePid));
        // The temperature is sent as its decimal string, so 22 becomes "22". No range check is
        // made here, whereas makeAutoAirConditionTemperatureSMS limits the temperature to 0
        // through 30.
        params.add(new BasicNameValuePair("vehicleSMSContextInfo.temperature", Integer.toString(nTemperature)));

        sendRequest("/BWJACMobileServer/mobile/makeVehicleAirConditionTemperatureMasked.do", params,
                new BJEAMonitorHttpListener(makeMaskedSmsHandler));
    }

    /**
     * 为用户创建属于离开CHGA Started 的短信对象。
     *
     * @param devicePid             欲短信监控的Device。
     * @param makeMaskedSmsHandler  短信创建处理监控。
     */
    public void sendMakeMaskedChargingStartedImmediatelyContent(String devicePid,
                                                                BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult> makeMaskedSmsHandler) {
        // 断言，如果为null，那么出现异常抛出终止操作，防止后面创建出错
        if (makeMaskedSmsHandler == null) {
            throw BJEAMonitorAppException.argumentException("makeMaskedSmsHandler is null");
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // 参数一：欲监控的设备PID以获取到拥有者号码，为此获取到短信含有字样。
        params.add(new BasicNameValuePair("vehicleSMSContextInfo.devicePID", devicePid));

        // This is the endpoint for starting charging immediately. The closed and delayed charging
        // variants below use their own endpoints with the same devicePID key.
        sendRequest("/BWJACMobileServer/mobile/makeVehicleChargingMasked.do", params,
                new BJEAMonitorHttpListener(makeMaskedSmsHandler));
    }

    /**
     * 为用户创建属于离开CHGA Closed 的短信对象。
     *
     * @param devicePid             欲短信监控的Device。
     * @param makeMaskedSmsHandler  短信创建处理监控。
     */
    public void sendMakeMaskedChargingClosedContent(String devicePid,
                                                    BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult> makeMaskedSmsHandler) {
        // 断言，如果为null，那么出现异常抛出终止操作，防止后面创建出错
        if (makeMaskedSmsHandler == null) {
            throw BJEAMonitorAppException.argumentException("makeMaskedSmsHandler is null");
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // 参数一：欲监控的设备PID以获取到拥有者号码，为此获取到短信含有字样。
        params.add(new BasicNameValuePair("vehicleSMSContextInfo.devicePID", devicePid));

        // Same single devicePID parameter as the start request; only the endpoint differs.
        sendRequest("/BWJACMobileServer/mobile/makeVehicleChargeDoneMasked.do", params,
                new BJEAMonitorHttpListener(makeMaskedSmsHandler));
    }

    /**
     * 为用户创建属于离开CHGA Started Delay的短信对象。
     *
     * @param devicePid             欲短信监控的Device。
     * @param delayTime             延迟秒数
     * @param makeMaskedSmsHandler  短信创建处理监控。
     */
    public void sendMakeMaskedChargingStartedDelayContent(String devicePid, int delayTime,
                                                          BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult> makeMaskedSmsHandler) {
        // 断言，如果为null，那么出现异常抛出终止操作，防止后面创建出错
        if (makeMaskedSmsHandler == null) {
            throw BJEAMonitorAppException.argumentException("makeMaskedSmsHandler is null");
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // 参数一：欲监控的设备PID以获取到拥有者号码，为此获取到短信含有字样。
        params.add(new BasicNameValuePair("vehicleSMSContextInfo.devicePID", devicePid));
        // delayTime is sent unchecked as decimal seconds, so a negative value passes through here.
        // By contrast, makeAutoDelayChargeSMS rejects negatives before it sends a text.
        params.add(new BasicNameValuePair("vehicleSMSContextInfo.delaySeconds", Integer.toString(delayTime)));

        sendRequest("/BWJACMobileServer/mobile/makeVehicleDelayChargeMasked.do", params,
                new BJEAMonitorHttpListener(makeMaskedSmsHandler));
    }

    /**
     * 为用户创建属于离开 拨打汽车 的短信对象。
     *
     * @param devicePid             欲短信监控的Device。
     * @param makeMaskedSmsHandler  短信创建处理监控。
     */
    public void sendMakeMaskedCallTerminalContent(String devicePid,
                                                  BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult> makeMaskedSmsHandler) {
        // 断言，如果为null，那么出现异常抛出终止操作，防止后面创建出错
        if (makeMaskedSmsHandler == null) {
            throw BJEAMonitorAppException.argumentException("makeMaskedSmsHandler is null");
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // 参数一：欲监控的设备PID以获取到拥有者号码，为此获取到短信含有字样。
        params.add(new BasicNameValuePair("vehicleSMSContextInfo.devicePID", devicePid));

        // This method targets the report endpoint with the single devicePID parameter, like the
        // closed and immediate variants.
        sendRequest("/BWJACMobileServer/mobile/makeVehicleReportMasked.do", params,
                new BJEAMonitorHttpListener(makeMaskedSmsHandler));
    }

    /**
     * 为用户创建属于离开 预订供暖供冷 Started的短信对象。
     *
     * @param devicePid             欲短信监控的Device。
     * @param makeMaskedSmsHandler  短信创建处理监控。
     */
    public void sendMakeMaskedOrderStartedImmediatelyContent(String devicePid,
                                                             BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult> makeMaskedSmsHandler) {
        // 断言，如果为null，那么出现异常抛出终止操作，防止后面创建出错
        if (makeMaskedSmsHandler == null) {
            throw BJEAMonitorAppException.argumentException("makeMaskedSmsHandler is null");
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // 参数一：欲监控的设备PID以获取到拥有者号码，为此获取到短信含有字样。
        params.add(new BasicNameValuePair("vehicleSMSContextInfo.devicePID", devicePid));

        // sendMakeMaskedOrderStartedDelayContent uses this same endpoint. Requests from this
        // method differ from it only in lacking the delaySeconds and level fields.
        sendRequest("/BWJACMobileServer/mobile/makeVehicleHeatMrgdMasked.do", params,
                new BJEAMonitorHttpListener(makeMaskedSmsHandler));
    }

    /**
     * 为用户创建属于离开 预订供暖供冷 Closed的短信对象。
     *
     * @param devicePid             欲短信监控的Device。
     * @param makeMaskedSmsHandler  短信创建处理监控。
     */
    public void sendMakeMaskedOrderClosedContent(String devicePid,
                                                 BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult> makeMaskedSmsHandler) {
        // 断言，如果为null，那么出现异常抛出终止操作，防止后面创建出错
        if (makeMaskedSmsHandler == null) {
            throw BJEAMonitorAppException.argumentException("makeMaskedSmsHandler is null");
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // 参数一：欲监控的设备PID以获取到拥有者号码，为此获取到短信含有字样。
        params.add(new BasicNameValuePair("vehicleSMSContextInfo.devicePID", devicePid));

        // The cancel request has its own endpoint but carries only the device PID, like the other
        // single-field variants.
        sendRequest("/BWJACMobileServer/mobile/makeCancelVehicleHeatMrgdMasked.do", params,
                new BJEAMonitorHttpListener(makeMaskedSmsHandler));
    }

    /**
     * 为用户创建属于离开 预订供暖供冷 Started Delay的短信对象。
     *
     * @param devicePid             欲短信监控的Device。
     * @param delayTime             延迟秒数
     * @param level			                级别
     * @param makeMaskedSmsHandler  短信创建处理监控。
     */
    public void sendMakeMaskedOrderStartedDelayContent(String devicePid, int delayTime, String level,
                                                       BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult> makeMaskedSmsHandler) {
        // 断言，如果为null，那么出现异常抛出终止操作，防止后面创建出错
        if (makeMaskedSmsHandler == null) {
            throw BJEAMonitorAppException.argumentException("makeMaskedSmsHandler is null");
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // 参数一：欲监控的设备PID以获取到拥有者号码，为此获取到短信含有字样。
        params.add(new BasicNameValuePair("vehicleSMSContextInfo.devicePID", devicePid));
        // delaySeconds and level follow the device PID. Neither is validated, and level is passed
        // through as the given string.
        params.add(new BasicNameValuePair("vehicleSMSContextInfo.delaySeconds", Integer.toString(delayTime)));
        params.add(new BasicNameValuePair("vehicleSMSContextInfo.level", level));

        // This endpoint is shared with sendMakeMaskedOrderStartedImmediatelyContent. The server
        // can tell the two requests apart only by the presence of delaySeconds and level.
        sendRequest("/BWJACMobileServer/mobile/makeVehicleHeatMrgdMasked.do", params,
                new BJEAMonitorHttpListener(makeMaskedSmsHandler));
    }

    /**
     * 发送修改密码命令请求
     *
     * @param userName         用户名称
     * @param password         旧密码
     * @param newPassword      新密码
     * @param loginHandler     登录处理器
     * @throws BJEAMonitorAppException
     */
    public void sendModifyPasswordRequest(String userName, String password, String newPassword,
                                          BJEATemplateRequestBaseHandler<HttpLoginResult> loginHandler)
            throws BJEAMonitorAppException {
        // 回调函数参数安全性检查
        if (loginHandler == null) {
            // The checks run in the order handler, user name, password, so the first failing one
            // decides the message. newPassword is not checked and is sent as given.
            throw BJEAMonitorAppException.argumentException("loginHandler is null");
        } else if (userName == null || userName.length() == 0) {
            throw BJEAMonitorAppException.argumentException("userName is null or empty");
        } else if (password == null || password.length() == 0) {
            throw BJEAMonitorAppException.argumentException("password is null or empty");
        }

         /* 请求键值对 */
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("loginCtxtInfo.userName", userName));
        params.add(new BasicNameValuePair("loginCtxtInfo.userPassword", password));
        // The new password goes under its own key next to the current credentials. The handler
        // type is HttpLoginResult, the same as for sendLoginRequest.
        params.add(new BasicNameValuePair("loginCtxtInfo.newUserPassword", newPassword));

        // 发送修改密码命令
        sendRequest("/BWJACMobileServer/mobile/modifyUserPassword.do", params,
                new BJEAMonitorHttpListener(loginHandler));
    }

    /**
     * 发送登录命令请求
     *
     * @param userName         用户名称
     * @param password         密码
     * @param loginHandler     登录处理器
     * @throws BJEAMonitorAppException
     */
    public void sendLoginRequest(String userName, String password,
                                 BJEATemplateRequestBaseHandler<HttpLoginResult> loginHandler)
            throws BJEAMonitorAppException {
        // 回调函数参数安全性检查
        if (loginHandler == null) {
            // Same order of checks as the password change: handler first, then user name, then
            // password; an empty string fails just as null does.
            throw BJEAMonitorAppException.argumentException("loginHandler is null");
        } else if (userName == null || userName.length() == 0) {
            throw BJEAMonitorAppException.argumentException("userName is null or empty");
        } else if (password == null || password.length() == 0) {
            throw BJEAMonitorAppException.argumentException("password is null or empty");
        }

         /* 请求键值对 */
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("loginCtxtInfo.userName", userName));
        params.add(new BasicNameValuePair("loginCtxtInfo.userPassword",
                password));

        // 发送登录命令
        sendRequest("/BWJACMobileServer/mobile/login.do", params,
                new BJEAMonitorHttpListener(loginHandler));
    }

    /**
     * 发送远程终端返回
     *
     * @param phoneNumber                                    提交人电话
     * @param terminalPID                                    终端ID
     * @param requestRemoteControlResponseHandler            远程终端返回回调
     * @throws BJEAMonitorAppException                       异常
     */
    public void sendRequestRemoteControlResponses(String phoneNumber, String terminalPID,
                                                  BJEATemplateRequestBaseHandler<HttpRemoteControlResponsesResult>
                                                          requestRemoteControlResponseHandler) throws BJEAMonitorAppException {
         /* 请求键值对 */
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // No argument is validated in this method. The handler, terminalPID and phoneNumber all go
        // straight into the request, so empty or null values are passed on unchanged.
        params.add(new BasicNameValuePair("vehicleSMSContextInfo.devicePID", terminalPID));
        params.add(new BasicNameValuePair("vehicleSMSContextInfo.phoneNumber", phoneNumber));


        sendRequest("/BWJACMobileServer/mobile/getRemoteControlResponse.do", params,
                new BJEAMonitorHttpListener(requestRemoteControlResponseHandler));
    }

    /**
     * 根据车牌样式来查询报表。
     *
     * @param licenseLike
     *            -车牌视图，为空，代表查询所有的汽车的报表内容
     * @param requestAutoSummaryHandler
     *            -汽车检测处理器
     * @throws BJEAMonitorAppException
     */
    public void sendRequestAutoSummaryLikeLicense(String licenseLike,
                                                  BJEAPageRequestArgument pageArgument,
                                                  BJEATemplateRequestBaseHandler<HttpAutoSummariesResult> requestAutoSummaryHandler)
            throws BJEAMonitorAppException {
        // 回调函数参数安全性检查
        if (requestAutoSummaryHandler == null) {
            throw BJEAMonitorAppException.argumentException("requestAutoSummaryHandler is null");
        }

         /* 请求键值对 */
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // A null licenseLike leaves the key out of the request entirely. An empty string is still
        // added, as an empty value, so null and empty produce different requests.
        if (licenseLike != null) {
            params.add(new BasicNameValuePair(
                    "vehicleCtxtInfo.autoLicense",licenseLike));
        }

        // pageArgument is dereferenced without a null check, so a null argument ends in a
        // NullPointerException before anything is queued. The three paging fields become strings:
        // page 2 with size 20 and counting on yields "2", "20" and "true".
        params.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageNo", String
                .valueOf(pageArgument.getPageNo())));
        params.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageSize", String
                .valueOf(pageArgument.getPageSize())));
        // The boolean from isRequestItemCount is sent under the key isAutoCount. The names differ,
        // but the value is carried over unchanged through String.valueOf.
        params.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.isAutoCount", String
                .valueOf(pageArgument.isRequestItemCount())));

        sendRequest("/BWJACMobileServer/mobile/queryAutoSummariesLikeLicense.do", params,
                new BJEAMonitorHttpListener(requestAutoSummaryHandler));
    }

    /**
     * 根据汽车ID来查询报表内容。
     *
     * @param autoId
     *            -汽车的ID
     * @param requestAutoSummaryHandler
     *            -汽车检测处理器
     * @throws BJEAMonitorAppException
     */
    public void sendRequestAutoSummaryById(int autoId,
                                           BJEATemplateRequestBaseHandler<HttpAutoSummaryResult> requestAutoSummaryHandler)
            throws BJEAMonitorAppException {
        // 回调函数参数安全性检查
        if (requestAutoSummaryHandler == null) {
            throw BJEAMonitorAppException.argumentException("requestAutoSummaryHandler is null");
        }

        // Only zero is rejected, so negative IDs pass. The latest-upload query by ID does the
        // opposite: it rejects negatives and allows zero.
        if (autoId == 0) {
            throw BJEAMonitorAppException.argumentException("autoId is zero invalid");
        }

         /* 请求键值对 */
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(
                "vehicleCtxtInfo.autoID", String.valueOf(autoId)));

        sendRequest("/BWJACMobileServer/mobile/queryAutoSummaryById.do", params,
                new BJEAMonitorHttpListener(requestAutoSummaryHandler));
    }

    /**
     * 根据车牌来查询报表内容。
     *
     * @param autoLicense
     *            -汽车的车牌
     * @param requestAutoSummaryHandler
     *            -汽车检测处理器
     * @throws BJEAMonitorAppException
     */
    public void sendRequestAutoSummaryByLicense(String autoLicense,
                                                BJEATemplateRequestBaseHandler<HttpAutoSummaryResult> requestAutoSummaryHandler)
            throws BJEAMonitorAppException {
        // 回调函数参数安全性检查
        if (requestAutoSummaryHandler == null) {
            throw BJEAMonitorAppException.argumentException("requestAutoSummaryHandler is null");
        }

        // Single-vehicle lookups take no paging argument; a license must be non-empty.
        if (autoLicense == null || autoLicense.length() == 0) {
            throw BJEAMonitorAppException.argumentException("autoLicense is null or empty");
        }

         /* 请求键值对 */
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(
                "vehicleCtxtInfo.autoLicense", autoLicense));

        sendRequest("/BWJACMobileServer/mobile/queryAutoSummaryByLicense.do", params,
                new BJEAMonitorHttpListener(requestAutoSummaryHandler));
    }

    /**
     * 根据终端PID样式来查询车的报表内容。
     *
     * @param terminalPIDLike
     *            -终端PID视图
     * @param requestAutoSummaryHandler
     *            -汽车检测处理器
     * @throws BJEAMonitorAppException
     */
    public void sendRequestAutoSummaryLikeTerminalPID(String terminalPIDLike,
                                                      BJEAPageRequestArgument pageArgument,
                                                      BJEATemplateRequestBaseHandler<HttpAutoSummariesResult> requestAutoSummaryHandler)
            throws BJEAMonitorAppException {
        // 回调函数参数安全性检查
        if (requestAutoSummaryHandler == null) {
            throw BJEAMonitorAppException.argumentException("requestAutoSummaryHandler is null");
        }

        // Unlike the license-pattern query, an empty or null pattern is rejected here, so this
        // search has no form that returns all vehicles.
        if (terminalPIDLike == null || terminalPIDLike.length() == 0) {
            throw BJEAMonitorAppException.argumentException("terminalPIDLike is null or empty");
        }

         /* 请求键值对 */
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(
                "vehicleCtxtInfo.terminalPID",terminalPIDLike));
        // The paging fields are built exactly as in sendRequestAutoSummaryLikeLicense, including
        // the unchecked dereference of pageArgument.
        params.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageNo", String
                .valueOf(pageArgument.getPageNo())));
        params.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageSize", String
                .valueOf(pageArgument.getPageSize())));
        params.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.isAutoCount", String
                .valueOf(pageArgument.isRequestItemCount())));

        sendRequest("/BWJACMobileServer/mobile/queryAutoSummariesLikeTerminalPID.do", params,
                new BJEAMonitorHttpListener(requestAutoSummaryHandler));
    }

    /**
     * 根据终端PID来查询汽车报表内容。
     *
     * @param terminalPID
     *            -终端报表ID
     * @param requestAutoSummaryHandler
     *            -汽车检测处理器
     * @throws BJEAMonitorAppException
     */
    public void sendRequestAutoSummaryByTerminalPID(String terminalPID,
                                                    BJEATemplateRequestBaseHandler<HttpAutoSummaryResult> requestAutoSummaryHandler)
            throws BJEAMonitorAppException {
        // 回调函数参数安全性检查
        if (requestAutoSummaryHandler == null) {
            throw BJEAMonitorAppException.argumentException("requestAutoSummaryHandler is null");
        }

        // Exact-PID lookup: a non-empty PID is required and no paging is sent.
        if (terminalPID == null || terminalPID.length() == 0) {
            throw BJEAMonitorAppException.argumentException("terminalPID is null or empty");
        }

         /* 请求键值对 */
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(
                "vehicleCtxtInfo.terminalPID", terminalPID));

        sendRequest("/BWJACMobileServer/mobile/queryAutoSummaryByTerminalPID.do", params,
                new BJEAMonitorHttpListener(requestAutoSummaryHandler));
    }

    /**
     * 根据汽车ID来查询当前汽车的最新的上传状态。
     *
     * @param autoID
     *            -汽车ID
     * @param requestLatestSummaryHandler
     *            -获取最新终端上传状态的处理器
     * @throws BJEAMonitorAppException
     */
    public void sendRequestJACLatestUploadSummaryByAutoId(long autoID,
                                                          BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult> requestLatestSummaryHandler)
            throws BJEAMonitorAppException {
        // 回调函数参数安全性检查
        if (requestLatestSummaryHandler == null) {
            throw BJEAMonitorAppException
                    .argumentException("requestLatestSummaryHandler is null");
        }

        // Zero is allowed and only negatives are rejected. For example, autoID -1 fails with a
        // message that embeds the value as autoID[-1].
        if(autoID < 0)  {
            throw BJEAMonitorAppException.argumentException("autoID[" + autoID + "] can not be less than 0");
        }

         /* 请求键值对 */
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // autoID is a long and goes through String.valueOf, so values beyond int range are sent in
        // full.
        params.add(new BasicNameValuePair(
                "vehicleCtxtInfo.autoID", String.valueOf(autoID)));

        sendRequest(
                "/BWJACMobileServer/mobile/queryLatestSummaryReportByAutoId.do", params,
                new BJEAMonitorHttpListener(requestLatestSummaryHandler));
    }

    /**
     * 根据终端PID来查询当前最新的上传状态。
     *
     * @param terminalPID
     *            -终端PID
     * @param requestLatestSummaryHandler
     *            -获取最新终端上传状态的处理器
     * @throws BJEAMonitorAppException
     */
    public void sendRequestJACLatestUploadSummaryByTerminalPID(String terminalPID,
                                                               BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult> requestLatestSummaryHandler)
            throws BJEAMonitorAppException {
        // 回调函数参数安全性检查
        if (requestLatestSummaryHandler == null) {
            throw BJEAMonitorAppException
                    .argumentException("requestLatestSummaryHandler is null");
        }

        // Same non-empty rule as the other PID-based queries; a null handler is reported first.
        if(terminalPID == null || terminalPID.length() == 0) {
            throw BJEAMonitorAppException.argumentException("terminalPID is null or empty");
        }

         /* 请求键值对 */
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(
                "vehicleCtxtInfo.terminalPID", terminalPID));

        sendRequest(
                "/BWJACMobileServer/mobile/queryLatestSummaryReportByTerminalPID.do", params,
                new BJEAMonitorHttpListener(requestLatestSummaryHandler));
    }

    /**
     * 根据车牌来查询当前最新的上传状态。
     *
     * @param autoLicense
     *            -车牌
     * @param requestLatestSummaryHandler
     *            -获取最新终端上传状态的处理器
     * @throws BJEAMonitorAppException
     */
    public void sendRequestJACLatestUploadSummaryByAutoLicense(String autoLicense,
                                                               BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult> requestLatestSummaryHandler)
            throws BJEAMonitorAppException {
        // 回调函数参数安全性检查
        if (requestLatestSummaryHandler == null) {
            throw BJEAMonitorAppException
                    .argumentException("requestLatestSummaryHandler is null");
        }

        // The license must be non-empty; there is no pattern matching in this latest-status
        // lookup.
        if(autoLicense == null || autoLicense.length() == 0) {
            throw BJEAMonitorAppException.argumentException("autoLicense is null or empty");
        }

         /* 请求键值对 */
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(
                "vehicleCtxtInfo.autoLicense", autoLicense));

        sendRequest(
                "/BWJACMobileServer/mobile/queryLatestSummaryReportByAutoLicense.do", params,
                new BJEAMonitorHttpListener(requestLatestSummaryHandler));
    }

    /**
     * 根据汽车车牌查询汽车历史报表记录
     *
     * @param autoLicense
     *            -车牌
     * @param pageArgument
     *            -分页参数
     * @param requestHistorySummariesHandler
     *            -获取历史报表记录处理器
     * @throws BJEAMonitorAppException
     */
    public void sendRequestJACHistoryUploadSummariesByAutoLicense(String autoLicense,
                                                                  BJEAPageRequestArgument pageArgument,
                                                                  BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummariesResult> requestHistorySummariesHandler)
            throws BJEAMonitorAppException {
        // 回调函数参数安全性检查
        if (requestHistorySummariesHandler == null) {
            throw BJEAMonitorAppException
                    .argumentException("requestHistorySummariesHandler is null");
        }

        // History queries by license require a non-empty license, unlike the summary pattern
        // search. They always send all three paging fields.
        if(autoLicense == null || autoLicense.length() == 0) {
            throw BJEAMonitorAppException.argumentException("autoLicense is null or empty");
        }

         /* 请求键值对 */
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(
                "vehicleCtxtInfo.autoLicense", autoLicense));
        params.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageNo", String
                .valueOf(pageArgument.getPageNo())));
        params.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageSize", String
                .valueOf(pageArgument.getPageSize())));
        params.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.isAutoCount", String
                .valueOf(pageArgument.isRequestItemCount())));

        sendRequest(
                "/BWJACMobileServer/mobile/queryHistorySummariesReportByAutoLicense.do", params,
                new BJEAMonitorHttpListener(requestHistorySummariesHandler));
    }

    /**
     * 根据汽车终端PID查询汽车历史报表记录
     *
     * @param terminalPID
     *            -终端的PID
     * @param pageArgument
     *            -分页参数
     * @param requestHistorySummariesHandler
     *            -获取历史报表记录处理器
     * @throws BJEAMonitorAppException
     */
    public void sendRequestJACHistoryUploadSummariesByTerminalPID(String terminalPID,
                                                                  BJEAPageRequestArgument pageArgument,
                                                                  BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummariesResult> requestHistorySummariesHandler)
            throws BJEAMonitorAppException {
        // 回调函数参数安全性检查
        if (requestHistorySummariesHandler == null) {
            throw BJEAMonitorAppException
                    .argumentException("requestHistorySummariesHandler is null");
        }

        // Same non-empty rule for the PID; pageArgument again is not null-checked.
        if(terminalPID == null || terminalPID.length() == 0) {
            throw BJEAMonitorAppException.argumentException("terminalPID is null or empty");
        }

         /* 请求键值对 */
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(
                "vehicleCtxtInfo.terminalPID", terminalPID));
        params.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageNo", String
                .valueOf(pageArgument.getPageNo())));
        params.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageSize", String
                .valueOf(pageArgument.getPageSize())));
        params.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.isAutoCount", String
                .valueOf(pageArgument.isRequestItemCount())));

        sendRequest(
                "/BWJACMobileServer/mobile/queryHistorySummariesReportByTerminalPID.do", params,
                new BJEAMonitorHttpListener(requestHistorySummariesHandler));
    }

    /**
     * 根据汽车车牌查询汽车历史报表记录
     *
     * @param autoLicense
     *            -车牌
     * @param canMessageType
     *            -CAN报文类型
     * @param pageArgument
     *            -分页参数
     * @param requestHistorySummariesHandler
     *            -获取历史报表记录处理器
     * @throws BJEAMonitorAppException
     */
    public void sendRequestJACHistoryUploadSummariesByAutoLicenseCANMessageType(String autoLicense,
                                                                                int canMessageType,
                                                                                BJEAPageRequestArgument pageArgument,
                                                                                BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummariesResult> requestHistorySummariesHandler)
            throws BJEAMonitorAppException {
        // 回调函数参数安全性检查
        if (requestHistorySummariesHandler == null) {
            throw BJEAMonitorAppException
                    .argumentException("requestHistorySummariesHandler is null");
        }

        if(autoLicense == null || autoLicense.length() == 0) {
            throw BJEAMonitorAppException.argumentException("autoLicense is null or empty");
        }

         /* 请求键值对 */
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(
                "vehicleCtxtInfo.autoLicense", autoLicense));
        // The CAN message type is sent as a decimal string with no range check, so any int is
        // accepted, negatives included.
        params.add(new BasicNameValuePair(
                "vehicleCtxtInfo.canMessageType", String.valueOf(canMessageType)));
        params.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageNo", String
                .valueOf(pageArgument.getPageNo())));
        params.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageSize", String
                .valueOf(pageArgument.getPageSize())));
        params.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.isAutoCount", String
                .valueOf(pageArgument.isRequestItemCount())));

        sendRequest(
                "/BWJACMobileServer/mobile/queryHistorySummariesReportByAutoLicenseCANMessageType.do", params,
                new BJEAMonitorHttpListener(requestHistorySummariesHandler));
    }

    /**
     * 根据终端PID查询汽车历史报表记录
     *
     * @param terminalPID
     *            -终端PID
     * @param canMessageType
     *            -CAN报文类型
     * @param pageArgument
     *            -分页参数
     * @param requestHistorySummariesHandler
     *            -获取历史报表记录处理器
     * @throws BJEAMonitorAppException
     */
    public void sendRequestJACHistoryUploadSummariesByTerminalPIDCANMessageType(String terminalPID,
                                                                                int canMessageType,
                                                                                BJEAPageRequestArgument pageArgument,
                                                                                BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummariesResult> requestHistorySummariesHandler)
            throws BJEAMonitorAppException {
        // 回调函数参数安全性检查
        if (requestHistorySummariesHandler == null) {
            throw BJEAMonitorAppException
                    .argumentException("requestHistorySummariesHandler is null");
        }

        // Same validation as the license-based CAN query, applied to the terminal PID instead.
        if(terminalPID == null || terminalPID.length() == 0) {
            throw BJEAMonitorAppException.argumentException("terminalPID is null or empty");
        }

         /* 请求键值对 */
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(
                "vehicleCtxtInfo.terminalPID", terminalPID));
        params.add(new BasicNameValuePair(
                "vehicleCtxtInfo.canMessageType", String.valueOf(canMessageType)));
        params.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageNo", String
                .valueOf(pageArgument.getPageNo())));
        params.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageSize", String
                .valueOf(pageArgument.getPageSize())));
        params.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.isAutoCount", String
                .valueOf(pageArgument.isRequestItemCount())));

        sendRequest(
                "/BWJACMobileServer/mobile/queryHistorySummariesReportByTerminalPIDCANMessageType.do", params,
                new BJEAMonitorHttpListener(requestHistorySummariesHandler));
    }

    /**
     * 根据汽车ID、汽车CAN报文类型、开始创建时刻、结束创建时刻查询汽车报表记录
     *
     * @param autoId
     *            -汽车ID
     * @param canMessageType
     *            -CAN报文类型
     * @param beginTime
     *            -开始创建时刻
     * @param endTime
     *            -结束创建时刻
     * @param pageArgument
     *            -分页参数
     * @param requestHistorySummariesHandler
     *            -获取历史报表记录处理器
     * @throws BJEAMonitorAppException
     */
    public void sendRequestJACHistoryUploadSummariesByAutoIdCANMessageTypeBetweenTime(long autoId,
                                                                                      int canMessageType,
                                                                                      String beginTime,
                                                                                      String endTime,
                                                                                      BJEAPageRequestArgument pageArgument,
                                                                                      BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummariesResult> requestHistorySummariesHandler)
            throws BJEAMonitorAppException {
        // 回调函数参数安全性检查
        if (requestHistorySummariesHandler == null) {
            throw BJEAMonitorAppException
                    .argumentException("requestHistorySummariesHandler is null");
        }

        // An autoId of 0 passes; only negative IDs are rejected.
        if(autoId < 0)  {
            throw BJEAMonitorAppException.argumentException("auotId < 0");
        }

        if(beginTime == null || beginTime.length() == 0) {
            throw BJEAMonitorAppException.argumentException("beginTime is null or empty");
        }

        if(endTime == null || endTime.length() == 0) {
            throw BJEAMonitorAppException.argumentException("endTime is null or empty");
        }

        // The order is checked with String.compareTo, which compares the strings character by
        // character, not as times. It matches chronological order only when both strings share one
        // fixed-width format. For example, beginTime "9" and endTime "10" are rejected, because
        // '9' sorts after '1'; equal strings pass.
        if(beginTime.compareTo(endTime) > 0) {
            throw BJEAMonitorAppException.argumentException("beginTime:[" + beginTime + "] > endTime:[" + endTime + "]");
        }

         /* 请求键值对 */
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair(
                "vehicleCtxtInfo.autoID", String.valueOf(autoId)));
        params.add(new BasicNameValuePair(
                "vehicleCtxtInfo.canMessageType", String.valueOf(canMessageType)));
        // Both time strings are sent exactly as given, so whatever format passed the comparison
        // above is what the server receives.
        params.add(new BasicNameValuePair("vehicleCtxtInfo.beginTime", beginTime));
        params.add(new BasicNameValuePair("vehicleCtxtInfo.endTime", endTime));
        params.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageNo", String
                .valueOf(pageArgument.getPageNo())));
        params.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageSize", String
                .valueOf(pageArgument.getPageSize())));
        params.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.isAutoCount", String
                .valueOf(pageArgument.isRequestItemCount())));

        sendRequest(
                "/BWJACMobileServer/mobile/queryHistorySummariesReportByAutoIdCANMessageTypeBetweenTime.do", params,
                new BJEAMonitorHttpListener(requestHistorySummariesHandler));
    }

    /**
     * 根据汽车ID、开始创建时刻、结束创建时刻查询汽车报表记录
     *
     * @param autoId
     *            -汽车ID
     * @param beginTime
     *            -开始创建时刻
     * @param endTime
     *            -结束创建时刻
     * @param pageArgument
     *            -分页参数
     * @param requestHistorySummariesHandler
     *            -获取历史报表记录处理器
     * @throws BJEAMonitorAppException
     */
    public void sendRequestJACHistoryUploadSummariesByAutoIdBetweenTime(long autoId,
                                                                        String beginTime,
                                                                        String endTime,
                                                                        BJEAPageRequestArgument pageArgument,
                                                                        BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummariesResult> requestHistorySummariesHandler)
            throws BJEAMonitorAppException {
        // 回调函数参数安全性检查
        if (requestHistorySummariesHandler == null) {
            throw BJEAMonitorAppException
                    .argumentException("requestHistorySummariesHandler is null");
        }

        // Same rule as the CAN-type variant: zero is allowed and negatives are rejected.
        if(autoId < 0)  {
            throw BJEAMonitorAppException.argumentException("auotId < 0");
        }

        if(beginTime == null || beginTime.length() == 0) {
            throw BJEAMonitorAppException.argumentException("beginTime is null or empty");
        }

        if(endTime == null || endTime.length() == 0) {
            throw BJEAMonitorAppException.argumentException("endTime is null or empty");
        }

        // Same lexical ordering rule as the CAN-type variant; a begin time equal to the end time
        // passes.
        if(beginTime.compareTo(endTime) > 0) {
            throw BJEAMonitorAppException.argumentException("beginTime:[" + beginTime + "] > endTime:[" + endTime + "]");
        }

         /* 请求键值对 */
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair(
                "vehicleCtxtInfo.autoID", String.valueOf(autoId)));
        // The time bounds are sent as raw strings, with no CAN message type field in this variant.
        params.add(new BasicNameValuePair("vehicleCtxtInfo.beginTime", beginTime));
        params.add(new BasicNameValuePair("vehicleCtxtInfo.endTime", endTime));
        params.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageNo", String
                .valueOf(pageArgument.getPageNo())));
        params.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageSize", String
                .valueOf(pageArgument.getPageSize())));
        params.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.isAutoCount", String
                .valueOf(pageArgument.isRequestItemCount())));

        sendRequest(
                "/BWJACMobileServer/mobile/queryHistorySummariesReportByAutoIdBetweenTime.do", params,
                new BJEAMonitorHttpListener(requestHistorySummariesHandler));
    }

    /**
     * 发送终端召回命令请求
     *
     * @param terminalPID
     *            -终端ID
     * @param recallTimes
     *            -召回次数
     * @param recallTimeSlice
     *            -召回频率
     * @param requestTerminalCommandHandler
     *            -发送终端命令处理器
     */
    public void sendTerminalRecallCommandRequest(String terminalPID,
                                                 int recallTimes, int recallTimeSlice,
                                                 BJEATemplateRequestBaseHandler<HttpSendTerminalCommandResult> requestTerminalCommandHandler) {
        // 回调函数参数安全性检查
        if (requestTerminalCommandHandler == null) {
            throw BJEAMonitorAppException
                    .argumentException("requestTerminalCommandHandler is null");
        }

        // The terminal PID must be non-empty; the handler check runs first.
        if(terminalPID == null || terminalPID.length() == 0) {
            throw BJEAMonitorAppException.argumentException("terminalPID is null or empty");
        }

        // Zero is accepted for both the recall count and the interval; only negatives are
        // rejected.
        if(recallTimes < 0) {
            throw BJEAMonitorAppException.argumentException("recallTimes < 0 ");
        }

        if(recallTimeSlice < 0) {
            throw BJEAMonitorAppException.argumentException("recallTimeSlice < 0");
        }

        // 请求键值对
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // These keys use the vehicleCommandContxtInfo prefix, spelled as shown, rather than the
        // vehicleSMSContextInfo prefix used by the SMS control requests.
        params.add(new BasicNameValuePair(
                "vehicleCommandContxtInfo.terminalPID", terminalPID));
        params.add(new BasicNameValuePair(
                "vehicleCommandContxtInfo.recallTimes", String
                .valueOf(recallTimes)));
        // Both counts are sent as decimal strings, so 3 recalls at an interval of 60 become "3"
        // and "60".
        params.add(new BasicNameValuePair(
                "vehicleCommandContxtInfo.recallTimeSlice", String
                .valueOf(recallTimeSlice)));

        // The reply is delivered to the handler as an HttpSendTerminalCommandResult through the
        // listener wrapper.
        sendRequest(
                "/BWJACMobileServer/mobile/sendRecallCommand.do", params,
                new BJEAMonitorHttpListener(requestTerminalCommandHandler));

    }

    /**
     * 预约供暖供冷
     *
     * @param localPhoneNumber
     *            -当前登录用户手机号码
     * @param devicePID
     *            -汽车的SIM卡串号
     * @param smsContent
     *            -短信内容
     * @param simpleResultHandler
     *            -短信发送回调处理器
     */
    public void sendOrderSMSControl(String localPhoneNumber, String devicePID,
                                    String smsContent,
                                    BJEATemplateRequestBaseHandler<HttpSimpleResult> simpleResultHandler) {
        // 预约供暖供冷
        sendTypeSMSCommandReport(localPhoneNumber,
                77,
                devicePID, smsContent, simpleResultHandler);
    }

    /**
     * 充电控制
     *
     * @param localPhoneNumber
     *            -当前登录用户手机号码
     * @param devicePID
     *            -汽车的SIM卡串号
     * @param smsContent
     *            -短信内容
     * @param simpleResultHandler
     *            -短信发送回调处理器
     */
    public void sendChargeSMSControl(String localPhoneNumber, String devicePID,
                                     String smsContent,
                                     BJEATemplateRequestBaseHandler<HttpSimpleResult> simpleResultHandler) {
        // 充电控制
        sendTypeSMSCommandReport(localPhoneNumber,
                72,
                devicePID, smsContent, simpleResultHandler);
    }

    /**
     * 请求空调
     *
     * @param localPhoneNumber
     *            -当前登录用户手机号码
     * @param devicePID
     *            -汽车的SIM卡串号
     * @param smsContent
     *            -短信内容
     * @param simpleResultHandler
     *            -短信发送回调处理器
     */
    public void sendACSMSControl(String localPhoneNumber, String devicePID,
                                 String smsContent,
                                 BJEATemplateRequestBaseHandler<HttpSimpleResult> simpleResultHandler) {
        // 空调控制
        sendTypeSMSCommandReport(localPhoneNumber,
                74, devicePID,
                smsContent, simpleResultHandler);
    }

    /**
     * 根据类型发送不同的远程命令
     *
     * @param localPhoneNumber
     *            -当前登录用户手机号码
     * @param commandType
     *            -命令类型
     * @param devicePID
     *            -汽车的SIM卡串号
     * @param smsContent
     *            -短信内容
     * @param simpleResultHandler
     *            -短信发送回调处理器
     */
    private void sendTypeSMSCommandReport(String localPhoneNumber,
                                          int commandType, String devicePID, String smsContent,
                                          BJEATemplateRequestBaseHandler<HttpSimpleResult> simpleResultHandler) {
        // 安全性参数检查
        if (localPhoneNumber == null || localPhoneNumber.length() < 11) {
            // The phone number must be at least 11 characters long. Only the length is checked,
            // not the characters, so a 10-character value is rejected while any value of 11 or
            // more characters passes.
            throw BJEAMonitorAppException.argumentException("localPhoneNumber is invalid");
        }

        // The only callers are the three control methods above, which pass the fixed codes 77, 72
        // and 74. This check therefore only matters for new calls made inside the class.
        if (commandType < 0) {
            throw BJEAMonitorAppException.argumentException("commandType < 0");
        }

        // The device PID and the content must both be non-empty; they are checked after the phone
        // number and command type.
        if (devicePID == null || devicePID.length() == 0) {
            throw BJEAMonitorAppException.argumentException("devicePID is null or empty");
        }

        if (smsContent == null || smsContent.length() == 0) {
            throw BJEAMonitorAppException.argumentException("smsContent is null or empty");
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair(
                "vehicleSMSContextInfo.devicePID", devicePID));
        params.add(new BasicNameValuePair(
                "vehicleSMSContextInfo.phoneNumber", localPhoneNumber));
        // The command type goes out as its decimal string, so 72 becomes "72". smsContent follows
        // unmodified, with no masking, unlike the texts that makeTermianlReportSMS masks before
        // sending them directly.
        params.add(new BasicNameValuePair(
                "vehicleSMSContextInfo.controlSMSType", String
                .valueOf(commandType)));
        params.add(new BasicNameValuePair(
                "vehicleSMSContextInfo.smsContent", smsContent));

        // All three control kinds share this one endpoint and differ only in controlSMSType.
        sendRequest(
                "/BWJACMobileServer/mobile/remoteSMSControl.do", params,
                new BJEAMonitorHttpListener(simpleResultHandler));
    }

    /**
     * 发送请求命令模块。
     * @param relativeURL -相对URL句柄
     * @param params -键值对集合
     * @param listener -调用模块所对应的监听器
     */
    private void sendRequest(String relativeURL,
                             List<NameValuePair> params, BJEAMonitorHttpListener listener) throws BJEAMonitorAppException {
        // Every public HTTP query funnels through here. Because each call builds a fresh executor,
        // mHttpProcedure always points at the most recently queued POST, and that is the executor
        // addRequestListener attaches to.
        try {
            // A procedure of its own, so a request sent before the pool runs this one leaves it as it is
            mHttpProcedure = new AppHttpExecutorProcedure(
                    new AppHttpPostRequestProcedure(mAppContext, new AppHttpHostContext(mHostName, mHostPort)));
            mHttpProcedure.setURL(relativeURL);
            mHttpProcedure.setParams(params);
            // Clearing the listeners on a fresh procedure leaves exactly the one listener added
            // next. All configuration must come before submit, because the pool may run the
            // procedure at once.
            mHttpProcedure.clearAllListeners();
            mHttpProcedure.addListener(listener);

            // The call returns once the pool accepts the procedure. The result reaches the
            // caller's handler only through the listener, never as a return value.
            AppThreadPoolExecutor.getInstance().submit(mHttpProcedure);
        } catch (AppException e) {
            throw BJEAMonitorAppException.moduleException(e);
        } catch (Exception e) {
            throw BJEAMonitorAppException.unknownException(e);
        }

    }

    /**
     * 添加额外的请求监听器
     * @param listener -监听器
     */
    private void addRequestListener(BJEAMonitorHttpListener listener) throws BJEAMonitorAppException{
        try {
            // Adds to whichever POST executor is current: the one from construction before any
            // send, otherwise the one from the latest sendRequest, which may already be running or
            // finished. Download executors are never affected.
            mHttpProcedure.addListener(listener);
        } catch (AppException e) {
            throw BJEAMonitorAppException.moduleException(e);
        }
    }

    /**
     * 生成终端反馈SMS
     *
     * @param terminalPhoneNumber
     *            -接受终端手机号码
     * @param needReply
     *            -是否需要回复
     * @param uploadTimeSlice
     *            -反馈间隔时间
     * @param uploadTimes
     *            -反馈次数
     * @throws BJEAMonitorAppException
     */
    public void makeTerminalReportSMS(String terminalPhoneNumber,
                                      boolean needReply, int uploadTimeSlice, int uploadTimes)
            throws BJEAMonitorAppException {
        // 判断终端必须不为空
        if (terminalPhoneNumber == null || terminalPhoneNumber.length() == 0) {
            throw BJEAMonitorAppException
                    .argumentException("terminalPhoneNumber is invalid");
        }

        // 参数检查uploadTimeSlice
        if (uploadTimeSlice <= 0) {
            // uploadTimeSlice and uploadTimes must both be at least 1, so zero is rejected here.
            // The recall command request, by contrast, accepts zero.
            throw BJEAMonitorAppException
                    .argumentException("uploadTimeSlice[" + uploadTimeSlice
                            + "]is invalid");
        }

        // 参数检查uploadTimes
        if (uploadTimes <= 0) {
            // With uploadTimeSlice 30 and uploadTimes 5, the text built below is
            // bwr1050,query,30,5. It is masked before sending, because the last argument passed is
            // true.
            throw BJEAMonitorAppException.argumentException("uploadTimes["
                    + uploadTimes + "]is invalid");
        }

        // 报文格式为bwr1050,query,间隔,次数
        // 参数为上下文句柄,终端SIM卡号码，短信内容，以及该短信是否掩码
        makeTermianlReportSMS(
                mAppContext,
                terminalPhoneNumber,
                String.format("bwr1050,query,%d,%d", uploadTimeSlice,
                        uploadTimes), true);
    }

    /**
     * 创建汽车自动温度SMS
     *
     * @param terminalPhoneNumber
     *            -终端手机号码
     * @param content
     *            -短信内容
     * @param needReply
     *            -是否需要回复
     * @param temperature
     *            -温度
     */
    public void makeAutoAirConditionTemperatureSMS(String terminalPhoneNumber,
                                                   String content, boolean needReply, int temperature) {
        // 判断终端必须不为空
        if (terminalPhoneNumber == null || terminalPhoneNumber.length() == 0) {
            // Only the number's presence is checked, not its format.
            throw BJEAMonitorAppException
                    .argumentException("terminalPhoneNumber is invalid");
        }

        // 参数检查temperature
        if (temperature < 0 || temperature > 30) {
            // The accepted range is 0 through 30 inclusive: 30 passes, while 31 or -1 fail. The
            // temperature is only validated here; the text actually sent is the caller's content,
            // unmasked.
            throw BJEAMonitorAppException.argumentException("temperature["
                    + temperature + "] should be greater than 0 and less than 30");
        }

        // 参数为上下文句柄,终端SIM卡号码，短信内容，以及该短信是否掩码
        makeTermianlReportSMS(mAppContext,
                terminalPhoneNumber,
                content,
                false);
    }

    /**
     * 创建汽车自动温度SMS,遗弃
     *
     * @param terminalPhoneNumber
     *            -终端手机号码
     * @param needReply
     *            -是否需要回复
     * @param temperature
     *            -温度
     */
    public void makeAutoAirConditionTemperatureSMSDeprecated(
            String terminalPhoneNumber, boolean needReply, int temperature) {
        // 判断终端必须不为空
        if (terminalPhoneNumber == null || terminalPhoneNumber.length() == 0) {
            // Same terminal-number check as the content-taking variant.
            throw BJEAMonitorAppException
                    .argumentException("terminalPhoneNumber is invalid");
        }

        // 参数检查temperature
        if (temperature < 0 || temperature > 30) {
            // Same inclusive range of 0 to 30. Here the temperature is formatted into the text, so
            // 22 gives bwr1050,ac,22, and that text is masked before sending.
            throw BJEAMonitorAppException.argumentException("temperature["
                    + temperature + "] should be greater than 0 and less than 30");
        }

        // 报文格式为bwr1050,ac,温度
        // 参数为上下文句柄,终端SIM卡号码，短信内容，以及该短信是否掩码
        makeTermianlReportSMS(mAppContext, terminalPhoneNumber,
                String.format("bwr1050,ac,%d", temperature), true);
    }

    /**
     * 创建Test汽车自动温度SMS,遗弃
     *
     * @param terminalPhoneNumber
     *            -终端手机号码
     * @param needReply
     *            -是否需要回复
     * @param temperature
     *            -温度
     */
    public void makeTestAutoAirConditionTemperatureErrorSMS(
            String terminalPhoneNumber, boolean needReply, int temperature) {
        // 判断终端必须不为空
        if (terminalPhoneNumber == null || terminalPhoneNumber.length() == 0) {
            // Same checks as the other temperature builders; only the fixed text differs.
            throw BJEAMonitorAppException
                    .argumentException("terminalPhoneNumber is invalid");
        }

        // 参数检查temperature
        if (temperature < 0 || temperature > 30) {
            // The fixed prefix is kept as written and the temperature follows it. The result is
            // masked like the other formatted variants.
            throw BJEAMonitorAppException.argumentException("temperature["
                    + temperature + "] should be greater than 0 and less than 30");
        }

        // 参数为上下文句柄,终端SIM卡号码，短信内容，以及该短信是否掩码
        makeTermianlReportSMS(mAppContext, terminalPhoneNumber,
                String.format("aaaa,aaaa,%d", temperature), true);
    }

    /**
     * 创建汽车自动温度度关闭SMS
     *
     * @param terminalPhoneNumber
     *            -终端手机号码
     * @param content
     *            -短信内容
     * @param needReply
     *            -是否需要回复
     */
    public void makeAutoAirConditionClosedSMS(String terminalPhoneNumber,
                                              String content, boolean needReply) {
        // 判断终端必须不为空
        if (terminalPhoneNumber == null || terminalPhoneNumber.length() == 0) {
            // No content check is made. The caller's text is sent unmasked, and empty content is
            // handed on as is.
            throw BJEAMonitorAppException
                    .argumentException("terminalPhoneNumber is invalid");
        }

        // 参数为上下文句柄,终端SIM卡号码，短信内容，以及该短信是否掩码
        makeTermianlReportSMS(mAppContext, terminalPhoneNumber,
                content, false);
    }

    /**
     * 创建汽车自动温度关闭SMS
     *
     * @param terminalPhoneNumber
     *            -终端手机号码
     * @param needReply
     *            -是否需要回复
     */
    public void makeAutoAirConditionClosedSMSDeprecated(
            String terminalPhoneNumber, boolean needReply) {
        // 判断终端必须不为空
        if (terminalPhoneNumber == null || terminalPhoneNumber.length() == 0) {
            // The fixed command text is masked before sending, because the last argument is true.
            throw BJEAMonitorAppException
                    .argumentException("terminalPhoneNumber is invalid");
        }

        // 报文格式为bwr1050,stpac
        // 参数为上下文句柄,终端SIM卡号码，短信内容，以及该短信是否掩码
        makeTermianlReportSMS(mAppContext, terminalPhoneNumber,
                "bwr1050,stpac", true);
    }

    /**
     * 创建汽车自动充电SMS
     *
     * @param terminalPhoneNumber
     *            -终端手机号码
     * @param smsContent
     *            -短信内容
     * @param needReply
     *            -是否需要回复
     */
    public void makeAutoChargingSMS(String terminalPhoneNumber,
                                    String smsContent, boolean needReply) {
        // 判断终端必须不为空
        if (terminalPhoneNumber == null || terminalPhoneNumber.length() == 0) {
            // Only the terminal number is checked; the caller's content is sent unmasked.
            throw BJEAMonitorAppException
                    .argumentException("terminalPhoneNumber is invalid");
        }

        // 参数为上下文句柄,终端SIM卡号码，短信内容，以及该短信是否掩码
        makeTermianlReportSMS(mAppContext, terminalPhoneNumber,
                smsContent, false);

    }

    /**
     * 创建汽车自动充电SMS,遗弃
     *
     * @param terminalPhoneNumber
     *            -终端手机号码
     * @param needReply
     *            -是否需要回复
     */
    public void makeAutoChargingSMSDeprecated(String terminalPhoneNumber,
                                              boolean needReply) {
        // 判断终端必须不为空
        if (terminalPhoneNumber == null || terminalPhoneNumber.length() == 0) {
            // The fixed text bwr1050,chg is masked before sending.
            throw BJEAMonitorAppException
                    .argumentException("terminalPhoneNumber is invalid");
        }

        // 报文格式为bwr1050,chg
        // 参数为上下文句柄,终端SIM卡号码，短信内容，以及该短信是否掩码
        makeTermianlReportSMS(mAppContext, terminalPhoneNumber, "bwr1050,chg",
                true);

    }

    /**
     * 创建Test汽车自动充电SMS
     *
     * @param terminalPhoneNumber
     *            -终端手机号码
     * @param needReply
     *            -是否需要回复
     */
    public void makeTestAutoChargingErrorSMS(String terminalPhoneNumber,
                                             boolean needReply) {
        // 判断终端必须不为空
        if (terminalPhoneNumber == null || terminalPhoneNumber.length() == 0) {
            // A fixed text whose first field is all digits. Under masking, digits and commas are
            // shifted by the random offset rather than 16, so most of this text is encoded with
            // the random digit.
            throw BJEAMonitorAppException
                    .argumentException("terminalPhoneNumber is invalid");
        }

        // 参数为上下文句柄,终端SIM卡号码，短信内容，以及该短信是否掩码
        makeTermianlReportSMS(mAppContext, terminalPhoneNumber, "111111,chg",
                true);

    }

    /**
     * 创建汽车自动充电完成SMS
     *
     * @param terminalPhoneNumber
     *            -终端手机号码
     * @param smsContent
     *            -短信内容
     * @param needReply
     *            -是否需要回复
     */
    public void makeAutoChargeDoneSMS(String terminalPhoneNumber,
                                      String smsContent, boolean needReply) {
        // 判断终端必须不为空
        if (terminalPhoneNumber == null || terminalPhoneNumber.length() == 0) {
            throw BJEAMonitorAppException
                    .argumentException("terminalPhoneNumber is invalid");
        }

        // 参数为上下文句柄,终端SIM卡号码，短信内容，以及该短信是否掩码
        makeTermianlReportSMS(mAppContext,
                terminalPhoneNumber,
                smsContent, false);
    }

    /**
     * 创建汽车自动充电完成SMS,遗弃
     *
     * @param terminalPhoneNumber
     *            -终端手机号码
     * @param needReply
     *            -是否需要回复
     */
    public void makeAutoChargeDoneSMSDeprecated(String terminalPhoneNumber,
                                                boolean needReply) {
        // 判断终端必须不为空
        if (terminalPhoneNumber == null || terminalPhoneNumber.length() == 0) {
            // The fixed text bwr1050,stpchg is masked: its digits and comma are shifted by the
            // random offset, while its letters are shifted by 16.
            throw BJEAMonitorAppException
                    .argumentException("terminalPhoneNumber is invalid");
        }

        // 报文格式为bwr1050,stpchg
        // 参数为上下文句柄,终端SIM卡号码，短信内容，以及该短信是否掩码
        makeTermianlReportSMS(mAppContext, terminalPhoneNumber,
                "bwr1050,stpchg", true);
    }

    /**
     * 创建汽车自动充电延时充电SMS
     *
     * @param terminalPhoneNumber
     *            -终端手机号码
     * @param content
     *            -短信内容
     * @param needReply
     *            -是否需要回复
     * @param delaySeconds
     *            -延时秒数
     */
    public void makeAutoDelayChargeSMS(String terminalPhoneNumber,
                                       String content, boolean needReply, int delaySeconds) {
        // 判断终端必须不为空
        if (terminalPhoneNumber == null || terminalPhoneNumber.length() == 0) {
            throw BJEAMonitorAppException
                    .argumentException("terminalPhoneNumber is invalid");
        }

        // 参数检查delaySeconds
        if (delaySeconds < 0) {
            // Zero passes and only negative delays are rejected. The delay is not put into the
            // text; the caller's content is sent unmasked.
            throw BJEAMonitorAppException.argumentException("delaySeconds["
                    + delaySeconds + "] should be greater than 0");
        }

        // 参数为上下文句柄,终端SIM卡号码，短信内容，以及该短信是否掩码
        makeTermianlReportSMS(mAppContext,
                terminalPhoneNumber,
                content, false);
    }

    /**
     * 创建汽车自动充电延时充电SMS,遗弃
     *
     * @param terminalPhoneNumber
     *            -终端手机号码
     * @param needReply
     *            -是否需要回复
     * @param delaySeconds
     *            -延时秒数
     */
    public void makeAutoDelayChargeSMSDeprecated(String terminalPhoneNumber,
                                                 boolean needReply, int delaySeconds) {
        // 判断终端必须不为空
        if (terminalPhoneNumber == null || terminalPhoneNumber.length() == 0) {
            throw BJEAMonitorAppException
                    .argumentException("terminalPhoneNumber is invalid");
        }

        // 参数检查delaySeconds
        if (delaySeconds < 0) {
            // Here the delay is formatted into the text, so 600 gives bwr1050,dchg,600, which is
            // then masked.
            throw BJEAMonitorAppException.argumentException("delaySeconds["
                    + delaySeconds + "] should be greater than 0");
        }

        // 报文格式为bwr1050,dchg,延时秒数
        // 参数为上下文句柄,终端SIM卡号码，短信内容，以及该短信是否掩码
        makeTermianlReportSMS(mAppContext, terminalPhoneNumber,
                String.format("bwr1050,dchg,%d", delaySeconds), true);
    }

    /**
     * 创建终端指示短信
     *
     * @param terminalPhoneNumber
     *            终端手机号码
     * @param content
     *            短信内容
     * @param needReply
     *            是否需要回复
     * @throws BJEAMonitorAppException
     */
    public void makeTerminalReportSMS(String terminalPhoneNumber,
                                      String content, boolean needReply) throws BJEAMonitorAppException {
        // 判断终端必须不为空
        if (terminalPhoneNumber == null || terminalPhoneNumber.length() == 0) {
            // This overload sends caller-supplied content unmasked. The other overload builds a
            // query text from the interval and count and masks it.
            throw BJEAMonitorAppException
                    .argumentException("terminalPhoneNumber is invalid");
        }

        // 参数为上下文句柄,终端SIM卡号码，短信内容，以及该短信是否掩码
        makeTermianlReportSMS(mAppContext, terminalPhoneNumber,
                content, false);

    }

    /**
     * 创建终端指示短信,遗弃
     *
     * @param terminalPhoneNumber
     *            终端手机号码
     * @param needReply
     *            是否需要回复
     * @throws BJEAMonitorAppException
     */
    public void makeTerminalReportSMSDeprecated(String terminalPhoneNumber,
                                                boolean needReply) throws BJEAMonitorAppException {
        // 判断终端必须不为空
        if (terminalPhoneNumber == null || terminalPhoneNumber.length() == 0) {
            // The bare query text, with no interval or count, is masked before sending.
            throw BJEAMonitorAppException
                    .argumentException("terminalPhoneNumber is invalid");
        }

        // 报文格式为bwr1050,query
        // 参数为上下文句柄,终端SIM卡号码，短信内容，以及该短信是否掩码
        makeTermianlReportSMS(mAppContext, terminalPhoneNumber,
                "bwr1050,query", true);

    }

    /**
     * Only the terminal number is checked; the content is sent unmasked, as with the other
     * builders that take content.
     */
    public void makeAutoOrderSMS(String terminalPhoneNumber, String content,
                                 boolean needReply) {
        // 判断终端必须不为空
        if (terminalPhoneNumber == null || terminalPhoneNumber.length() == 0) {
            throw BJEAMonitorAppException
                    .argumentException("terminalPhoneNumber is invalid");
        }

        // 参数为上下文句柄,终端SIM卡号码，短信内容，以及该短信是否掩码
        makeTermianlReportSMS(mAppContext, terminalPhoneNumber,
                content, false);

    }

    /**
     * Follows the same path as makeAutoOrderSMS: terminal-number check, then unmasked send of the
     * caller's content.
     */
    public void makeAutoOrderDoneSMS(String terminalPhoneNumber,
                                     String content, boolean needReply) {
        // 判断终端必须不为空
        if (terminalPhoneNumber == null || terminalPhoneNumber.length() == 0) {
            throw BJEAMonitorAppException
                    .argumentException("terminalPhoneNumber is invalid");
        }

        // 参数为上下文句柄,终端SIM卡号码，短信内容，以及该短信是否掩码
        makeTermianlReportSMS(mAppContext, terminalPhoneNumber,
                content, false);

    }

    /**
     * The delay is validated, with zero allowed and negatives rejected, but it is not placed in
     * the text. The caller's content is sent unmasked.
     */
    public void makeAutoDelayOrderSMS(String terminalPhoneNumber,
                                      String content, boolean needReply, int delaySeconds) {
        // 判断终端必须不为空
        if (terminalPhoneNumber == null || terminalPhoneNumber.length() == 0) {
            throw BJEAMonitorAppException
                    .argumentException("terminalPhoneNumber is invalid");
        }

        // 参数检查delaySeconds
        if (delaySeconds < 0) {
            throw BJEAMonitorAppException.argumentException("delaySeconds["
                    + delaySeconds + "] should be greater than 0");
        }

        // 参数为上下文句柄,终端SIM卡号码，短信内容，以及该短信是否掩码
        makeTermianlReportSMS(mAppContext,
                terminalPhoneNumber,
                content, false);

    }

    /**
     * 发送终端短信
     *
     * @param context
     *            上下文对象
     * @param phoneNum
     *            终端手机号码
     * @param smsContent
     *            需要发送的内容
     * @param bMask
     *            是否掩码
     * @return 原始短信内容
     */
    private String makeTermianlReportSMS(Context context, String phoneNum,
                                         String smsContent, boolean bMask) {
        // Builds the sent and delivery broadcasts, splits the possibly masked text into parts, and
        // hands all parts to SmsManager in one call. It returns the original text on both paths,
        // so callers never see the masked form.
        try {
            // SMS
            SmsManager smsManager = SmsManager.getDefault();
            // maskSMS is what goes over the air. smsContent stays the unmasked original, and it is
            // what the broadcast extras carry.
            String maskSMS = smsContent;
            if (bMask) {
                maskSMS = getMaskSMS(smsContent);
            }

            // create a sent intent for monitor send status
            Intent sendIntent = new Intent(
                    "com.evdarel.mobile.bjea.smssend");
            // Whatever receives the sent broadcast gets the target number and the original,
            // unmasked text as extras.
            sendIntent.putExtra("phoneNumber", phoneNum);
            sendIntent.putExtra("bwSMSContent", smsContent);

            // create a delive intent for monitor proccess delive status
            Intent deliverIntent = new Intent(
                    "com.evdarel.mobile.bjea.smsdeliever");
            // The delivery broadcast carries the same two extras under the same names.
            deliverIntent.putExtra("phoneNumber", phoneNum);
            deliverIntent.putExtra("bwSMSContent", smsContent);

            // The static counter is pre-incremented, so each call uses a new request code: the
            // first call gets 1, the next 2, and so on across all instances. With flags 0,
            // PendingIntent.getBroadcast returns any matching existing PendingIntent unchanged,
            // and extras do not count toward matching, so only a fresh code gives this call's
            // extras a PendingIntent of their own.
            PendingIntent sendPI = PendingIntent.getBroadcast(context, ++groupSMSId,
                    sendIntent, 0);
            // The delivery PendingIntent reuses the same code. It stays distinct from the sent one
            // because its action differs.
            PendingIntent deliverPI = PendingIntent.getBroadcast(context, groupSMSId,
                    deliverIntent, 0);

            // divideMessage splits text longer than one SMS into ordered parts; a short text
            // yields a single part.
            ArrayList<String> divideContents = smsManager
                    .divideMessage(maskSMS);
            // The lists below must have one entry per part, because sendMultipartTextMessage pairs
            // each part with the entry at the same position.
            int partNum = divideContents.size();
            ArrayList<PendingIntent> sendPIs = new ArrayList<PendingIntent>();
            ArrayList<PendingIntent> deliverPIs = new ArrayList<PendingIntent>();
            // Every slot holds the same PendingIntent instance, so each part fires the same
            // broadcast carrying the same extras.
            for (int i = 0; i < partNum; i++) {
                sendPIs.add(sendPI);
                deliverPIs.add(deliverPI);
            }
            // A null service-center address makes the platform use the device's default service
            // center.
            smsManager.sendMultipartTextMessage(phoneNum, null, divideContents,
                    sendPIs, deliverPIs);

            return smsContent;
        } catch (BJEAMonitorAppException e) {
            // Only BJEAMonitorAppException is caught, and it is shown as a short toast on the
            // given context. Other runtime errors from SmsManager propagate to the caller.
            Toast.makeText(context, e.getDescription(), Toast.LENGTH_SHORT).show();
        }
        return smsContent;
    }

    /**
     * Always masks the text and uses request code 0 for both PendingIntents, with no catch around
     * the send.
     */
    private String makeTermianlReportSMSDeprecated(Context context,
                                                   String phoneNum, String smsContent) {
        // SMS
        SmsManager smsManager = SmsManager.getDefault();
        // Masking is unconditional here, unlike the flag-driven version above.
        String maskSMS = getMaskSMS(smsContent);

        // create a sent intent for monitor send status
        Intent sendIntent = new Intent(
                "com.evdarel.mobile.bjea.smssend");
        sendIntent.putExtra("phoneNumber", phoneNum);
        sendIntent.putExtra("bwSMSContent", smsContent);

        // create a delive intent for monitor proccess delive status
        Intent deliverIntent = new Intent(
                "com.evdarel.mobile.bjea.smsdeliever");
        deliverIntent.putExtra("phoneNumber", phoneNum);
        deliverIntent.putExtra("bwSMSContent", smsContent);

        PendingIntent sendPI = PendingIntent.getBroadcast(context, 0,
                sendIntent, 0);
        PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0,
                deliverIntent, 0);

        ArrayList<String> divideContents = smsManager.divideMessage(maskSMS);
        int partNum = divideContents.size();
        ArrayList<PendingIntent> sendPIs = new ArrayList<PendingIntent>();
        ArrayList<PendingIntent> deliverPIs = new ArrayList<PendingIntent>();
        for (int i = 0; i < partNum; i++) {
            sendPIs.add(sendPI);
            deliverPIs.add(deliverPI);
        }
        // Sent the same way as above: one shared PendingIntent per part and the default service
        // center.
        smsManager.sendMultipartTextMessage(phoneNum, null, divideContents,
                sendPIs, deliverPIs);

        return smsContent;
    }

    /**
     * 得到掩码的短信
     */
    private String getMaskSMS(String orignalSMSContent) {
        // random is the last decimal digit of the current clock in milliseconds, so it lies
        // between 0 and 9 and the assertion in convertMask holds. For example, a clock value
        // ending in 7 gives 7.
        long millisecond = System.currentTimeMillis();
        int random = (int) (millisecond % 10);

        // The result is laid out as A:, the digit, a colon, the masked current time, a colon, and
        // the masked payload, with each piece passed through StringUtils.getASCIIString. The same
        // digit masks both the time and the payload, and it is placed in the text itself. The
        // payload is lowercased with Locale.US, so the letters shifted by 16 start from the same
        // codes whatever the device locale.
        StringBuffer formatSMSContent = new StringBuffer(
                StringUtils.getASCIIString("A:"));

        // 随机数字
        formatSMSContent.append(StringUtils.getASCIIString(random)).append(
                StringUtils.getASCIIString(":"));

        // 当前时刻
        formatSMSContent.append(
                StringUtils.getASCIIString(convertMask(
                        StringUtils.getNoSplitCurrentTime(), random))).append(
                StringUtils.getASCIIString(":"));

        // 最后的有效负载
        formatSMSContent.append(StringUtils.getASCIIString(convertMask(
                orignalSMSContent.toLowerCase(Locale.US), random)));

        return formatSMSContent.toString();
    }

    /**
     * 对字符串逐字符进行掩码转换，结果为十六进制串
     *
     * @param unMaskStr
     * @param random
     * @return
     */
    private String convertMask(String unMaskStr, int random) {
        // Assert.assertTrue throws AssertionFailedError when the condition is false. getMaskSMS,
        // the only caller, always passes a value from 0 to 9.
        Assert.assertTrue(random < 10);
        int index = 0;
        char c;
        int leafBase = 16;

        StringBuffer sb = new StringBuffer();
        String string;
        // Works on each UTF-16 char of the input in turn, appending one hex string per char with
        // no separator between them.
        for (int i = 0; i < unMaskStr.length(); i++) {
            c = unMaskStr.charAt(i);
            // Digits and commas are shifted down by random; every other character is shifted down
            // by 16. Worked example with random 3 on the text 1,a: '1' is 49, minus 3 is 46, hex
            // 2e; ',' is 44, minus 3 is 41, hex 29; 'a' is 97, minus 16 is 81, hex 51; the result
            // is 2e2951.
            if (Character.isDigit(c) || c == ',') {
                leafBase = random;
                index = c;
            } else {
                leafBase = 16;
                // Non-digit characters contribute only their low 8 bits, so any char above 255 is
                // reduced to that byte before the shift.
                index = c & 0xFF;
            }

            // toHexString adds no zero padding, so a value under 16 yields a single hex digit
            // while larger values yield two. For example, a space is 32, minus 16 is 16, giving
            // 10; a digit '0' with random 9 is 48 minus 9, or 39, giving 27.
            string = Integer.toHexString(index - leafBase);
            sb.append(string);
        }

        return sb.toString();
    }
}
