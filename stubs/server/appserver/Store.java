/*
 * The stand-in server's data: tables of JSON rows in memory, seeded at start from every file in
 * stubs/server/seed (each a JSON object of table name -> array of rows).
 */
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

	private static final Map<String, List<JsonObject>> tables = new HashMap<>();

	static synchronized void load() throws IOException {
		tables.clear();
		try (DirectoryStream<Path> files = Files.newDirectoryStream(AppServer.ROOT.resolve("seed"), "*.json")) {
			for (Path file : files) {
				JsonObject seed = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
				for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
					for (JsonElement row : table.getValue().getAsJsonArray()) {
						rows(table.getKey()).add(row.getAsJsonObject());
					}
				}
			}
		}
	}

	private static List<JsonObject> rows(String table) {
		return tables.computeIfAbsent(table, name -> new ArrayList<>());
	}

	/** A copy of the table's rows (the rows themselves are shared). */
	public static synchronized List<JsonObject> all(String table) {
		return new ArrayList<>(rows(table));
	}

	/** The rows whose field key has the text value. */
	public static synchronized List<JsonObject> where(String table, String key, String value) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject row : rows(table)) {
			if (value != null && value.equals(str(row, key))) {
				found.add(row);
			}
		}
		return found;
	}

	public static synchronized JsonObject first(String table, String key, String value) {
		List<JsonObject> found = where(table, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Adds the row, giving it the next number of the table under idKey. */
	public static synchronized JsonObject add(String table, String idKey, JsonObject row) {
		int max = 0;
		for (JsonObject other : rows(table)) {
			try {
				max = Math.max(max, Integer.parseInt(str(other, idKey)));
			} catch (NumberFormatException e) {
				// ids that are not numbers take no part in numbering
			}
		}
		row.addProperty(idKey, String.valueOf(max + 1));
		rows(table).add(row);
		return row;
	}

	/** Removes the rows whose field key has the value; true when there was one. */
	public static synchronized boolean remove(String table, String key, String value) {
		return rows(table).removeIf(row -> value != null && value.equals(str(row, key)));
	}

	/** The row whose id the request names (idKey), if the member sending it (userid) owns it; else null. */
	public static synchronized JsonObject owned(String table, String idKey, AppServer.Request request) {
		JsonObject row = first(table, idKey, request.get(idKey));
		return row != null && str(row, "userid").equals(request.get("userid")) ? row : null;
	}

	/** A field as text, or null. */
	public static String str(JsonObject row, String key) {
		JsonElement value = row.get(key);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	public static JsonArray array(List<JsonObject> rows) {
		JsonArray array = new JsonArray();
		rows.forEach(array::add);
		return array;
	}
}
