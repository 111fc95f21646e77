/*
 * Part of the stand-in for the app's server (see AppServer.java), which can't be had here.
 */
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * The stand-in server's paths for member posts (会员互推, table "posts", carousel "push_carousel")
 * and community events (活动, table "events", sign-ups "signups"): lists, search, create, edit,
 * delete and the detail pages. Rows keep "img" (the first picture, the thumbnail other areas show)
 * and "imgs" (all pictures); the app reads the pictures as the list "img". The real service holds
 * new posts and events for review; this one lists them at once.
 */
class PostsRoutes {

	/** Posts per page of api/bsty_push.php. */
	static final int PAGE = 5;

	static void register() {
		// A page of all posts (how, from 0), or all of one member's posts (userids).
		AppServer.route("/api/bsty_push.php", request -> {
			if (request.get("userids") != null) {
				return posts(newest(Store.where("posts", "userid", request.get("userids"))), 1);
			}
			List<JsonObject> posts = newest(Store.all("posts"));
			int from = Math.min(posts.size(), number(request.get("how")) * PAGE);
			return posts(posts.subList(from, Math.min(posts.size(), from + PAGE)), (posts.size() + PAGE - 1) / PAGE);
		});
		AppServer.route("/api/bsty_push_title.php", request -> {
			List<JsonObject> hits = new ArrayList<>();
			for (JsonObject post : newest(Store.all("posts"))) {
				if (Store.str(post, "title").contains(request.get("title"))) {
					hits.add(post);
				}
			}
			return posts(hits, 1);
		});
		AppServer.route("/api/bsty_push_up.php", request -> {
			JsonObject post = new JsonObject();
			post.addProperty("good", 0);
			post.addProperty("look", 0);
			post.addProperty("share", 0);
			return add("posts", "puid", post, request, PostsRoutes::savePost);
		});
		AppServer.route("/api/update_push.php", request -> edit("posts", "puid", request, PostsRoutes::savePost));
		AppServer.route("/api/delete_push.php", request ->
				AppServer.ret(Store.owned("posts", "puid", request) != null && Store.remove("posts", "puid", request.get("puid"))));
		// The post's page: each view counts a read, a POST with share=1 counts a share instead.
		AppServer.route("/api/text/bsty_push.php", request -> {
			JsonObject post = Store.first("posts", "puid", request.get("puid"));
			if (post == null) {
				return AppServer.page("会员互推", "该帖子不存在");
			}
			String counter = "1".equals(request.get("share")) ? "share" : "look";
			post.addProperty(counter, number(Store.str(post, counter)) + 1);
			StringBuilder body = new StringBuilder(Store.str(post, "content"));
			body.append("<br>").append(Store.str(post, "textone")).append(pictures(post.getAsJsonArray("qr_img"), 0, 1));
			body.append("<br>").append(Store.str(post, "texttwo")).append(pictures(post.getAsJsonArray("qr_img"), 1, 2));
			body.append(pictures(post.getAsJsonArray("imgs"), 0, 3));
			return AppServer.page(Store.str(post, "title"), body.toString());
		});

		AppServer.route("/api/bsty_activity_json.php", request -> events(Store.all("events")));
		AppServer.route("/api/activity_json_android.php", request -> events(Store.where("events", "userid", request.get("userid"))));
		AppServer.route("/api/my_activity.php", request -> {
			List<JsonObject> joined = new ArrayList<>();
			for (JsonObject signup : Store.where("signups", "userid", request.get("userid"))) {
				JsonObject event = Store.first("events", "aid", Store.str(signup, "aid"));
				if (event != null) {
					joined.add(event);
				}
			}
			return events(joined);
		});
		AppServer.route("/api/bsty_activity.php", request -> {
			JsonObject event = new JsonObject();
			event.add("imgs", new JsonArray());
			return add("events", "aid", event, request, PostsRoutes::saveEvent);
		});
		AppServer.route("/api/update_activity.php", request -> edit("events", "aid", request, PostsRoutes::saveEvent));
		AppServer.route("/api/delete_activity.php", request ->
				AppServer.ret(Store.owned("events", "aid", request) != null && Store.remove("events", "aid", request.get("aid"))));
		// api/activity/?aid= and api/activity/index.php?aid=
		AppServer.route("/api/activity/", PostsRoutes::event);
	}

