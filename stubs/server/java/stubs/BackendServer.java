/*
 * Stand-in for the app's backend HTTP server (accounts, codes, devices, versions, feedback,
 * cities, communities, water quality, weather). It binds 127.0.0.1 only and keeps its state in
 * memory, seeded from stubs/backend.json. The app reaches it through the system property
 * haierwater.server. Its own endpoint GET /_stub/sms/{mobile} lists the codes sent to a mobile.
 * Standalone: java ... stubs.BackendServer [port] [appVersion]
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class BackendServer {
	private static HttpServer server;
	private static String base;
	private static JsonObject data;
	private static String appVersion;
	private static final Map<String, JsonObject> accounts = new HashMap<>(); // loginName -> account
	private static final Map<String, String> tokens = new HashMap<>(); // accessToken -> userId
	private static final Map<String, JsonObject> codes = new HashMap<>(); // loginName#scene -> code
	private static final Map<String, List<String>> sms = new HashMap<>(); // mobile -> codes sent
	private static final Map<String, JsonObject> devices = new HashMap<>(); // mac -> device
	private static final Map<String, String> owners = new HashMap<>(); // mac -> userId
	public static final List<JsonObject> feedbacks = new ArrayList<>();
	private static final Random random = new Random();
	private static int nextUserId = 20001;

	/** Starts the server once (port 0 picks a free one) and returns its base URL. */
	public static synchronized String start(int port) throws Exception {
		if (server != null) {
			return base;
		}
		data = JsonParser.parseReader(new InputStreamReader(
				BackendServer.class.getResourceAsStream("/stubs/backend.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		appVersion = data.getAsJsonObject("app").get("version").getAsString();
		for (JsonElement e : data.getAsJsonArray("accounts")) {
			accounts.put(e.getAsJsonObject().get("loginName").getAsString(), e.getAsJsonObject().deepCopy());
		}
		for (JsonElement e : data.getAsJsonArray("devices")) {
			JsonObject device = e.getAsJsonObject().getAsJsonObject("device").deepCopy();
			devices.put(device.get("mac").getAsString(), device);
			owners.put(device.get("mac").getAsString(), e.getAsJsonObject().get("owner").getAsString());
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", BackendServer::handle);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		return base;
	}

	/** The version that the version check serves (an integer string). */
	public static synchronized void setAppVersion(String version) {
		appVersion = version;
	}

	public static void main(String[] args) throws Exception {
		String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		if (args.length > 1) {
			setAppVersion(args[1]);
		}
		System.out.println("backend stand-in on " + url + " (-Dhaierwater.server=" + url + ")");
	}

	private static void handle(HttpExchange ex) {
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JsonObject in = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/wtpurifer/download/")) {
				send(ex, "application/vnd.android.package-archive", ("update package " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			JsonObject out;
			synchronized (BackendServer.class) {
				out = route(ex.getRequestMethod() + " " + path, path.split("/"), in, ex);
			}
			if (out == null) {
				send(ex, null, new byte[0]);
			} else {
				send(ex, "application/json; charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) { // a request the stand-in cannot read
			e.printStackTrace();
			try {
				send(ex, "application/json; charset=UTF-8", ret("22000").toString().getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		}
	}

	private static void send(HttpExchange ex, String type, byte[] bytes) throws Exception {
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		ex.sendResponseHeaders(type == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(bytes);
			}
		}
		ex.close();
	}

	private static JsonObject route(String req, String[] p, JsonObject in, HttpExchange ex) throws Exception {
		String token = ex.getRequestHeaders().getFirst("accessToken");
		if (req.startsWith("GET /_stub/sms/")) {
			JsonObject out = ret("00000");
			JsonArray list = new JsonArray();
			for (String c : sms.getOrDefault(p[3], new ArrayList<String>())) {
				list.add(c);
			}
			out.add("codes", list);
			return out;
		}
		if (req.equals("POST /commonapp/users/register")) {
			return register(in);
		}
		if (req.equals("POST /fridgegene/secuag/users")) { // e-mail registration
			JsonObject out = register(in);
			out.add("result", out.get("retCode"));
			return out;
		}
		if (req.equals("POST /commonapp/users/login")) {
			return login(in);
		}
		if (req.equals("POST /commonapp/uvcs")) {
			String loginName = str(in, "loginName");
			if (!accounts.containsKey(loginName)) {
				return ret("22101");
			}
			JsonObject out = ret("00000");
			out.addProperty("transactionId", issueCode(loginName, str(in, "validateScene"), str(in, "sendTo")));
			return out;
		}
		if (req.startsWith("POST /commonapp/uvcs/") && req.endsWith("/verify")) {
			JsonObject code = codes.get(str(in, "loginName") + "#" + str(in, "validateScene"));
			if (code == null || !code.get("code").getAsString().equals(p[3])) {
				return ret("22102");
			}
			if (str(in, "validateScene").equals("1")) {
				accounts.get(str(in, "loginName")).addProperty("active", true);
			}
			code.addProperty("verified", true);
			return ret("00000");
		}
		if (req.startsWith("POST /commonapp/users/") && req.endsWith("/resetPwd")) {
			JsonObject code = codes.get(p[3] + "#2");
			if (code == null || !code.get("verified").getAsBoolean()
					|| !code.get("transactionId").getAsString().equals(str(in, "transactionId"))) {
				return ret("22103");
			}
			accounts.get(p[3]).addProperty("password", str(in, "newPassword"));
			codes.remove(p[3] + "#2");
			return ret("00000");
		}
		if (req.startsWith("GET /commonapp/users/") && p.length == 4) {
			JsonObject user = userById(p[3]);
			if (user == null || !p[3].equals(tokens.get(token))) {
				return ret("22801");
			}
			JsonObject profile = new JsonObject();
			for (String k : new String[] {"name", "telephone", "address", "headImg"}) {
				profile.add(k, user.get(k));
			}
			JsonObject u = new JsonObject();
			u.add("userProfile", profile);
			JsonObject out = ret("00000");
			out.add("user", u);
			return out;
		}
		if (req.startsWith("GET /commonapp/users/") && p.length == 5 && p[4].equals("devices")) {
			if (!p[3].equals(tokens.get(token))) {
				return ret("22801");
			}
			JsonArray list = new JsonArray();
			for (Map.Entry<String, String> e : owners.entrySet()) {
				if (e.getValue().equals(p[3])) {
					list.add(devices.get(e.getKey()));
				}
			}
			JsonObject out = ret("00000");
			out.add("devices", list);
			return out;
		}
		if (req.startsWith("POST /commonapp/users/") && p.length == 5 && p[4].equals("devices")) {
			if (!p[3].equals(tokens.get(token))) {
				return ret("22801");
			}
			for (JsonElement e : in.getAsJsonArray("devices")) {
				String mac = str(e.getAsJsonObject(), "mac");
				if (mac.length() == 0 || (owners.containsKey(mac) && !owners.get(mac).equals(p[3]))) {
					return ret("22820");
				}
			}
			for (JsonElement e : in.getAsJsonArray("devices")) {
				JsonObject device = e.getAsJsonObject().deepCopy();
				JsonObject status = new JsonObject();
				status.addProperty("online", true);
				device.add("status", status);
				devices.put(str(device, "mac"), device);
				owners.put(str(device, "mac"), p[3]);
			}
			return ret("00000");
		}
		if (req.startsWith("PUT /commonapp/users/") && p.length == 7 && p[6].equals("name")) {
			if (!p[3].equals(tokens.get(token)) || !p[3].equals(owners.get(p[5]))) {
				return ret("22801");
			}
			devices.get(p[5]).addProperty("name", str(in, "name"));
			return ret("00000");
		}
		if (req.startsWith("DELETE /commonapp/users/") && p.length == 6) {
			if (!p[3].equals(tokens.get(token)) || !p[3].equals(owners.get(p[5]))) {
				return ret("22801");
			}
			owners.remove(p[5]);
			devices.remove(p[5]);
			return ret("00000");
		}
		if (req.startsWith("PUT /commonapp/devices/")) {
			String owner = owners.get(p[3]);
			if (owner == null || !owner.equals(tokens.get(token))) {
				return ret("22801");
			}
			JsonObject device = devices.get(p[3]);
			for (Map.Entry<String, JsonElement> e : in.getAsJsonObject("device").entrySet()) {
				device.add(e.getKey(), e.getValue());
			}
			JsonObject out = ret("00000");
			out.add("device", device);
			return out;
		}
		if (req.equals("GET /wtpurifer/secuag/app/MB-WTPURIFER1-0000/version")) {
			JsonObject app = data.getAsJsonObject("app").deepCopy();
			app.addProperty("version", appVersion);
			app.addProperty("path", base + "/wtpurifer/download/haierwater-" + appVersion + ".apk");
			app.addProperty("md5", "");
			JsonArray apps = new JsonArray();
			apps.add(app);
			JsonObject appList = new JsonObject();
			appList.add("app", apps);
			JsonObject out = ret("00000");
			out.add("appList", appList);
			return out;
		}
		if (req.startsWith("POST /wtpurifer/app/") && req.endsWith("/feedback")) {
			JsonObject feedback = in.getAsJsonObject("feedback");
			if (feedback == null || str(feedback, "title").length() == 0) {
				return ret("22400");
			}
			feedbacks.add(feedback);
			return ret("00000");
		}
		if (req.equals("POST /wtpurifer/secuag/city")) {
			JsonArray list = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("cities")) {
				if (str(e.getAsJsonObject(), "cityCode").startsWith(str(in, "proCode"))) {
					JsonObject city = new JsonObject();
					city.add("cityCode", e.getAsJsonObject().get("cityCode"));
					city.add("cityName", e.getAsJsonObject().get("cityName"));
					list.add(city);
				}
			}
			JsonObject out = ret("00000");
			out.add("cityList", list);
			return out;
		}
		if (req.equals("POST /wtpurifer/secuag/community")) {
			String name = URLDecoder.decode(str(in, "commName"), "UTF-8");
			JsonArray list = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("communities")) {
				JsonObject c = e.getAsJsonObject();
				if (str(in, "cityCode").endsWith(str(c, "cityCode")) && str(c, "commName").contains(name)) {
					JsonObject comm = c.deepCopy();
					comm.remove("cityCode");
					list.add(comm);
				}
			}
			JsonObject out = ret("00000");
			out.add("commList", list);
			return out;
		}
		if (req.startsWith("POST /wtpurifer/secuag/water/quality")) {
			List<JsonObject> list = new ArrayList<>();
			for (JsonElement e : data.getAsJsonArray("tds")) {
				if (p.length == 5 || str(e.getAsJsonObject(), "commId").equals(p[5])) {
					list.add(e.getAsJsonObject());
				}
			}
			if (p.length == 5) {
				final double lng = in.get("longitude").getAsDouble(), lat = in.get("dimensionality").getAsDouble();
				list.sort((a, b) -> Double.compare(distance(a, lng, lat), distance(b, lng, lat)));
			}
			JsonArray array = new JsonArray();
			for (JsonObject t : list) {
				JsonObject tds = t.deepCopy();
				tds.remove("commId");
				array.add(tds);
			}
			JsonObject out = ret("00000");
			out.add("tdsList", array);
			return out;
		}
		if (req.equals("POST /wtpurifer/secuag/water/tdsCount")) {
			double tds = Double.parseDouble(str(in, "tds"));
			JsonArray all = data.getAsJsonArray("tds");
			int higher = 0;
			for (JsonElement e : all) {
				if (e.getAsJsonObject().get("tds").getAsDouble() > tds) {
					higher++;
				}
			}
			JsonObject out = ret("00000");
			out.addProperty("tdsCount", Math.round(100.0 * higher / all.size()));
			return out;
		}
		if (req.equals("POST /wtpurifer/secuag/product")) {
			double tds = Double.parseDouble(str(in, "tds"));
			for (JsonElement e : data.getAsJsonArray("products")) {
				if (tds <= e.getAsJsonObject().get("maxTds").getAsDouble()) {
					JsonObject out = ret("00000");
					out.add("productAddr", e.getAsJsonObject().get("productAddr"));
					return out;
				}
			}
			return ret("22500");
		}
		if (req.equals("POST /wtpurifer/secuag/weather")) {
			return weather(nearestCity(in.get("longitude").getAsDouble(), in.get("dimensionality").getAsDouble()));
		}
		if (req.equals("GET /wtpurifer/public/location")) {
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			JsonObject city = nearestCity(Double.parseDouble(q.get("longitude")), Double.parseDouble(q.get("latitude")));
			JsonObject c = new JsonObject();
			c.add("code", city.get("cityCode"));
			c.add("name", city.get("cityName"));
			JsonObject location = new JsonObject();
			location.add("city", c);
			JsonObject out = ret("00000");
			out.add("location", location);
			return out;
		}
		if (req.startsWith("GET /wtpurifer/public/weather/")) {
			for (JsonElement e : data.getAsJsonArray("cities")) {
				if (str(e.getAsJsonObject(), "cityCode").equals(p[4])) {
					return weather(e.getAsJsonObject());
				}
			}
			return ret("22600");
		}
		return null;
	}

	private static JsonObject register(JsonObject in) {
		JsonObject base = in.getAsJsonObject("user").getAsJsonObject("userBase");
		String mobile = str(base, "mobile"), email = str(base, "email");
		String loginName = mobile.length() > 0 ? mobile : email;
		if (!(mobile.matches("1\\d{10}") || (mobile.length() == 0 && email.matches("[^@\\s]+@[^@\\s]+")))
				|| str(in, "password").length() == 0) {
			return ret("22100");
		}
		JsonObject account = accounts.get(loginName);
		if (account != null) {
			return ret(account.get("active").getAsBoolean() ? "22105" : "22115");
		}
		account = new JsonObject();
		account.addProperty("userId", String.valueOf(nextUserId++));
		account.addProperty("loginName", loginName);
		account.addProperty("password", str(in, "password"));
		account.addProperty("active", false);
		account.addProperty("name", "");
		account.addProperty("telephone", mobile);
		account.addProperty("address", "");
		account.addProperty("headImg", "");
		accounts.put(loginName, account);
		issueCode(loginName, "1", loginName);
		return ret("00000");
	}

	private static JsonObject login(JsonObject in) {
		JsonObject account = accounts.get(str(in, "loginName"));
		JsonObject out;
		if (account == null) {
			out = ret("22101");
			out.addProperty("retInfo", "账号不存在");
		} else if (!account.get("password").getAsString().equals(str(in, "password"))) {
			out = ret("22109");
			out.addProperty("retInfo", "用户名或密码错误");
		} else if (!account.get("active").getAsBoolean()) {
			out = ret("22115");
			out.addProperty("retInfo", "该用户未激活");
		} else {
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, account.get("userId").getAsString());
			out = ret("00000");
			out.add("userId", account.get("userId"));
			out.addProperty("accessToken", token);
		}
		return out;
	}

	private static String issueCode(String loginName, String scene, String sendTo) {
		String code = String.format("%06d", random.nextInt(1000000));
		JsonObject c = new JsonObject();
		c.addProperty("code", code);
		c.addProperty("transactionId", UUID.randomUUID().toString());
		c.addProperty("verified", false);
		codes.put(loginName + "#" + scene, c);
		sms.computeIfAbsent(sendTo, k -> new ArrayList<String>()).add(code);
		return c.get("transactionId").getAsString();
	}

	private static JsonObject userById(String id) {
		for (JsonObject a : accounts.values()) {
			if (str(a, "userId").equals(id) || str(a, "loginName").equals(id)) {
				return a;
			}
		}
		return null;
	}

	private static JsonObject nearestCity(double lng, double lat) {
		JsonObject best = null;
		for (JsonElement e : data.getAsJsonArray("cities")) {
			if (best == null || distance(e.getAsJsonObject(), lng, lat) < distance(best, lng, lat)) {
				best = e.getAsJsonObject();
			}
		}
		return best;
	}

	private static JsonObject weather(JsonObject city) {
		JsonObject out = ret("00000");
		out.add("cityCode", city.get("cityCode"));
		out.add("cityName", city.get("cityName"));
		out.add("weather", city.get("weather"));
		return out;
	}

	private static double distance(JsonObject o, double lng, double lat) {
		double dx = o.get("longitude").getAsDouble() - lng;
		double dy = (o.has("latitude") ? o.get("latitude") : o.get("dimensionality")).getAsDouble() - lat;
		return dx * dx + dy * dy;
	}

	private static Map<String, String> query(String q) throws Exception {
		Map<String, String> map = new HashMap<>();
		for (String kv : (q == null ? "" : q).split("&")) {
			String[] pair = kv.split("=", 2);
			map.put(pair[0], pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
		}
		return map;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static JsonObject ret(String retCode) {
		JsonObject out = new JsonObject();
		out.addProperty("retCode", retCode);
		return out;
	}
}
