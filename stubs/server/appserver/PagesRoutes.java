/*
 * Part of the stand-in for the app's server (see AppServer.java), which can't be had here.
 */
package appserver;

import com.google.gson.JsonObject;

import java.util.Objects;

/**
 * The stand-in server's paths for this area of the app: follow and report from the detail pages,
 * the contact-us message, the member's profile, avatar and phone, and the record of a payment.
 */
class PagesRoutes {

	/** The parameter names the detail pages follow by (the kind of the content). */
	private static final String[] KINDS = {"aid", "puid", "pid", "cid", "chid"};

	static void register() {
		// 关注: userid and one parameter named after the kind, whose value is the content's id
		AppServer.route("/api/attention/bsty_attention.php", request -> {
			String userid = request.get("userid");
			String kind = null;
			for (String k : KINDS) {
				if (request.get(k) != null) {
					kind = k;
				}
			}
			if (member(userid) == null || kind == null) {
				return AppServer.ret("false");
			}
			for (JsonObject follow : Store.where("follows", "userid", userid)) {
				if (kind.equals(Store.str(follow, "kind")) && request.get(kind).equals(Store.str(follow, "id"))) {
					return AppServer.ret("have");
				}
			}
			JsonObject follow = new JsonObject();
			follow.addProperty("userid", userid);
			follow.addProperty("kind", kind);
			follow.addProperty("id", request.get(kind));
			Store.add("follows", "fid", follow);
			return AppServer.ret("true");
		});
		// 举报与意见反馈: one report per member and reported item (what, what_id)
		AppServer.route("/api/bsty_report.php", request -> {
			String userid = request.get("userid");
			String whatId = request.get("what_id");
			String content = request.get("content");
			if (member(userid) == null || whatId == null || content == null || content.isEmpty()) {
				return AppServer.ret("false");
			}
			for (JsonObject report : Store.where("reports", "userid", userid)) {
				if (whatId.equals(Store.str(report, "what_id")) && Objects.equals(request.get("what"), Store.str(report, "what"))) {
					return AppServer.ret("have");
				}
			}
			JsonObject report = new JsonObject();
			report.addProperty("userid", userid);
			report.addProperty("what", request.get("what"));
			report.addProperty("what_id", whatId);
			report.addProperty("content", content);
			Store.add("reports", "rid", report);
			return AppServer.ret("true");
		});
		// 联系我们: name, phone and content are required
		AppServer.route("/api/bsty_contact.php", request -> {
			JsonObject contact = new JsonObject();
			for (String key : new String[] {"name", "phone", "e_mail", "content"}) {
				String value = request.get(key);
				if (value == null || (value.isEmpty() && !key.equals("e_mail"))) {
					return AppServer.ret("false");
				}
				contact.addProperty(key, value);
			}
			Store.add("contacts", "contactid", contact);
			return AppServer.ret("true");
		});
		// 修改个人信息: the phone is changed through api/phone_new.php alone
		AppServer.route("/api/user.php", request -> {
			JsonObject user = member(request.get("userid"));
			if (user == null) {
				return AppServer.ret(false);
			}
			for (String key : new String[] {"name", "company", "position", "city", "qq", "wechat", "e_mail"}) {
				if (request.get(key) != null) {
					user.addProperty(key, request.get(key));
				}
			}
			return AppServer.ret(true);
		});
		// 修改头像: multipart userid and u_file; the file is served back at its URL
		AppServer.route("/api/headimg.php", request -> {
			JsonObject user = member(request.get("userid"));
			if (user == null || request.get("u_file") == null) {
				return AppServer.ret(false);
			}
			user.addProperty("headimg", request.get("u_file"));
			return AppServer.ret(true);
		});
		// 解绑手机: the new phone, which no other member may have, since it is a login name
		AppServer.route("/api/phone_new.php", request -> {
			JsonObject user = member(request.get("userid"));
			String phone = request.get("phone");
			if (user == null || phone == null || phone.isEmpty()) {
				return AppServer.ret("false");
			}
			JsonObject other = LoginRoutes.member(phone);
			if (other != null && other != user) {
				return AppServer.ret("have");
			}
			user.addProperty("phone", phone);
			return AppServer.ret("true");
		});
		// 支付记录 (after WeChat Pay): crowdfunding (cid) and charity (chid)
		AppServer.route("/api/zc/mysql/android.php", request -> pay("cid", request));
		AppServer.route("/api/cs/mysql/android.php", request -> pay("chid", request));
	}

	private static String pay(String kind, AppServer.Request request) {
		String userid = request.get("userid");
		if (member(userid) == null || request.get("id") == null || request.get("money") == null) {
			return AppServer.ret("false");
		}
		JsonObject payment = new JsonObject();
		payment.addProperty("userid", userid);
		payment.addProperty("kind", kind);
		payment.addProperty("id", request.get("id"));
		payment.addProperty("money", request.get("money"));
		payment.addProperty("timeid", request.get("timeid"));
		Store.add("payments", "payid", payment);
		return AppServer.ret("true");
	}

	private static JsonObject member(String userid) {
		return Store.first("users", "userid", userid);
	}
}
