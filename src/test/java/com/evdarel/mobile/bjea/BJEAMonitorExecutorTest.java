/*
 * Robolectric tests that drive BJEAMonitorExecutor's request methods against the MonitorServerRule
 * server, and in one test against a local HttpServer, then assert on the parsed results. Each test
 * sends through a handler whose callbacks append results to a list and store any exception in the
 * shared error field. The test then blocks in MonitorServerRule.await until a condition over those
 * holds. request() wraps the usual path of send, wait, check no error and take the first result.
 * Downloads and paired requests wait on their own conditions because they produce several results
 * or several lists.
 */
package com.evdarel.mobile.bjea;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.evdarel.mobile.bjea.handlers.BJEATemplateRequestBaseHandler;
import com.evdarel.mobile.remote.results.HttpAutoSummariesResult;
import com.evdarel.mobile.remote.results.HttpAutoSummariesResult.AutoSummaryItem;
import com.evdarel.mobile.remote.results.HttpAutoSummaryResult;
import com.evdarel.mobile.remote.results.HttpJACTerminalUploadSummariesResult;
import com.evdarel.mobile.remote.results.HttpJACTerminalUploadSummariesResult.JACTerminalUploadSummaryItem;
import com.evdarel.mobile.remote.results.HttpJACTerminalUploadSummaryResult;
import com.evdarel.mobile.remote.results.HttpLoginResult;
import com.evdarel.mobile.remote.results.HttpMakeMaskedSmsResult;
import com.evdarel.mobile.remote.results.HttpRecieveDownloadResultInfo;
import com.evdarel.mobile.remote.results.HttpRemoteControlResponsesResult;
import com.evdarel.mobile.remote.results.HttpRemoteControlResponsesResult.RemoteControlResponseItem;
import com.evdarel.mobile.remote.results.HttpResultBase;
import com.evdarel.mobile.remote.results.HttpSendTerminalCommandResult;
import com.evdarel.mobile.remote.results.HttpSimpleResult;
import com.evdarel.mobile.remote.results.HttpUpgradeInfoResult;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

import com.evdarel.mobile.MonitorServerRule;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The Robolectric runner supplies the manifest's Application and the shadows used here for
 * Environment and the PackageManager.
 */
@RunWith(RobolectricTestRunner.class)
public class BJEAMonitorExecutorTest {

	/**
	 * Static, so one server serves every test in the class; port 8080 backs the host/port
	 * constructor in setUp and 9002 the context-only constructor.
	 */
	@ClassRule
	public static MonitorServerRule server = new MonitorServerRule(8080, 9002);

	/**
	 * Set only by the handler in testSendRequestJACLatestUploadSummaryByAutoId, after its
	 * assertion passes; JUnit makes a new instance per test, so it starts false.
	 */
	private boolean answered;

	// What the handlers of request() got: each result (a download gives one a stage), or the exception.
	private final List<HttpResultBase> results = new ArrayList<>();

	/**
	 * Last exception any handler() handler received; it is never cleared within a test, so once
	 * set every later wait condition that checks it ends at once.
	 */
	private BJEAMonitorAppException error;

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

	/**
	 * Handler that records into the shared results list that request() reads.
	 */
	private <T extends HttpResultBase> BJEATemplateRequestBaseHandler<T> handler() {
		return handler(results);
	}

	/**
	 * onPreRequest leaves the params as the executor built them; only the result list differs
	 * between handlers, while all of them share the error field.
	 */
	private <T extends HttpResultBase> BJEATemplateRequestBaseHandler<T> handler(List<HttpResultBase> into) {
		return new BJEATemplateRequestBaseHandler<T>(_appContext) {
			@Override
			protected void onPreRequest(AppHttpParams params) {
			}

			@Override
			protected void onAfterRequest(T httpResult) {
				// A download calls this once per stage, so the list holds the stages in callback
				// order.
				into.add(httpResult);
			}

			@Override
			protected void onExceptionHttpRequest(BJEAMonitorAppException exception) {
				// A later exception overwrites an earlier one.
				error = exception;
			}
		};
	}

