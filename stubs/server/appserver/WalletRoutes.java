/*
 * Part of the stand-in for the app's server (see AppServer.java), which can't be had here.
 */
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The wallet, the follows and the contributions.
 * Tables: "vouchers" (a member's voucher records: kind receive, income or consumption, with the
 * other side's name), "withdrawals", "charges" (a merchant's charge on a member, e_voucher "1"
 * until the member's e-voucher screen has been told), "pushes" (the notices sent to merchants);
 * the balance is the member's "voucher" in "users". Follows ("follows") join their content table
 * by kind; contributions are the member's "payments" of kind chid.
 */
class WalletRoutes {

	/** Kind (the parameter the app sends), its content table, its detail page, its list path. */
	private static final String[][] KINDS = {
			{"aid", "events", "api/activity/?aid=", "bsty_at_activity.php"},
			{"puid", "posts", "api/text/bsty_push.php?puid=", "bsty_at_push.php"},
			{"pid", "projects", "api/text/bsty_project/?pid=", "bsty_at_project.php"},
			{"cid", "crowdfunding", "api/zc/crowdfunding.php?cid=", "bsty_at_crow.php"},
			{"chid", "charity", "api/cs/charity.php?chid=", "bsty_at_charity.php"}};

	/** The keys of the follow counts and the kinds they count. */
	private static final String[][] COUNTS = {
			{"push", "puid"}, {"project", "pid"}, {"crowdfunding", "cid"}, {"charity", "chid"},
			{"school", "school"}, {"alliance", "alliance"}, {"invest", "invest"}, {"activity", "aid"}};

	static void register() {
		AppServer.route("/api/bsty_e_voucher.php", WalletRoutes::eVoucher);
		AppServer.route("/api/e_voucher_code.php", request -> {
			JsonObject user = user(request.get("userid"));
			return AppServer.page("我的付款码", Store.str(user, "name") + "　会员号：" + Store.str(user, "number"));
		});
		AppServer.route("/api/bsty_withdraw_pass.php", request -> {
			JsonObject user = user(request.get("userid"));
			if (user == null || !Store.str(user, "password").equals(request.get("pwd"))) {
				return AppServer.ret(false);
			}
			user.addProperty("withdraw_pass", request.get("withdraw_pass"));
			return AppServer.ret(true);
		});
		AppServer.route("/api/bsty_withdraw_insert.php", WalletRoutes::withdraw);
		AppServer.route("/api/bsty_withdraw.php", request -> {
			JsonObject reply = new JsonObject();
			reply.add("withdraw", Store.array(Store.where("withdrawals", "userid", request.get("userid"))));
			return AppServer.json(reply);
		});
		AppServer.route("/api/jpush-api-php-client-3.2.4/examples/PushExample.php", request -> {
			JsonObject push = new JsonObject();
			push.addProperty("jpush", request.get("jpush"));
			push.addProperty("name", request.get("name"));
			push.addProperty("price", request.get("price"));
			push.addProperty("time", AppServer.now());
			Store.add("pushes", "psid", push);
			return AppServer.ret(true);
		});

		AppServer.route("/api/attention/all.php", request -> {
			JsonObject reply = new JsonObject();
			reply.add("all", Store.array(followed(request.get("userid"), null)));
			return AppServer.json(reply);
		});
		for (String[] kind : KINDS) {
			AppServer.route("/api/attention/" + kind[3], request -> {
				JsonObject reply = new JsonObject();
				reply.add(kind[0], Store.array(followed(request.get("userid"), kind[0])));
				return AppServer.json(reply);
			});
		}
		AppServer.route("/api/attention/at_num.php", request -> {
			JsonObject reply = new JsonObject();
			for (String[] count : COUNTS) {
				int n = 0;
				for (JsonObject follow : Store.where("follows", "userid", request.get("userid"))) {
					if (count[1].equals(Store.str(follow, "kind"))) {
						n++;
					}
				}
				reply.addProperty(count[0], n);
			}
			return AppServer.json(reply);
		});
		AppServer.route("/api/attention/bsty_attention_del.php", request -> {
			for (String[] kind : KINDS) {
				String id = request.get(kind[0]);
				for (JsonObject follow : Store.where("follows", "userid", request.get("userid"))) {
					if (id != null && kind[0].equals(Store.str(follow, "kind")) && id.equals(Store.str(follow, "id"))) {
						return AppServer.ret(Store.remove("follows", "fid", Store.str(follow, "fid")));
					}
				}
			}
			return AppServer.ret(false);
		});

		AppServer.route("/api/my_price.php", request -> {
			double total = 0;
			Map<String, JsonObject> rows = new LinkedHashMap<>();
			for (JsonObject payment : Store.where("payments", "userid", request.get("userid"))) {
				if (!"chid".equals(Store.str(payment, "kind"))) {
					continue;
				}
				total += number(Store.str(payment, "money"));
				String chid = Store.str(payment, "id");
				JsonObject charity = Store.first("charity", "chid", chid);
				if (charity != null && !rows.containsKey(chid)) {
					JsonObject row = new JsonObject();
					row.addProperty("chid", chid);
					row.addProperty("title", Store.str(charity, "title"));
					row.addProperty("img", Store.str(charity, "img"));
					// the app puts "http://" in front itself
					row.addProperty("url", AppServer.HOST + "/api/cs/charity.php?chid=" + chid);
					rows.put(chid, row);
				}
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("price", money(total));
			reply.add("charity", Store.array(new ArrayList<>(rows.values())));
			return AppServer.json(reply);
		});
	}

	/**
	 * One script, told apart by its parameters: a payment (pass_userid), the poll for a merchant's
	 * charge (e_voucher_userid), the voucher account (history_userid), and the payment code with
	 * the account (userid alone: the wallet and the e-voucher screen send the same request).
	 */
	private static String eVoucher(AppServer.Request request) {
		if (request.get("pass_userid") != null) {
			return pay(request);
		}
		if (request.get("e_voucher_userid") != null) {
			JsonObject charge = new JsonObject();
			charge.addProperty("e_voucher", "0");
			charge.addProperty("merchant_userid", "");
			charge.addProperty("merchant_price", "");
			charge.addProperty("name", "");
			for (JsonObject pending : Store.where("charges", "userid", request.get("e_voucher_userid"))) {
				if ("1".equals(Store.str(pending, "e_voucher"))) {
					// told once: the member approves or declines it now
					pending.addProperty("e_voucher", "0");
					charge.addProperty("e_voucher", "1");
					charge.addProperty("merchant_userid", Store.str(pending, "merchant_userid"));
					charge.addProperty("merchant_price", Store.str(pending, "price"));
					charge.addProperty("name", Store.str(user(Store.str(pending, "merchant_userid")), "company"));
					break;
				}
			}
			JsonObject reply = new JsonObject();
			reply.add("e_voucher", charge);
			return AppServer.json(reply);
		}
		if (request.get("history_userid") != null) {
			return AppServer.json(account(request.get("history_userid")));
		}
		JsonObject reply = account(request.get("userid"));
		reply.addProperty("img", AppServer.BASE + "api/e_voucher_code.php?userid=" + request.get("userid"));
		return AppServer.json(reply);
	}

	/** The balance, the totals and the histories of a member. */
	private static JsonObject account(String userid) {
		JsonObject reply = new JsonObject();
		reply.addProperty("voucher", Store.str(user(userid), "voucher"));
		JsonArray evouchers = new JsonArray();
		for (String kind : new String[] {"receive", "income", "consumption"}) {
			double sum = 0;
			JsonArray history = new JsonArray();
			for (JsonObject record : Store.where("vouchers", "userid", userid)) {
				if (kind.equals(Store.str(record, "kind"))) {
					sum += number(Store.str(record, "price"));
					history.add(record);
					JsonObject row = record.deepCopy();
					row.addProperty("class", kind.equals("consumption") ? "2" : "0");
					evouchers.add(row);
				}
			}
			reply.addProperty(kind, money(sum));
			reply.add(kind + "_history", history);
		}
		double sum = 0;
		JsonArray withdraw = new JsonArray();
		for (JsonObject record : Store.where("withdrawals", "userid", userid)) {
			sum += number(Store.str(record, "price"));
			JsonObject row = record.deepCopy();
			row.addProperty("classes", Store.str(record, "class"));
			withdraw.add(row);
			JsonObject out = record.deepCopy();
			out.addProperty("class", "1");
			out.addProperty("merchant_name", Store.str(record, "bank_card_class"));
			evouchers.add(out);
		}
		reply.addProperty("withdraw_price", money(sum));
		reply.add("withdraw", withdraw);
		reply.add("e_voucher_history", evouchers);
		return reply;
	}

	/** A withdrawal: the password, then the balance; it is recorded and the balance lowered. */
	private static String withdraw(AppServer.Request request) {
		JsonObject user = user(request.get("userid"));
		if (!passOk(user, request.get("withdraw_pass"))) {
			return AppServer.ret("pass_false");
		}
		double price = number(request.get("price"));
		double balance = number(Store.str(user, "voucher"));
		if (price > balance) {
			return AppServer.ret("false");
		}
		user.addProperty("voucher", money(balance - price));
		JsonObject record = new JsonObject();
		record.addProperty("userid", request.get("userid"));
		record.addProperty("time", AppServer.now());
		record.addProperty("price", money(price));
		record.addProperty("class", "进行中");
		record.addProperty("bank_card_class", request.get("bank_card_class"));
		record.addProperty("bank_card_number", request.get("bank_card_number"));
		record.addProperty("bank_card_user", request.get("bank_card_user"));
		Store.add("withdrawals", "wid", record);
		return AppServer.ret("true");
	}

	/** A payment to a merchant: PIN and phone, then the balance; the money moves to the merchant. */
	private static String pay(AppServer.Request request) {
		JsonObject payer = user(request.get("pass_userid"));
		JsonObject merchant = user(request.get("merchant_userid"));
		if (merchant == null || !passOk(payer, request.get("pass_password"))
				|| !Store.str(payer, "phone").equals(request.get("pass_phone"))) {
			return AppServer.ret("false");
		}
		double price = number(request.get("true_price"));
		double balance = number(Store.str(payer, "voucher"));
		if (price > balance) {
			return AppServer.ret("not enough");
		}
		payer.addProperty("voucher", money(balance - price));
		merchant.addProperty("voucher", money(number(Store.str(merchant, "voucher")) + price));
		record(Store.str(payer, "userid"), "consumption", Store.str(merchant, "company"), price);
		record(Store.str(merchant, "userid"), "income", Store.str(payer, "name"), price);
		JsonObject reply = new JsonObject();
		reply.addProperty("return", "true");
		// the merchant's push alias is its member id
		reply.addProperty("jpush", Store.str(merchant, "userid"));
		return AppServer.json(reply);
	}

	private static void record(String userid, String kind, String name, double price) {
		JsonObject record = new JsonObject();
		record.addProperty("userid", userid);
		record.addProperty("kind", kind);
		record.addProperty("merchant_name", name);
		record.addProperty("price", money(price));
		record.addProperty("time", AppServer.now());
		Store.add("vouchers", "vrid", record);
	}

	/** The member's follows (of one kind, or all) joined to what they follow. */
	private static List<JsonObject> followed(String userid, String only) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject follow : Store.where("follows", "userid", userid)) {
			for (String[] kind : KINDS) {
				String id = Store.str(follow, "id");
				if (!kind[0].equals(Store.str(follow, "kind")) || (only != null && !only.equals(kind[0]))) {
					continue;
				}
				JsonObject content = Store.first(kind[1], kind[0], id);
				if (content != null) {
					JsonObject row = new JsonObject();
					row.addProperty("title", Store.str(content, "title"));
					row.addProperty("url", AppServer.BASE + kind[2] + id);
					row.addProperty("img", Store.str(content, "img"));
					rows.add(row);
				}
			}
		}
		return rows;
	}

	/** The withdrawal (and payment) password: set ("false" or empty means none) and given alike. */
	private static boolean passOk(JsonObject user, String given) {
		String pass = Store.str(user, "withdraw_pass");
		return pass != null && !pass.isEmpty() && !"false".equals(pass) && pass.equals(given);
	}

	private static JsonObject user(String userid) {
		return Store.first("users", "userid", userid);
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String money(double value) {
		return String.format(Locale.ROOT, "%.2f", value);
	}
}