	/** The lists' reply: the posts, the carousel's pictures and links, and the number of pages. */
	private static String posts(List<JsonObject> posts, int have) {
		JsonArray list = new JsonArray();
		for (JsonObject post : posts) {
			list.add(pictures(post));
		}
		JsonArray img = new JsonArray();
		JsonArray url = new JsonArray();
		for (JsonObject picture : Store.all("push_carousel")) {
			img.add(Store.str(picture, "img"));
			url.add(Store.str(picture, "url"));
		}
		JsonObject reply = new JsonObject();
		reply.add("bsty_push", list);
		reply.add("url", url);
		reply.add("img", img);
		reply.addProperty("have", have);
		return AppServer.json(reply);
	}

	/** The events' lists, each with its count of sign-ups. */
	private static String events(List<JsonObject> events) {
		JsonArray list = new JsonArray();
		for (JsonObject event : newest(events)) {
			JsonObject row = pictures(event);
			row.addProperty("upnumber", Store.where("signups", "aid", Store.str(event, "aid")).size());
			list.add(row);
		}
		JsonObject reply = new JsonObject();
		reply.add("bsty_activity", list);
		return AppServer.json(reply);
	}

	/** A copy of the row with its pictures as the list "img". */
	private static JsonObject pictures(JsonObject row) {
		JsonObject copy = row.deepCopy();
		copy.add("img", copy.remove("imgs"));
		return copy;
	}

	/** The fields of a post's form; a picture sent again (file or URL) replaces the one it had. */
	private static void savePost(JsonObject post, AppServer.Request request) {
		for (String key : new String[] { "title", "content", "textone", "texttwo" }) {
			post.addProperty(key, request.get(key));
		}
		JsonArray qr = new JsonArray();
		for (int i = 0; i < 2; i++) {
			String sent = request.get("u_file[" + i + "]");
			JsonArray old = post.getAsJsonArray("qr_img");
			qr.add(sent != null ? sent : old != null && old.size() > i ? old.get(i).getAsString() : "");
		}
		post.add("qr_img", qr);
		post.add("imgs", sent(request, "file[", null));
		post.addProperty("img", thumbnail(post.getAsJsonArray("imgs"), qr.get(0).getAsString()));
	}

	/** The fields of an event's form; its photos are replaced when new ones or the old URLs are sent. */
	private static void saveEvent(JsonObject event, AppServer.Request request) {
		for (String key : new String[] { "name", "title", "content", "site", "number", "sdate", "edate" }) {
			event.addProperty(key, request.get(key));
		}
		JsonArray imgs = sent(request, "u_file[", request.get("u_file"));
		if (imgs.size() > 0) {
			event.add("imgs", imgs);
		}
		event.addProperty("img", thumbnail(event.getAsJsonArray("imgs"), ""));
	}

	/** The pictures sent as name[0], name[1], name[2], or else as one comma-separated value. */
	private static JsonArray sent(AppServer.Request request, String name, String joined) {
		JsonArray pictures = new JsonArray();
		for (int i = 0; i < 3; i++) {
			if (!empty(request.get(name + i + "]"))) {
				pictures.add(request.get(name + i + "]"));
			}
		}
		if (pictures.size() == 0 && joined != null) {
			for (String picture : joined.split(",")) {
				if (!picture.isEmpty()) {
					pictures.add(picture);
				}
			}
		}
		return pictures;
	}

	private static String thumbnail(JsonArray pictures, String otherwise) {
		return pictures.size() > 0 ? pictures.get(0).getAsString() : otherwise;
	}

