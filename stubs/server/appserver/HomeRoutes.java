/*
 * Part of the stand-in for the app's server (see AppServer.java), which can't be had here.
 */
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The home screen: version check, banner and ads, image tiles, the latest-news ticker, the
 * badges on the feature icons, and the pages it opens that no other area serves (videos, the
 * promo page, the CEO school, the mall and the cart).
 */
class HomeRoutes {

	/** The shared tables with their id keys and detail pages, in the news ticker's order. */
	private static final String[][] DETAILS = {
			{"crowdfunding", "cid", "api/zc/crowdfunding.php?cid="},
			{"charity", "chid", "api/cs/charity.php?chid="},
			{"events", "aid", "api/activity/?aid="},
			{"posts", "puid", "api/text/bsty_push.php?puid="},
			{"projects", "pid", "api/text/bsty_project/?pid="}};

	/** The tables behind the seven badges, in the order MainActivity shows them. */
	private static final String[] BADGES = {"posts", "events", "projects", "invest", "crowdfunding", "alliance", "charity"};

	static final String MALL = "/Shop/index.php/Home/MemberCenter/login/flages/2.html/";
	static final String CART = "/Shop/index.php/Home/MemberCenter/cart/flages/2.html/";

	static void register() {
		// the newest release: {"android":versionName,"url":download page}
		AppServer.route("/api/bsty_android.php", request -> {
			List<JsonObject> versions = Store.all("version");
			JsonObject latest = versions.get(versions.size() - 1);
			JsonObject reply = new JsonObject();
			reply.addProperty("android", Store.str(latest, "android"));
			reply.addProperty("url", AppServer.BASE + "download/");
			return AppServer.json(reply);
		});
		AppServer.route("/download/", request -> {
			List<JsonObject> versions = Store.all("version");
			return AppServer.page("下载新版本", "新版本 " + Store.str(versions.get(versions.size() - 1), "android"));
		});
		// banner and ads of the city, as lists of strings
		AppServer.route("/api/first.php", request -> {
			JsonObject reply = new JsonObject();
			List<JsonObject> banners = Store.where("banners", "city", request.get("city"));
			List<JsonObject> ads = Store.where("ads", "city", request.get("city"));
			reply.add("lbt_url", strings(banners, "url"));
			reply.add("lbt", strings(banners, "img"));
			reply.add("ad", strings(ads, "img"));
			reply.add("ad_url", strings(ads, "url"));
			reply.add("ad_title", strings(ads, "title"));
			return AppServer.json(reply);
		});
		// the tiles of the city; with id, the tile's own page
		AppServer.route("/api/ad.php", request -> {
			if (request.get("id") != null) {
				JsonObject tile = Store.first("tiles", "id", request.get("id"));
				return AppServer.page(Store.str(tile, "title"), Store.str(tile, "content"));
			}
			JsonArray tiles = new JsonArray();
			for (JsonObject row : Store.where("tiles", "city", request.get("city"))) {
				JsonObject tile = new JsonObject();
				tile.addProperty("title", Store.str(row, "title"));
				tile.addProperty("img", Store.str(row, "img"));
				tile.addProperty("url", AppServer.BASE + "api/ad.php?id=" + Store.str(row, "id"));
				tiles.add(tile);
			}
			return AppServer.json(tiles);
		});
		// the newest item of each shared table, linked to its detail page
		AppServer.route("/api/bsty_recent_news.php", request -> {
			JsonArray news = new JsonArray();
			for (String[] detail : DETAILS) {
				JsonObject row = newest(detail[0], detail[1]);
				if (row != null) {
					JsonObject item = new JsonObject();
					item.addProperty("title", Store.str(row, "title"));
					item.addProperty("url", AppServer.BASE + detail[2] + Store.str(row, detail[1]));
					news.add(item);
				}
			}
			return AppServer.json(news);
		});
		// the badges: per table, the items that other members put up
		AppServer.route("/api/news.php", request -> {
			JsonArray counts = new JsonArray();
			for (String table : BADGES) {
				int count = 0;
				for (JsonObject row : Store.all(table)) {
					if (!Objects.equals(request.get("userid"), Store.str(row, "userid"))) {
						count++;
					}
				}
				counts.add(String.valueOf(count));
			}
			JsonObject reply = new JsonObject();
			reply.add("news", counts);
			return AppServer.json(reply);
		});
		// videos: the newest one on the home screen, all of them on the list page
		AppServer.route("/YOUKU/home.php", request -> {
			JsonObject video = newest("videos", "vid");
			return AppServer.page("视频", video == null ? "暂无视频" : Store.str(video, "title"));
		});
		AppServer.route("/YOUKU/list.php", request -> AppServer.page("视频首页", titles(Store.all("videos"))));
		AppServer.route("/H5/extend/", request -> AppServer.page("推广页",
				"会员互推、活动、好项目、众筹、慈善与联盟商城，尽在一个应用。"));
		// the CEO school: featured, all, and the member's courses
		AppServer.route("/api/school/aa.php", request -> AppServer.page("精选课程", titles(Store.where("courses", "featured", "1"))));
		AppServer.route("/api/school/all.php", request -> AppServer.page("所有课程", titles(Store.all("courses"))));
		AppServer.route("/api/school/my.php", request -> {
			if (request.get("userid") == null) {
				// the app hands the page the member through show('userid|...') after it loads
				return AppServer.page("我的课程", "登录后查看我的课程"
						+ "<script>function show(s){location.href='my.php?userid='+s.split('|')[0];}</script>");
			}
			List<JsonObject> courses = new ArrayList<>();
			for (JsonObject member : Store.where("school_members", "userid", request.get("userid"))) {
				courses.add(Store.first("courses", "coid", Store.str(member, "coid")));
			}
			return AppServer.page("我的课程", titles(courses));
		});
		// the mall and the cart log in with the member's number and password in the path
		AppServer.route(MALL, HomeRoutes::shop);
		AppServer.route(CART, HomeRoutes::shop);
	}

	private static String shop(AppServer.Request request) {
		String path = request.path;
		String number = path.substring(path.indexOf("/username/") + 10, path.indexOf("/password/"));
		JsonObject user = LoginRoutes.member(number);
		if (user == null || !path.endsWith("/password/" + Store.str(user, "password"))) {
			return AppServer.page("登录失败", "账号或密码错误");
		}
		if (path.startsWith(MALL)) {
			return AppServer.page("联盟商城", "欢迎您，" + Store.str(user, "name") + "<br>" + titles(Store.all("goods")));
		}
		return AppServer.page("我的购物车", titles(Store.where("cart", "userid", Store.str(user, "userid"))));
	}

	/** The row with the highest id. */
	private static JsonObject newest(String table, String idKey) {
		JsonObject newest = null;
		for (JsonObject row : Store.all(table)) {
			if (newest == null || Integer.parseInt(Store.str(row, idKey)) > Integer.parseInt(Store.str(newest, idKey))) {
				newest = row;
			}
		}
		return newest;
	}

	private static JsonArray strings(List<JsonObject> rows, String key) {
		JsonArray array = new JsonArray();
		for (JsonObject row : rows) {
			array.add(Store.str(row, key));
		}
		return array;
	}

	private static String titles(List<JsonObject> rows) {
		if (rows.isEmpty()) {
			return "暂无";
		}
		StringBuilder body = new StringBuilder();
		for (JsonObject row : rows) {
			body.append(body.length() == 0 ? "" : "<br>").append(Store.str(row, "title"));
			if (Store.str(row, "price") != null) {
				body.append(" ￥").append(Store.str(row, "price"));
			}
		}
		return body.toString();
	}
}