	/** Sends a request with a new handler, waits for its callback on the main looper and returns its first result. */
	@SuppressWarnings("unchecked")
	private <T extends HttpResultBase> T request(Consumer<BJEATemplateRequestBaseHandler<T>> send) {
		// Without clearing, a second request in the same test, such as the wrong-password login,
		// would return the first request's result from get(0).
		results.clear();
		send.accept(handler());
		// Ends on the first result or on an error, so for a download request() returns once the
		// opening stage arrives while later stages keep arriving.
		MonitorServerRule.await(() -> !results.isEmpty() || error != null);
		// Checked before the cast, so a failed request reports its exception rather than an
		// IndexOutOfBoundsException on the empty list.
		Assert.assertNull(error);
		// The cast is unchecked; T is inferred from the caller's assignment, so a wrong result
		// type shows up there as a ClassCastException.
		return (T) results.get(0);
	}

	/**
	 * Only the generated SMS text is compared by testMakeMaskedSMS.
	 */
	private String masked(Consumer<BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult>> send) {
		return request(send).getMaskSMSContent();
	}

	/**
	 * Stream.toList gives a list that equals a List.of with the same elements in the same order,
	 * which is how the tests compare.
	 */
	private static <I, V> List<V> map(List<I> items, Function<I, V> value) {
		return items.stream().map(value).toList();
	}

	/**
	 * Times in the order the server returned them; the history tests expect newest first.
	 */
	private static List<String> times(HttpJACTerminalUploadSummariesResult r) {
		return map(r.getTerminalUploadSummariesList(), JACTerminalUploadSummaryItem::getUploadTime);
	}

	/**
	 * Passes only if the call throws BJEAMonitorAppException or a subclass; no exception, or any
	 * other type, fails the test.
	 */
	private static void fails(ThrowingRunnable call) {
		Assert.assertThrows(BJEAMonitorAppException.class, call);
	}

	@Test
	public void testBJEAMonitorExecutorBJEAMonitorAppContextStringInt() {
		// The constructor refuses a missing context, an empty host and a port below 1.
		fails(() -> new BJEAMonitorExecutor(null, "localhost", 8080));
		// These checks throw synchronously in the constructor, before any request is sent.
		fails(() -> new BJEAMonitorExecutor(_appContext, "", 8080));
		fails(() -> new BJEAMonitorExecutor(_appContext, "localhost", 0));
	}

	@Test
	public void testBJEAMonitorExecutorBJEAMonitorAppContext() {
		// This one talks to bjea.host on port 9002.
		BJEAMonitorExecutor executor = new BJEAMonitorExecutor(_appContext);
		// This executor targets the rule's second port, so the login answer comes from the 9002
		// side of the same data.
		HttpLoginResult r = request(h -> executor.sendLoginRequest("zhangwei", "pw6000", h));
		Assert.assertEquals("张伟", r.getRealName());
		fails(() -> new BJEAMonitorExecutor(null));
	}

