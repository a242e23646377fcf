package com.evdarel.mobile.bjea;

import com.evdarel.mobile.bjea.handlers.BJEATemplateRequestBaseHandler;
import com.evdarel.mobile.remote.results.HttpJACTerminalUploadSummaryResult;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

import com.evdarel.mobile.MonitorServerRule;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BJEAMonitorExecutorTest {

	@ClassRule
	public static MonitorServerRule server = new MonitorServerRule(8080);

	private boolean answered;

	private BJEAMonitorAppContext _appContext;
	
	private BJEAMonitorExecutor _bjeaMonitorExecutor;


	@Before
	public void setUp() throws Exception {
		// The application, a BJEAMonitorAppContext by the manifest. setLoginName makes getCookie() return "username=demo_user".
		_appContext = (BJEAMonitorAppContext) RuntimeEnvironment.getApplication();
		_appContext.setLoginName("demo_user");
		
		// Request tests need a server answering on localhost:8080.
		_bjeaMonitorExecutor = new BJEAMonitorExecutor(_appContext, "localhost", 8080);

	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testBJEAMonitorExecutorBJEAMonitorAppContextStringInt() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testBJEAMonitorExecutorBJEAMonitorAppContext() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testSendDownloadResourceRequest() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testSendRequestUpgradeInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testSendLoginRequest() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testSendRequestAutoSummaryLikeLicense() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testSendRequestAutoSummaryById() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testSendRequestAutoSummaryByLicense() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testSendRequestAutoSummaryLikeTerminalPID() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testSendRequestAutoSummaryByTerminalPID() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testSendRequestJACLatestUploadSummaryByAutoId() {
		// Result checks live in the handler callbacks. A request error is turned into a test
		// failure in onExceptionHttpRequest.
		BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult> requestLatestSummaryHandler = new BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult>(
				_appContext)
		{

			@Override
			protected void onPreRequest(AppHttpParams params)
					throws BJEAMonitorAppException {

			}

			@Override
			protected void onAfterRequest(HttpJACTerminalUploadSummaryResult httpResult)
					throws BJEAMonitorAppException {
				
				// AssertionError is an Error, not an Exception, so the catch (Exception) in
				// onAfterHttpRequest lets it propagate.
				System.out.println(httpResult);
				// Expects charge-plugin status 2 from the server's data for auto id 6000.
				Assert.assertEquals(2L, httpResult.getChargePluginStatus());
				answered = true;
			}

			@Override
			protected void onExceptionHttpRequest(
					BJEAMonitorAppException exception)
					throws BJEAMonitorAppException {
				
				Assert.fail(exception.toString());
				
			}
			
		};
		
		// Auto id 6000 must exist on the server for the assertion in onAfterRequest to hold.
		_bjeaMonitorExecutor.sendRequestJACLatestUploadSummaryByAutoId(6000L, requestLatestSummaryHandler);
		MonitorServerRule.await(() -> answered);
	}

	@Test
	public void testSendRequestJACLatestUploadSummaryByTerminalPID() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testSendRequestJACLatestUploadSummaryByAutoLicense() {
	}

	@Test
	public void testSendRequestJACHistoryUploadSummariesByAutoLicense() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testSendRequestJACHistoryUploadSummariesByTerminalPID() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testSendRequestJACHistoryUploadSummariesByAutoLicenseCANMessageType() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testSendRequestJACHistoryUploadSummariesByTerminalPIDCANMessageType() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testSendRequestJACHistoryUploadSummariesByAutoIdCANMessageTypeBetweenTime() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testSendRequestJACHistoryUploadSummariesByAutoIdBetweenTime() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testSendTerminalRecallCommandRequest() {
		Assert.fail("Not yet implemented");
	}

}
