/*
 * Part of the stand-in for the app's server (see AppServer.java), which can't be had here.
 */
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in server's paths for this area of the app: distributors (table "distributors") by
 * the member's city, by a name in their city, province or address, and by province; their
 * messages ("map_comments") with replies ("map_replies"); investors with their projects
 * ("invest"); the alliance ("alliance").
 */
class MapRoutes {

	static void register() {
		// city: the member's city number (MainActivity sends the same); province: a name typed or picked
		AppServer.route("/api/map_city.php", request -> {
			String name = request.get("province");
			if (name == null) {
				return list("map", Store.where("distributors", "cityid", request.get("city")));
			}
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject row : Store.all("distributors")) {
				if (holds(row, "city", name) || holds(row, "province", name) || holds(row, "site", name)) {
					found.add(row);
				}
			}
			return list("map", found);
		});
		AppServer.route("/api/bsty_map.php",
				request -> list("map", Store.where("distributors", "province", request.get("province"))));
		// a distributor's messages, each with its replies ("back"); the key is spelled conment
		AppServer.route("/api/map_comment_json.php", request -> {
			JsonArray messages = new JsonArray();
			for (JsonObject message : Store.where("map_comments", "mid", request.get("mid"))) {
				JsonObject row = message.deepCopy();
				row.add("back", Store.array(Store.where("map_replies", "cid", Store.str(message, "cid"))));
				messages.add(row);
			}
			JsonObject reply = new JsonObject();
			reply.add("conment", messages);
			return AppServer.json(reply);
		});
		// a member's reply to a message (cid) or new message to a distributor (mid)
		AppServer.route("/api/map_comment.php", request -> {
			if (Store.first("users", "userid", request.get("userid")) == null) {
				return AppServer.ret(false);
			}
			JsonObject row = new JsonObject();
			row.addProperty("userid", request.get("userid"));
			row.addProperty("name", request.get("name"));
			row.addProperty("content", request.get("comment"));
			String cid = request.get("cid");
			if (cid != null) {
				if (Store.first("map_comments", "cid", cid) == null) {
					return AppServer.ret(false);
				}
				row.addProperty("cid", cid);
				Store.add("map_replies", "coid", row);
			} else {
				String mid = request.get("mid");
				if (Store.first("distributors", "mid", mid) == null) {
					return AppServer.ret(false);
				}
				row.addProperty("mid", mid);
				Store.add("map_comments", "cid", row);
			}
			return AppServer.ret(true);
		});
		// the same list in the same order with or without userid: the detail screen picks by position
		AppServer.route("/api/bsty_invest.php", request -> list("invest", Store.all("invest")));
		AppServer.route("/api/bsty_alliance.php", request -> list("alliance", Store.all("alliance")));
	}

	private static boolean holds(JsonObject row, String key, String text) {
		String value = Store.str(row, key);
		return value != null && value.contains(text);
	}

	private static String list(String key, List<JsonObject> rows) {
		JsonObject reply = new JsonObject();
		reply.add(key, Store.array(rows));
		return AppServer.json(reply);
	}
}
