package com.melsarix.framework.net;

import static com.renlevo.activity.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsarix.framework.net.base.BaseRequest;
import com.melsarix.framework.net.base.RespondInterface;
import com.melsarix.framework.net.base.RespondObserver;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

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
	private String received;
	private String reply;
	private final Observer observer = new Observer();

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/echo", exchange -> {
			received = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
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
		return HttpHelper.getInstance().launchRequest(request, observer);
	}

	@Test
	public void formPostComesBackToUpdateSuccessjsonWithItsTaskId() throws Exception {
		reply = "{\"return\":true}";
		String taskId = send("/echo", "name", "张 三&");
		assertTrue(await(() -> observer.json != null));
		assertEquals("name=" + java.net.URLEncoder.encode("张 三&", "UTF-8"), received);
		assertEquals(taskId, observer.tag);
		assertEquals("{\"return\":true}", observer.json);
	}

	@Test
	public void listReplyAndByteOrderMarkReachUpdateSuccessjson() throws Exception {
		reply = "\uFEFF[{\"id\":\"1\"}]";
		send("/echo", "how", "0");
		assertTrue(await(() -> observer.json != null));
		assertEquals("[{\"id\":\"1\"}]", observer.json);
	}

	@Test
	public void failedCallEndsInUpdateHttpFail() throws Exception {
		String taskId = send("/missing", "how", "0");
		assertTrue(await(() -> observer.failed != null));
		assertEquals(taskId, observer.failed);
		assertEquals(null, observer.json);
	}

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
