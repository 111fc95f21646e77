/*
 * Part of the stand-in for the app's server (see AppServer.java), which can't be had here.
 */
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.ToLongFunction;

/**
 * Crowdfunding (table "crowdfunding", id "cid"), charity ("charity", "chid") and good projects
 * ("projects", "pid", categories in "project_class"): the lists with their sorts and status filters,
 * one member's own items, create and edit (multipart, with rewards and photos), delete, the record
 * the edit form loads, and the detail pages.
 *
 * What a list shows is computed from what the server holds: the money raised from "payments"
 * (kind cid or chid; money in fen, as the pay page sends it), supporters from the number of
 * payments, attention from "follows", the status from the deadline and the money raised, a
 * project's avatar and intro from its owner in "users". Rows keep their first photo as "img" and all
 * of them as "imgs"; a list answers "img" as the array of photos.
 */
class ProjectsRoutes {

	static void register() {
		funding("crowdfunding", "cid", "bsty_crowdfunding_json.php", "crowdfunding_class.php", "bsty_crowdfunding.php",
				"update_crowdfunding.php", "delete_crowdfunding.php", "zc/crowdfunding.php");
		funding("charity", "chid", "bsty_charity_json.php", "charity_class.php", "bsty_charity.php", "update_charity.php",
				"delete_charity.php", "cs/charity.php");
		projects();
	}

	// ---------------------------------------------------------------- crowdfunding and charity

	private static void funding(String table, String id, String list, String filter, String create, String update,
			String delete, String page) {
		// the list, or with userids one member's own items
		AppServer.route("/api/" + list, request -> {
			String owner = request.get("userids");
			List<JsonObject> rows = owner != null ? Store.where(table, "userid", owner) : Store.all(table);
			return reply(table, rows, row -> fundingRow(row, id));
		});
		// one sort or status filter per request
		AppServer.route("/api/" + filter, request -> {
			List<JsonObject> rows = Store.all(table);
			if ("1".equals(request.get("support"))) {
				rows.sort(most(row -> payments(row, id).size()));
			} else if ("1".equals(request.get("attention"))) {
				rows.sort(most(row -> follows(id, Store.str(row, id))));
			} else if ("1".equals(request.get("status_s"))) {
				rows.removeIf(row -> done(row, id));
			} else if ("1".equals(request.get("status_e"))) {
				rows.removeIf(row -> !done(row, id));
			}
			return reply(table, rows, row -> fundingRow(row, id));
		});
		AppServer.route("/api/" + create, request -> {
			if (request.get("userid") == null || Store.first("users", "userid", request.get("userid")) == null) {
				return AppServer.ret(false);
			}
			JsonObject row = new JsonObject();
			row.addProperty("userid", request.get("userid"));
			fundingFields(row, request);
			JsonArray back = new JsonArray();
			for (int i = 0; request.get("back_content[" + i + "]") != null; i++) {
				JsonObject reward = new JsonObject();
				reward.addProperty("back_content", request.get("back_content[" + i + "]"));
				reward.addProperty("price", request.get("price[" + i + "]"));
				back.add(reward);
			}
			row.add("back", back);
			row.addProperty("timeid", String.valueOf(System.currentTimeMillis() / 1000));
			photos(row, request, true);
			Store.add(table, id, row);
			return AppServer.ret(true);
		});
		// cid/chid fetches the record for the edit form; ccid/cchid (multipart) saves the edit
		AppServer.route("/api/" + update, request -> {
			String edited = request.get("c" + id);
			if (edited != null) {
				JsonObject row = Store.first(table, id, edited);
				if (row == null) {
					return AppServer.ret(false);
				}
				fundingFields(row, request);
				photos(row, request, false);
				return AppServer.ret(true);
			}
			JsonObject row = Store.first(table, id, request.get(id));
			if (row == null) {
				return AppServer.ret(false);
			}
			JsonObject record = new JsonObject();
			for (String key : new String[] { "title", "financing_s", "content", "edate", "back" }) {
				record.add(key, row.get(key));
			}
			List<String> imgs = new ArrayList<>();
			row.getAsJsonArray("imgs").forEach(img -> imgs.add(img.getAsString()));
			record.addProperty("img", String.join(",", imgs));
			return AppServer.json(record);
		});
		AppServer.route("/api/" + delete, request -> AppServer.ret(removeOwn(table, id, request)));
		AppServer.route("/api/" + page, request -> {
			JsonObject row = Store.first(table, id, request.get(id));
			if (row == null) {
				return AppServer.page("没有找到", "该项目不存在。");
			}
			JsonObject shown = fundingRow(row, id);
			StringBuilder body = new StringBuilder(images(row));
			body.append("目标：￥").append(esc(Store.str(row, "financing_s"))).append("元，已筹：￥")
					.append(Store.str(shown, "price")).append("元（").append(Store.str(shown, "proportion"))
					.append("），").append(Store.str(shown, "status")).append("，截止 ")
					.append(esc(Store.str(row, "edate"))).append("</p><p>").append(esc(Store.str(row, "content")))
					.append("</p>");
			for (JsonElement element : row.getAsJsonArray("back")) {
				JsonObject reward = element.getAsJsonObject();
				BigDecimal yuan = number(Store.str(reward, "price"));
				body.append("<p>").append(esc(Store.str(reward, "back_content"))).append(" ").append(pay(
						yuan.movePointRight(2).toBigInteger().toString(), Store.str(reward, "back_content"),
						"支持￥" + yuan.toPlainString() + "元"));
			}
			body.append("<p>").append(pay("无私捐助", Store.str(row, "title"), "无私捐助"));
			return AppServer.page(esc(Store.str(row, "title")), body.toString());
		});
	}

