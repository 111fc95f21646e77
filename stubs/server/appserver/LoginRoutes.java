/*
 * Part of the stand-in for the app's server (see AppServer.java), which can't be had here.
 */
package appserver;

import com.google.gson.JsonObject;

/**
 * Log in: api/login.php checks the password against the member it holds.
 */
class LoginRoutes {

	static void register() {
		AppServer.route("/api/login.php", request -> {
			JsonObject user = member(request.get("number"));
			if (user == null || !Store.str(user, "password").equals(request.get("pwd"))) {
				return AppServer.ret(false);
			}
			JsonObject reply = user.deepCopy();
			reply.remove("password");
			reply.addProperty("return", true);
			return AppServer.json(reply);
		});
	}

	/** The member whose phone or member number this is. */
	static JsonObject member(String number) {
		JsonObject user = Store.first("users", "phone", number);
		return user != null ? user : Store.first("users", "number", number);
	}
}