	/** A new row of the member's, with the fields of its form. */
	private static String add(String table, String idKey, JsonObject row, AppServer.Request request,
			BiConsumer<JsonObject, AppServer.Request> save) {
		row.addProperty("userid", request.get("userid"));
		row.addProperty("time", AppServer.now());
		save.accept(row, request);
		Store.add(table, idKey, row);
		return AppServer.ret(true);
	}

	/** The member's own row with the fields of its form again; false for another's. */
	private static String edit(String table, String idKey, AppServer.Request request,
			BiConsumer<JsonObject, AppServer.Request> save) {
		JsonObject row = Store.owned(table, idKey, request);
		if (row == null) {
			return AppServer.ret(false);
		}
		save.accept(row, request);
		return AppServer.ret(true);
	}

	/**
	 * The event's page, and its sign-up: the page's button posts sign=1 with the aid and the member
	 * (the app hands the member to the page's show()), and the page passes the answer to the app.
	 */
	private static String event(AppServer.Request request) {
		JsonObject event = Store.first("events", "aid", request.get("aid"));
		if (request.get("sign") != null) {
			String userid = request.get("userid");
			if (Store.first("users", "userid", userid) == null) {
				return AppServer.ret("no");
			}
			if (event == null) {
				return AppServer.ret("false");
			}
			List<JsonObject> signups = Store.where("signups", "aid", Store.str(event, "aid"));
			for (JsonObject signup : signups) {
				if (userid.equals(Store.str(signup, "userid"))) {
					return AppServer.ret("have");
				}
			}
			int places = number(Store.str(event, "number"));
			if (AppServer.now().compareTo(Store.str(event, "edate")) > 0 || places > 0 && signups.size() >= places) {
				return AppServer.ret("forbid");
			}
			JsonObject signup = new JsonObject();
			signup.addProperty("aid", Store.str(event, "aid"));
			signup.addProperty("userid", userid);
			Store.add("signups", "sid", signup);
			return AppServer.ret("true");
		}
		if (event == null) {
			return AppServer.page("活动详情", "该活动不存在");
		}
		String userid = request.get("userid") == null ? "" : request.get("userid");
		return AppServer.page(Store.str(event, "title"), "活动地点：" + Store.str(event, "site")
				+ "<br>活动开始时间：" + Store.str(event, "sdate") + "<br>报名截止时间：" + Store.str(event, "edate")
				+ "<br>已报名：" + Store.where("signups", "aid", Store.str(event, "aid")).size() + "人（限" + Store.str(event, "number") + "人）"
				+ "<br>" + Store.str(event, "content") + pictures(event.getAsJsonArray("imgs"), 0, 3)
				+ "<br><button onclick=\"signup()\">立即报名</button><script>var userid='" + userid + "';"
				+ "function show(s){userid=s.split('|')[0];}"
				+ "function signup(){var x=new XMLHttpRequest();x.open('POST','/api/activity/index.php');"
				+ "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
				+ "x.onload=function(){jsInterface.invokeMethod(JSON.stringify(JSON.parse(x.responseText)['return']));};"
				+ "x.send('sign=1&aid=" + Store.str(event, "aid") + "&userid='+encodeURIComponent(userid));}</script>");
	}

	private static String pictures(JsonArray pictures, int from, int to) {
		StringBuilder html = new StringBuilder();
		for (int i = from; pictures != null && i < Math.min(to, pictures.size()); i++) {
			if (!pictures.get(i).getAsString().isEmpty()) {
				html.append("<br><img width=\"200\" src=\"").append(pictures.get(i).getAsString()).append("\">");
			}
		}
		return html.toString();
	}

	/** Newest first (the highest id). */
	private static List<JsonObject> newest(List<JsonObject> rows) {
		List<JsonObject> sorted = new ArrayList<>(rows);
		Collections.sort(sorted, (a, b) -> Integer.compare(id(b), id(a)));
		return sorted;
	}

	private static int id(JsonObject row) {
		JsonElement id = row.has("puid") ? row.get("puid") : row.get("aid");
		return number(id.getAsString());
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static boolean empty(String text) {
		return text == null || text.isEmpty();
	}
}