	private static void fundingFields(JsonObject row, AppServer.Request request) {
		for (String key : new String[] { "title", "financing_s", "content", "edate" }) {
			row.addProperty(key, request.get(key));
		}
	}

	/** A list row: the stored row with the money raised, its share of the target and the status. */
	private static JsonObject fundingRow(JsonObject row, String id) {
		JsonObject shown = row.deepCopy();
		BigDecimal raised = raised(row, id);
		shown.addProperty("price", plain(raised));
		shown.addProperty("proportion", percent(raised, number(Store.str(row, "financing_s"))));
		shown.addProperty("status", done(row, id) ? "已完成筹款" : "正在筹款中");
		shown.add("img", row.get("imgs"));
		return shown;
	}

	private static List<JsonObject> payments(JsonObject row, String id) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject pay : Store.where("payments", "kind", id)) {
			if (Store.str(row, id).equals(Store.str(pay, "id"))) {
				found.add(pay);
			}
		}
		return found;
	}

	/** The money raised in yuan; payments hold fen. */
	private static BigDecimal raised(JsonObject row, String id) {
		long fen = 0;
		for (JsonObject pay : payments(row, id)) {
			fen += number(Store.str(pay, "money")).longValue();
		}
		return BigDecimal.valueOf(fen, 2);
	}

	/** Finished once the deadline has passed or the money raised reaches the target. */
	private static boolean done(JsonObject row, String id) {
		BigDecimal target = number(Store.str(row, "financing_s"));
		return past(Store.str(row, "edate")) || target.signum() > 0 && raised(row, id).compareTo(target) >= 0;
	}

	/** A button that hands the price and content to the app's pay screen through the page's JS bridge. */
	private static String pay(String price, String content, String label) {
		JsonObject order = new JsonObject();
		order.addProperty("price", price);
		order.addProperty("content", content);
		return "<button data-pay=\"" + esc(AppServer.json(order))
				+ "\" onclick=\"window.jsInterface.invokeMethod(this.getAttribute('data-pay'))\">" + esc(label)
				+ "</button></p>";
	}

	// ---------------------------------------------------------------- good projects

	private static void projects() {
		AppServer.route("/api/bsty_project.php", request -> {
			List<JsonObject> rows = Store.all("projects");
			String key = "bsty_project";
			if ("1".equals(request.get("class_favour"))) {
				key = "favour";
				rows.sort(most(row -> number(Store.str(row, "favour")).longValue()));
			} else if ("1".equals(request.get("class_attention"))) {
				key = "attention";
				rows.sort(most(row -> follows("pid", Store.str(row, "pid"))));
			} else if ("1".equals(request.get("class_proceed"))) {
				key = "proceed";
				rows.removeIf(ProjectsRoutes::projectDone);
			} else if ("1".equals(request.get("class_end"))) {
				key = "accomplish";
				rows.removeIf(row -> !projectDone(row));
			} else if (request.get("userids") != null) {
				rows = Store.where("projects", "userid", request.get("userids"));
			}
			return reply(key, rows, ProjectsRoutes::projectRow);
		});
		AppServer.route("/api/project_class.php",
				request -> reply("class", Store.where("projects", "class_id", request.get("id")), ProjectsRoutes::projectRow));
		AppServer.route("/api/bsty_project_class.php", request -> {
			JsonObject reply = new JsonObject();
			reply.add("class", Store.array(Store.all("project_class")));
			return AppServer.json(reply);
		});
		AppServer.route("/api/bsty_project_up.php", request -> {
			if (request.get("userid") == null || Store.first("users", "userid", request.get("userid")) == null) {
				return AppServer.ret(false);
			}
			JsonObject row = new JsonObject();
			row.addProperty("userid", request.get("userid"));
			projectFields(row, request);
			for (String key : new String[] { "financing_e", "favour", "participation", "audit", "audits", "status" }) {
				row.addProperty(key, "0");
			}
			row.addProperty("bank_card", "");
			photos(row, request, true);
			Store.add("projects", "pid", row);
			return AppServer.ret(true);
		});
		AppServer.route("/api/update_project.php", request -> {
			JsonObject row = Store.first("projects", "pid", request.get("pid"));
			if (row == null) {
				return AppServer.ret(false);
			}
			projectFields(row, request);
			photos(row, request, false);
			return AppServer.ret(true);
		});
		AppServer.route("/api/delete_project.php", request -> AppServer.ret(removeOwn("projects", "pid", request)));
		AppServer.route("/api/text/bsty_project/", request -> {
			JsonObject row = Store.first("projects", "pid", request.get("pid"));
			if (row == null) {
				return AppServer.page("没有找到", "该项目不存在。");
			}
			JsonObject shown = projectRow(row);
			String body = images(row) + "融资目标：" + esc(Store.str(row, "financing_s")) + "元，已到位 "
					+ Store.str(shown, "schedule") + "，出让股份：" + esc(Store.str(row, "sell_shares"))
					+ "%，最低投资：" + esc(Store.str(row, "minimum_investment")) + "元，截止 "
					+ esc(Store.str(row, "edate")) + "</p><p>收益计划：" + esc(Store.str(row, "plan"))
					+ "</p><p>盈利计划：" + esc(Store.str(row, "profit")) + "</p><p>项目团队："
					+ esc(Store.str(row, "team")) + "</p><p>发布者：" + esc(Store.str(shown, "company"));
			return AppServer.page(esc(Store.str(row, "title")), body);
		});
	}

	private static void projectFields(JsonObject row, AppServer.Request request) {
		for (String key : new String[] { "title", "class_id", "financing_s", "edate", "sell_shares",
				"minimum_investment", "plan", "profit", "team" }) {
			row.addProperty(key, request.get(key));
		}
	}

	/** A list row: the stored row with its followers, its progress and its owner's avatar and intro. */
	private static JsonObject projectRow(JsonObject row) {
		JsonObject shown = row.deepCopy();
		JsonObject owner = Store.first("users", "userid", Store.str(row, "userid"));
		shown.addProperty("attention", String.valueOf(follows("pid", Store.str(row, "pid"))));
		shown.addProperty("schedule", percent(number(Store.str(row, "financing_e")), number(Store.str(row, "financing_s"))));
		shown.addProperty("headimg", owner == null ? "" : Store.str(owner, "headimg"));
		shown.addProperty("company", owner == null ? "" : Store.str(owner, "company"));
		shown.add("img", row.get("imgs"));
		return shown;
	}

	private static boolean projectDone(JsonObject row) {
		BigDecimal target = number(Store.str(row, "financing_s"));
		return past(Store.str(row, "edate"))
				|| target.signum() > 0 && number(Store.str(row, "financing_e")).compareTo(target) >= 0;
	}

	// ---------------------------------------------------------------- shared

	private interface Shape {
		JsonObject of(JsonObject row);
	}

	/** {key:[rows]}, each row shaped as the list shows it. */
	private static String reply(String key, List<JsonObject> rows, Shape shape) {
		JsonArray array = new JsonArray();
		rows.forEach(row -> array.add(shape.of(row)));
		JsonObject reply = new JsonObject();
		reply.add(key, array);
		return AppServer.json(reply);
	}

	/** Largest count first; rows with the same count keep their order. */
	private static Comparator<JsonObject> most(ToLongFunction<JsonObject> count) {
		return Comparator.comparingLong(count).reversed();
	}

	private static long follows(String kind, String id) {
		return Store.where("follows", "kind", kind).stream().filter(follow -> id.equals(Store.str(follow, "id"))).count();
	}

	/** Deletes the row when the member asking owns it. */
	private static boolean removeOwn(String table, String id, AppServer.Request request) {
		return Store.owned(table, id, request) != null && Store.remove(table, id, request.get(id));
	}

	/** The uploaded photos u_file[0..2] become the row's photos; an edit without new ones keeps the old. */
	private static void photos(JsonObject row, AppServer.Request request, boolean create) {
		JsonArray imgs = new JsonArray();
		for (int i = 0; request.get("u_file[" + i + "]") != null; i++) {
			imgs.add(request.get("u_file[" + i + "]"));
		}
		if (create || imgs.size() > 0) {
			row.add("imgs", imgs);
			row.addProperty("img", imgs.size() > 0 ? imgs.get(0).getAsString() : "");
		}
	}

	private static String images(JsonObject row) {
		StringBuilder html = new StringBuilder();
		for (JsonElement img : row.getAsJsonArray("imgs")) {
			html.append("<img width=\"100%\" src=\"").append(esc(img.getAsString())).append("\"><br>");
		}
		return html.toString();
	}

	/** A deadline "yyyy-MM-dd" or "yyyy-MM-dd HH:mm" that lies before now (a bare date lasts the day). */
	private static boolean past(String edate) {
		if (edate == null || edate.isEmpty()) {
			return false;
		}
		String end = edate.length() <= 10 ? edate + " 23:59" : edate;
		return end.compareTo(AppServer.now()) < 0;
	}

	private static BigDecimal number(String text) {
		try {
			return new BigDecimal(text.trim());
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	private static String plain(BigDecimal value) {
		return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
	}

	private static String percent(BigDecimal part, BigDecimal whole) {
		return whole.signum() > 0 ? part.movePointRight(2).divide(whole, 0, RoundingMode.DOWN) + "%" : "0%";
	}

	private static String esc(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