	@Test
	public void testSendDownloadResourceRequest() {
		// The newest app's file, 204800 bytes in the data, comes in stages: opened (21), a block read
		// each (22), closed (23), saved on the mounted external storage (unmounted, the app falls back to the host's real /data).
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The upgrade reply supplies the download URL used next.
		HttpUpgradeInfoResult upgrade = request(_bjeaMonitorExecutor::sendRequestUpgradeInfo);
		// request returns on the first stage, the opened one, so first holds the total before any
		// block is read.
		HttpRecieveDownloadResultInfo first = request(h -> _bjeaMonitorExecutor.sendDownloadResourceRequest(upgrade.getNewAppURL(), h));
		// results keeps growing after request returns; the wait ends on the closed stage, 23, or
		// on an error.
		MonitorServerRule.await(() -> error != null || results.get(results.size() - 1).getResultDetailsCode() == 23);
		Assert.assertNull(error);
		// Read after the wait, so it is the closed stage carrying the final count and path.
		HttpRecieveDownloadResultInfo last = (HttpRecieveDownloadResultInfo) results.get(results.size() - 1);
		Assert.assertEquals(21, first.getResultDetailsCode());
		Assert.assertEquals(204800, first.getTotalBytesCount());
		// Index 1 is the first stage after opening, a block read.
		Assert.assertEquals(22, results.get(1).getResultDetailsCode());
		Assert.assertEquals(204800, last.getAlreadyDownloadBytesCount());
		// Expected path is the external storage root, then BJEAMonitorApp/Cache, then the file
		// name that ends the download URL.
		File apk = new File(Environment.getExternalStorageDirectory(), "BJEAMonitorApp/Cache/rensalio-1.2.apk");
		Assert.assertEquals(apk.getPath(), last.getLocalFileAbsPath());
		// The saved file's size must equal the byte count the stages reported.
		Assert.assertEquals(204800, apk.length());
	}

	@Test
	public void testSendRequestUpgradeInfo() {
		// The app's version 1.0 (manifest) is older than the newest published one, 1.2: detail 4.
		HttpUpgradeInfoResult r = request(_bjeaMonitorExecutor::sendRequestUpgradeInfo);
		Assert.assertEquals(4, r.getResultDetailsCode());
		Assert.assertEquals("1.2", r.getNewAppVersionCode());
		Assert.assertEquals("BWJACMobileServer/download/rensalio-1.2.apk", r.getNewAppURL());
		Assert.assertEquals("2024-05-20 10:00:00", r.getAppReleaseTime());
		Assert.assertFalse(r.isForcedUpgrade());
		// The app's own package can't be found: the version lookup's exception is wrapped.
		shadowOf(_appContext.getPackageManager()).removePackage(_appContext.getPackageName());
		// Robolectric's package shadow removes the app so its own version lookup fails; the
		// exception is thrown from the send call itself.
		fails(() -> _bjeaMonitorExecutor.sendRequestUpgradeInfo(handler()));
	}

