/*
 * Tests run HttpHelper.launchRequest, UploadTools.postToWeb and ApacheHttpPost.postSend against an
 * in-process HttpServer bound to a free localhost port. Only /echo is registered: it records the
 * request body in received and answers 200 with whatever reply holds, so a test must set reply
 * before sending, and any other path gets the server's default error. The private Observer keeps
 * the tag and body passed to updateSuccessjson and the tag passed to updateHttpFail. Tests poll
 * these fields with await because the callbacks arrive asynchronously.
 */
package com.melsarix.framework.net;

import static com.renlevo.activity.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.http.post.ApacheHttpPost;
import com.landalix.mytoolkit.UploadTools;
import com.melsarix.framework.net.base.BaseRequest;
import com.melsarix.framework.net.base.RespondInterface;
import com.melsarix.framework.net.base.RespondObserver;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request path every screen rests on: HttpHelper and HttpAsyncTask against a small local server. */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

	private HttpServer server;
	/**
	 * The raw form body the last /echo request carried, decoded as UTF-8.
	 */
	private String received;
	/**
	 * The body /echo sends back; it must be set before a request reaches /echo, because the
	 * handler calls getBytes on it.
	 */
	private String reply;
	private final Observer observer = new Observer();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which send reads back from getAddress;
		// backlog 0 means the system default.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/echo", exchange -> {
			received = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			// The length is the byte count of the UTF-8 body, not its character count, so replies
			// with multi-byte characters are sent in full.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String send(String path, String name, String value) {
		BaseRequest request = new BaseRequest();
		request.setParams(Arrays.asList(new BasicNameValuePair(name, value)));
		request.setUrl("http://localhost:" + server.getAddress().getPort() + path);
		// launchRequest returns the task id that the observer later receives as its tag.
		return HttpHelper.getInstance().launchRequest(request, observer);
	}

	@Test
	public void formPostComesBackToUpdateSuccessjsonWithItsTaskId() throws Exception {
		reply = "{\"return\":true}";
		// A space, an ampersand and non-ASCII characters check that the parameter is form-encoded
		// as UTF-8, the same as URLEncoder with UTF-8 would encode it.
		String taskId = send("/echo", "name", "张 三&");
		assertTrue(await(() -> observer.json != null));
		assertEquals("name=" + java.net.URLEncoder.encode("张 三&", "UTF-8"), received);
		assertEquals(taskId, observer.tag);
		assertEquals("{\"return\":true}", observer.json);
	}

	@Test
	public void listReplyAndByteOrderMarkReachUpdateSuccessjson() throws Exception {
		// A leading byte order mark and a JSON array must both reach updateSuccessjson, with the
		// mark removed.
		reply = "\uFEFF[{\"id\":\"1\"}]";
		send("/echo", "how", "0");
		assertTrue(await(() -> observer.json != null));
		assertEquals("[{\"id\":\"1\"}]", observer.json);
	}

	@Test
	public void failedCallEndsInUpdateHttpFail() throws Exception {
		// /missing has no context, so the call fails and only updateHttpFail fires, with the same
		// task id.
		String taskId = send("/missing", "how", "0");
		assertTrue(await(() -> observer.failed != null));
		assertEquals(taskId, observer.failed);
		assertEquals(null, observer.json);
	}

	@Test
	public void failedUploadsAndDeletesReachTheirHandler() throws Exception {
		List<String> got = new ArrayList<>();
		// The handler records each message as what:obj, so the assertion sees which code each
		// failing helper sent.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(msg.what + ":" + msg.obj);
			}
		};
		// a name no resolver knows: an IOException other than a socket error
		UploadTools.postToWeb(handler, null, "http://nohost.example/up.php", new HashMap<String, Object>());
		ApacheHttpPost.postSend(handler, new ArrayList<NameValuePair>(), "http://nohost.example/del.php", "UTF-8", 1);
		// The last argument of postSend comes back as msg.what on failure, both for an unknown
		// host and for a path the server doesn't serve.
		ApacheHttpPost.postSend(handler, new ArrayList<NameValuePair>(), "http://localhost:" + server.getAddress().getPort() + "/missing", "UTF-8", 2);
		assertTrue(await(() -> got.size() == 3));
		// A set is compared because the three failures may arrive in any order.
		assertEquals(new HashSet<>(Arrays.asList(UploadTools.NET_WORKING_ERROR + ":null", "1:null", "2:null")), new HashSet<>(got));
	}

	/**
	 * Only the success-with-JSON and HTTP-failure callbacks are recorded; the other two are left
	 * empty.
	 */
	private static class Observer implements RespondObserver {
		String tag;
		String json;
		String failed;

		@Override
		public void updateSuccess(String tag, RespondInterface respond, String xml) {
		}

		@Override
		public void updateResponseError(String tag, String rspdesc) {
		}

		@Override
		public void updateHttpFail(String tag) {
			failed = tag;
		}

		@Override
		public void updateSuccessjson(String tag, String json) {
			this.tag = tag;
			this.json = json;
		}
	}
}