	@Test
	public void testRepliesWithoutLengthOrEnvelope() throws Exception {
		// Another server: its files come chunked, with no length; its login reply has no typedObject.
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			// Size comes from the path's digits: "app-3000.apk" strips to "3000", so 3000 zero
			// bytes.
			byte[] body = path.endsWith(".apk") ? new byte[Integer.parseInt(path.replaceAll("\\D", ""))]
					: "{\"resultTypper\":{\"objectType\":1}}".getBytes();
			// A length of 0 makes the JDK server send the body chunked with no Content-Length,
			// while the JSON reply gets its exact length.
			ex.sendResponseHeaders(200, path.endsWith(".apk") ? 0 : body.length);
			ex.getResponseBody().write(body);
			// Closing the exchange ends the chunked stream, which is how the client learns the
			// download is complete.
			ex.close();
		});
		other.start();
		try {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			BJEAMonitorExecutor executor = new BJEAMonitorExecutor(_appContext, "127.0.0.1", other.getAddress().getPort());
			// Two downloads started together: each keeps its own file and handler.
			List<HttpResultBase> small = new ArrayList<>(), large = new ArrayList<>();
			// Both downloads are sent before either is awaited, so they run at the same time.
			executor.sendDownloadResourceRequest("app-3000.apk", handler(small));
			executor.sendDownloadResourceRequest("app-5000.apk", handler(large));
			for (List<HttpResultBase> stages : List.of(small, large)) {
				// && binds tighter than ||, so this waits for an error or for a non-empty list
				// whose last stage is the closed one.
				MonitorServerRule.await(() -> error != null || !stages.isEmpty() && stages.get(stages.size() - 1).getResultDetailsCode() == 23);
				Assert.assertNull(error);
				for (HttpResultBase stage : stages) {
					int progress = ((HttpRecieveDownloadResultInfo) stage).getProgress();
					// Even with no length from the server, every stage's progress must stay within
					// 0 to 100.
					Assert.assertTrue(progress >= 0 && progress <= 100);
				}
				HttpRecieveDownloadResultInfo last = (HttpRecieveDownloadResultInfo) stages.get(stages.size() - 1);
				Assert.assertEquals(100, last.getProgress());
				// The total on the closed stage must match the bytes actually written to that
				// stage's file.
				Assert.assertEquals(last.getTotalBytesCount(), new File(last.getLocalFileAbsPath()).length());
			}
			Assert.assertTrue(((HttpRecieveDownloadResultInfo) small.get(0)).getLocalFileAbsPath().endsWith("app-3000.apk"));
			// The 5000 total can only come from counting the bytes read, since the response
			// carried no length.
			Assert.assertEquals(5000, ((HttpRecieveDownloadResultInfo) large.get(large.size() - 1)).getTotalBytesCount());

			// The login reply here is a JSON envelope without a typedObject, which the test
			// expects to end in the handler's exception callback.
			executor.sendLoginRequest("zhangwei", "pw6000", handler());
			MonitorServerRule.await(() -> error != null || !results.isEmpty());
			Assert.assertNotNull(error);
		} finally {
			// stop(0) closes at once; being in finally, it frees the server even when an assertion
			// fails.
			other.stop(0);
		}
	}

	@Test
	public void testSendLoginRequest() {
		HttpLoginResult r = request(h -> _bjeaMonitorExecutor.sendLoginRequest("zhangwei", "pw6000", h));
		// resultCode 1 is the successful login, with the user's name and auto id filled in.
		Assert.assertEquals(1, r.getResultCode());
		Assert.assertEquals("张伟", r.getRealName());
		Assert.assertEquals(6000, r.getMobileAutoId());
		// A wrong password finds no user (detail 5).
		r = request(h -> _bjeaMonitorExecutor.sendLoginRequest("zhangwei", "pw6001", h));
		Assert.assertEquals(5, r.getResultDetailsCode());
		// What a handler throws on the result goes on to its caller.
		_bjeaMonitorExecutor.sendLoginRequest("zhangwei", "pw6000", new BJEATemplateRequestBaseHandler<HttpLoginResult>(_appContext) {
			protected void onPreRequest(AppHttpParams params) {
			}

			protected void onAfterRequest(HttpLoginResult result) {
				throw BJEAMonitorAppException.returnInvalidException("refused");
			}

			protected void onExceptionHttpRequest(BJEAMonitorAppException exception) {
			}
		});
		// With a condition that never holds, the test expects await to end by throwing a
		// BJEAMonitorAppException, the refusal from onAfterRequest.
		fails(() -> MonitorServerRule.await(() -> false));
	}

	@Test
	public void testRequestsSentTogether() {
		// Sent before the pool runs the first: each request keeps its own URL, params and handler.
		List<HttpResultBase> login = new ArrayList<>(), summary = new ArrayList<>();
		// Separate lists keep the two results apart, since they may arrive in either order.
		_bjeaMonitorExecutor.sendLoginRequest("zhangwei", "pw6000", handler(login));
		_bjeaMonitorExecutor.sendRequestAutoSummaryById(6003, handler(summary));
		// Waits for both lists, or stops on the first error.
		MonitorServerRule.await(() -> error != null || !login.isEmpty() && !summary.isEmpty());
		Assert.assertNull(error);
		Assert.assertEquals("张伟", ((HttpLoginResult) login.get(0)).getRealName());
		Assert.assertEquals("皖AD6003", ((HttpAutoSummaryResult) summary.get(0)).getAutoLicense());
	}

	@Test
	public void testSendRequestAutoSummaryLikeLicense() {
		// 8 licenses hold "AD"; page 2 of 3 per page holds the 4th to the 6th.
		HttpAutoSummariesResult r = request(h -> _bjeaMonitorExecutor.sendRequestAutoSummaryLikeLicense("AD",
				new BJEAPageRequestArgument(2, 3, true), h));
		// The total counts all matches; the page holds only three of them.
		Assert.assertEquals(8, r.getTotalItemCount());
		Assert.assertEquals(2, r.getPageNo());
		// Page 2 with 3 per page skips (2-1)*3 = 3 items, leaving the 4th to the 6th, ids 6003 to
		// 6005.
		Assert.assertEquals(List.of(6003L, 6004L, 6005L), map(r.getAutoSummariesList(), AutoSummaryItem::getAutoID));
	}

	@Test
	public void testSendRequestAutoSummaryById() {
		HttpAutoSummaryResult r = request(h -> _bjeaMonitorExecutor.sendRequestAutoSummaryById(6003, h));
		Assert.assertEquals("皖AD6003", r.getAutoLicense());
		Assert.assertEquals("30400004", r.getTerminalPID());
		Assert.assertEquals("13900000004", r.getSimCode());
		Assert.assertEquals("EV-4", r.getProtocolName());
		Assert.assertEquals("P2012", r.getProtocolCode());
	}

	@Test
	public void testSendRequestAutoSummaryByLicense() {
		HttpAutoSummaryResult r = request(h -> _bjeaMonitorExecutor.sendRequestAutoSummaryByLicense("京AF6011", h));
		Assert.assertEquals(6011, r.getAutoID());
		Assert.assertEquals("30400012", r.getTerminalPID());
	}

	@Test
	public void testSendRequestAutoSummaryLikeTerminalPID() {
		HttpAutoSummariesResult r = request(h -> _bjeaMonitorExecutor.sendRequestAutoSummaryLikeTerminalPID("3040001",
				new BJEAPageRequestArgument(), h));
		// BJEAPageRequestArgument() with no arguments still returns all three matches on one page.
		Assert.assertEquals(3, r.getTotalItemCount());
		Assert.assertEquals(List.of("京AD6009", "京AD6010", "京AF6011"), map(r.getAutoSummariesList(), AutoSummaryItem::getAutoLicense));
	}

	@Test
	public void testSendRequestAutoSummaryByTerminalPID() {
		// Vehicle 6010 has no SIM code.
		HttpAutoSummaryResult r = request(h -> _bjeaMonitorExecutor.sendRequestAutoSummaryByTerminalPID("30400011", h));
		Assert.assertEquals(6010, r.getAutoID());
		// A missing SIM code comes back as an empty string, not null.
		Assert.assertEquals("", r.getSimCode());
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
				// Set only after the assertion passes, so the wait below ends only on a correct
				// answer.
				answered = true;
			}

			@Override
			protected void onExceptionHttpRequest(
					BJEAMonitorAppException exception)
					throws BJEAMonitorAppException {
				
				// Turns any request error into an AssertionError thrown from the callback.
				Assert.fail(exception.toString());
				
			}
			
		};
		
		// Auto id 6000 must exist on the server for the assertion in onAfterRequest to hold.
		_bjeaMonitorExecutor.sendRequestJACLatestUploadSummaryByAutoId(6000L, requestLatestSummaryHandler);
		// Waits until the handler's assertion has passed.
		MonitorServerRule.await(() -> answered);
	}

	@Test
	public void testSendRequestJACLatestUploadSummaryByTerminalPID() {
		HttpJACTerminalUploadSummaryResult r = request(h -> _bjeaMonitorExecutor.sendRequestJACLatestUploadSummaryByTerminalPID("30400002", h));
		Assert.assertEquals("2024-06-03 08:10:00", r.getUploadTime());
		Assert.assertEquals(6001, r.getAutoId());
		Assert.assertEquals(165, r.getCurrentSOC());
		Assert.assertEquals(2, r.getConnectType());
		Assert.assertEquals(1, r.getChargePluginStatus());
	}

	@Test
	public void testSendRequestJACLatestUploadSummaryByAutoLicense() {
		HttpJACTerminalUploadSummaryResult r = request(h -> _bjeaMonitorExecutor.sendRequestJACLatestUploadSummaryByAutoLicense("皖AD6003", h));
		Assert.assertEquals(6003, r.getAutoId());
		Assert.assertEquals(20110, r.getTotalMileage());
		// Compared with a tolerance of 0.0001 because the longitude is a float.
		Assert.assertEquals(116.4074f, r.getLongitude(), 0.0001f);
		// Not in the data: the terminal's "no value".
		Assert.assertEquals(65535, r.getSlowChargingTimeLeft());
	}

	@Test
	public void testSendRequestJACHistoryUploadSummariesByAutoLicense() {
		HttpJACTerminalUploadSummariesResult r = request(h -> _bjeaMonitorExecutor.sendRequestJACHistoryUploadSummariesByAutoLicense("皖AD6000",
				new BJEAPageRequestArgument(), h));
		// All five uploads of the vehicle fit on the default page.
		Assert.assertEquals(5, r.getTotalItemCount());
		Assert.assertEquals(List.of("2024-06-02 10:20:00", "2024-06-02 09:15:00", "2024-06-02 07:45:00",
				"2024-06-01 18:30:00", "2024-06-01 08:00:00"), times(r));
	}

	@Test
	public void testSendRequestJACHistoryUploadSummariesByTerminalPID() {
		// 3 uploads, 2 a page: page 2 holds the oldest.
		HttpJACTerminalUploadSummariesResult r = request(h -> _bjeaMonitorExecutor.sendRequestJACHistoryUploadSummariesByTerminalPID("30400002",
				new BJEAPageRequestArgument(2, 2, true), h));
		// The total is still 3, while page 2 of size 2 holds only the third upload.
		Assert.assertEquals(3, r.getTotalItemCount());
		Assert.assertEquals(List.of("2024-06-01 09:00:00"), times(r));
		// Mileage from the single upload on that page.
		Assert.assertEquals(5320, r.getTerminalUploadSummariesList().get(0).getTotalMileage());
	}

	@Test
	public void testSendRequestJACHistoryUploadSummariesByAutoLicenseCANMessageType() {
		HttpJACTerminalUploadSummariesResult r = request(h -> _bjeaMonitorExecutor
				.sendRequestJACHistoryUploadSummariesByAutoLicenseCANMessageType("皖AD6000", 2, new BJEAPageRequestArgument(), h));
		// Only one upload of this vehicle has CAN message type 2, and it carries the alarm fields
		// checked below.
		Assert.assertEquals(List.of("2024-06-01 18:30:00"), times(r));
		JACTerminalUploadSummaryItem item = r.getTerminalUploadSummariesList().get(0);
		Assert.assertTrue(item.isAlarm());
		Assert.assertEquals(17, item.getBmsErrorCode1());
		Assert.assertEquals(3, item.getAutoErrorCode());
	}

	@Test
	public void testSendRequestJACHistoryUploadSummariesByTerminalPIDCANMessageType() {
		HttpJACTerminalUploadSummariesResult r = request(h -> _bjeaMonitorExecutor
				.sendRequestJACHistoryUploadSummariesByTerminalPIDCANMessageType("30400002", 1, new BJEAPageRequestArgument(), h));
		// Type 1 keeps two of this terminal's uploads, newest first.
		Assert.assertEquals(List.of("2024-06-03 08:10:00", "2024-06-01 09:00:00"), times(r));
	}

	@Test
	public void testSendRequestJACHistoryUploadSummariesByAutoIdCANMessageTypeBetweenTime() {
		HttpJACTerminalUploadSummariesResult r = request(h -> _bjeaMonitorExecutor
				.sendRequestJACHistoryUploadSummariesByAutoIdCANMessageTypeBetweenTime(6000, 1, "2024-06-01 00:00:00",
						"2024-06-02 09:15:00", new BJEAPageRequestArgument(), h));
		// The upload at exactly 09:15:00 is included, so the end time bounds inclusively.
		Assert.assertEquals(List.of("2024-06-02 09:15:00", "2024-06-02 07:45:00", "2024-06-01 08:00:00"), times(r));
	}

	@Test
	public void testSendRequestJACHistoryUploadSummariesByAutoIdBetweenTime() {
		// Whole days: every upload of June 1st, of any CAN message type.
		HttpJACTerminalUploadSummariesResult r = request(h -> _bjeaMonitorExecutor
				.sendRequestJACHistoryUploadSummariesByAutoIdBetweenTime(6000, "2024-06-01", "2024-06-01", new BJEAPageRequestArgument(), h));
		// With date-only bounds the 18:30 upload is included, so an end date covers its whole day.
		Assert.assertEquals(List.of("2024-06-01 18:30:00", "2024-06-01 08:00:00"), times(r));
	}

	@Test
	public void testSendTerminalRecallCommandRequest() {
		// The recall command is accepted: code 1 with detail 4.
		HttpSendTerminalCommandResult r = request(h -> _bjeaMonitorExecutor.sendTerminalRecallCommandRequest("30400001", 3, 60, h));
		Assert.assertEquals(1, r.getResultCode());
		Assert.assertEquals(4, r.getResultDetailsCode());
	}

	@Test
	public void testSendModifyPasswordRequest() {
		// liming must change his first password: his login is answered with resultCode 0 until he does.
		HttpLoginResult r = request(h -> _bjeaMonitorExecutor.sendLoginRequest("liming", "init123", h));
		// resultCode 0 while the first password is still in use.
		Assert.assertEquals(0, r.getResultCode());
		r = request(h -> _bjeaMonitorExecutor.sendModifyPasswordRequest("liming", "init123", "new456", h));
		// The change is accepted, and the new password then logs in with resultCode 1.
		Assert.assertEquals(1, r.getResultCode());
		r = request(h -> _bjeaMonitorExecutor.sendLoginRequest("liming", "new456", h));
		Assert.assertEquals(1, r.getResultCode());
		// After the change the login carries liming's vehicle, 6003.
		Assert.assertEquals(6003, r.getMobileAutoId());
	}

	@Test
	public void testMakeMaskedSMS() {
		// The vehicle's SMS password from the data, then the command and its arguments.
		BJEAMonitorExecutor e = _bjeaMonitorExecutor;
		String pid = "30400004";
		Assert.assertEquals("bwr2077,stpac", masked(h -> e.sendMakeMaskedSMSAirconditionClosedContent(pid, h)));
		Assert.assertEquals("bwr2077,ac,20", masked(h -> e.sendMakeMaskedSMSAirconditionStartedContent(pid, 20, h)));
		Assert.assertEquals("bwr2077,chg", masked(h -> e.sendMakeMaskedChargingStartedImmediatelyContent(pid, h)));
		Assert.assertEquals("bwr2077,stpchg", masked(h -> e.sendMakeMaskedChargingClosedContent(pid, h)));
		Assert.assertEquals("bwr2077,dchg,3600", masked(h -> e.sendMakeMaskedChargingStartedDelayContent(pid, 3600, h)));
		Assert.assertEquals("bwr2077,query", masked(h -> e.sendMakeMaskedCallTerminalContent(pid, h)));
		Assert.assertEquals("bwr2077,hmrg", masked(h -> e.sendMakeMaskedOrderStartedImmediatelyContent(pid, h)));
		// Delay and mode follow the command in the order given.
		Assert.assertEquals("bwr2077,hmrg,600,2", masked(h -> e.sendMakeMaskedOrderStartedDelayContent(pid, 600, "2", h)));
		Assert.assertEquals("bwr2077,stphmrg", masked(h -> e.sendMakeMaskedOrderClosedContent(pid, h)));
	}

	@Test
	public void testRemoteControlAndResponses() {
		BJEAMonitorExecutor e = _bjeaMonitorExecutor;
		String phone = "13812345678", pid = "30400004";
		// Each earlier control result is only required to arrive without an error; s keeps the
		// last one for the check.
		HttpSimpleResult s = request(h -> e.sendChargeSMSControl(phone, pid, "CHG", h));
		s = request(h -> e.sendACSMSControl(phone, pid, "AC,20", h));
		s = request(h -> e.sendOrderSMSControl(phone, pid, "HMRG", h));
		Assert.assertEquals(4, s.getResultDetailsCode());
		// Each control recorded for this phone and vehicle is answered once, in order.
		HttpRemoteControlResponsesResult r = request(h -> e.sendRequestRemoteControlResponses(phone, pid, h));
		// Responses come in the order the three controls were sent.
		Assert.assertEquals(List.of("bwr2077,charge,chg,ok", "bwr2077,aircondition,ac,20,ok", "bwr2077,order,hmrg,ok"),
				map(r.getRemoteControlResponseList(), RemoteControlResponseItem::getResponseString));
		r = request(h -> e.sendRequestRemoteControlResponses(phone, pid, h));
		// A second query finds nothing left to answer: detail 5 with an empty list.
		Assert.assertEquals(5, r.getResultDetailsCode());
		Assert.assertTrue(r.getRemoteControlResponseList().isEmpty());
	}

	@Test
	public void testArgumentChecks() {
		BJEAMonitorExecutor e = _bjeaMonitorExecutor;
		// A null handler, checked by the method or, where it has no check, by the listener.
		fails(() -> e.sendRequestUpgradeInfo(null));
		fails(() -> e.sendRequestRemoteControlResponses("13812345678", "30400004", null));
		// Empty names, a short phone number, beginTime after endTime, pageNo below 1.
		fails(() -> e.sendLoginRequest("", "pw6000", handler()));
		fails(() -> e.sendRequestAutoSummaryByTerminalPID("", handler()));
		fails(() -> e.sendDownloadResourceRequest("", handler()));
		fails(() -> e.sendChargeSMSControl("1381234", "30400004", "CHG", handler()));
		// beginTime 2024-06-02 after endTime 2024-06-01 is refused.
		fails(() -> e.sendRequestJACHistoryUploadSummariesByAutoIdBetweenTime(6000, "2024-06-02", "2024-06-01",
				new BJEAPageRequestArgument(), handler()));
		// The page argument checks its page number in its own constructor.
		fails(() -> new BJEAPageRequestArgument(0, 10, true));
	}

	@Test
	public void testUnknownVehicle() {
		// No vehicle has id 9999 or PID 99999999: detail 6, and the results keep their unset values.
		HttpAutoSummaryResult r = request(h -> _bjeaMonitorExecutor.sendRequestAutoSummaryById(9999, h));
		Assert.assertEquals(6, r.getResultDetailsCode());
		Assert.assertEquals("Vehicle information is not matched", r.getMessageDescription());
		// -1 is the unset id, since no vehicle was matched.
		Assert.assertEquals(-1, r.getAutoID());
		HttpJACTerminalUploadSummariesResult history = request(h -> _bjeaMonitorExecutor
				.sendRequestJACHistoryUploadSummariesByTerminalPID("99999999", new BJEAPageRequestArgument(), h));
		Assert.assertEquals(6, history.getResultDetailsCode());
		// Total stays -1 and the list empty when the terminal is unknown.
		Assert.assertEquals(-1, history.getTotalItemCount());
		Assert.assertTrue(history.getTerminalUploadSummariesList().isEmpty());
		HttpMakeMaskedSmsResult m = request(h -> _bjeaMonitorExecutor.sendMakeMaskedCallTerminalContent("99999999", h));
		Assert.assertEquals(6, m.getResultDetailsCode());
		// The masked text stays an empty string, not null, when no vehicle matches.
		Assert.assertEquals("", m.getMaskSMSContent());
	}

}
