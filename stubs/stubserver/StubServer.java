// Stands in for the app's backend server: its HTTP API, its file downloads and a Date source behind a proxy port.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class StubServer {
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final DateTimeFormatter HTTP_DATE = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);

	private final JsonArray workers, versions;
	private final Map<String, Double> cards = new HashMap<>();
	private final Map<String, JsonObject> orders = new LinkedHashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, JsonObject> locations = new HashMap<>();
	private final Random random = new Random();
	private final HttpServer http;
	private final ServerSocket proxy;

	private StubServer(int port, int proxyPort) throws IOException {
		JsonObject seed;
		try (Reader r = new InputStreamReader(StubServer.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
			seed = JsonParser.parseReader(r).getAsJsonObject();
		}
		workers = seed.getAsJsonArray("workers");
		versions = seed.getAsJsonArray("versions");
		seed.getAsJsonObject("cards").entrySet().forEach(c -> cards.put(c.getKey(), c.getValue().getAsDouble()));
		for (JsonElement e : seed.getAsJsonArray("orders")) {
			JsonObject o = seed.getAsJsonObject("orderBase").deepCopy();
			e.getAsJsonObject().entrySet().forEach(f -> o.add(f.getKey(), f.getValue()));
			orders.put(str(o, "oid"), o);
		}
		InetAddress lo = InetAddress.getLoopbackAddress();
		http = HttpServer.create(new InetSocketAddress(lo, port), 0);
		http.createContext("/", this::handle);
		proxy = new ServerSocket();
		proxy.bind(new InetSocketAddress(lo, proxyPort));
		http.start();
		Thread t = new Thread(this::serveDates, "stub-date");
		t.setDaemon(true);
		t.start();
	}

	/** Starts a server with fresh state from seed.json. */
	public static StubServer start(int port, int proxyPort) throws IOException {
		return new StubServer(port, proxyPort);
	}

	public void stop() {
		http.stop(0);
		try {
			proxy.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] a) throws IOException {
		int port = a.length > 0 ? Integer.parseInt(a[0]) : 18080, proxyPort = a.length > 1 ? Integer.parseInt(a[1]) : 18081;
		start(port, proxyPort);
		System.out.println("Stub backend on http://127.0.0.1:" + port + ", Date proxy on 127.0.0.1:" + proxyPort);
	}

	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	public synchronized double cardBalance(String cardnumber) {
		return cards.get(cardnumber);
	}

	public synchronized JsonObject order(String oid) {
		JsonObject o = orders.get(oid);
		return o == null ? null : o.deepCopy();
	}

	public synchronized JsonObject location(String wcardno) {
		JsonObject l = locations.get(wcardno);
		return l == null ? null : l.deepCopy();
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/"), eventno = "";
			for (String p : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
				if (p.startsWith("eventno=")) eventno = p.substring(8);
			}
			if (path.startsWith("/files/")) {
				String name = path.substring(7);
				InputStream in = name.matches("[\\w-]+\\.\\w+") ? StubServer.class.getResourceAsStream("/stubserver/" + name) : null;
				if (in == null) {
					reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					try (in) {
						reply(ex, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", in.readAllBytes());
					}
				}
				return;
			}
			JsonObject res = null;
			boolean isCore = path.equals("/oss/api/coresevlet"), isPay = path.equals("/oss/api/YjxappServlet") && eventno.equals("1");
			try {
				if (isCore || isPay) {
					JsonObject body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
					res = isCore ? core(eventno, body) : pay(body);
				}
			} catch (RuntimeException e) {
				reply(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (res == null) reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			else reply(ex, 200, "application/json;charset=UTF-8", GSON.toJson(res).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private JsonObject core(String eventno, JsonObject b) {
		switch (eventno) {
		case "2020":
			for (JsonElement v : versions) {
				JsonObject o = v.getAsJsonObject();
				if (Objects.equals(str(o, "systemType"), str(b, "systemType")) && Objects.equals(str(o, "clientType"), str(b, "clientType"))) {
					return answer("0", "获取版本信息成功", o);
				}
			}
			return answer("1", "没有版本信息", null);
		case "1009": {
			String tel = str(b, "tel");
			if (worker("mphone", tel) == null) return answer("1", "手机号未注册", null);
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(tel, code);
			System.out.println("SMS to " + tel + ": verification code " + code);
			return answer("0", "验证码已发送", null);
		}
		case "3005": {
			String tel = str(b, "tel");
			if (codes.get(tel) == null || !codes.get(tel).equals(str(b, "pwd"))) return answer("1", "验证码错误", null);
			return answer("0", "登录成功", worker("mphone", tel));
		}
		case "2": {
			JsonArray a = new JsonArray();
			JsonObject w = worker("wcardno", str(b, "wcardno"));
			if (w != null) a.add(w);
			return answer("0", "查询成功", a);
		}
		case "1013": {
			String wcardno = str(b, "wcardno");
			int page = b.get("page").getAsInt(), size = b.get("pageSize").getAsInt();
			List<JsonObject> mine = orders.values().stream().filter(o -> Objects.equals(wcardno, str(o, "wcardno"))).toList();
			JsonArray a = new JsonArray();
			for (int i = Math.max(0, (page - 1) * size); i < Math.min(mine.size(), page * size); i++) a.add(mine.get(i));
			return a.isEmpty() ? answer("1", "没有更多了", null) : answer("0", "查询成功", a);
		}
		case "10112": {
			JsonObject o = b.getAsJsonObject("order"), d = b.getAsJsonArray("selectServices").get(0).getAsJsonObject();
			JsonObject s = orders.get(str(o, "oid"));
			if (s == null) return answer("1", "订单不存在", null);
			for (String k : new String[] {"stauts", "date_appointment", "description", "cnt"}) s.add(k, d.get(k));
			for (String k : new String[] {"real_tel", "real_address"}) s.add(k, o.get(k));
			double fee = Double.parseDouble(str(o, "feeaccount"));
			if (fee != Double.parseDouble(str(s, "feeaccount"))) {
				double material = d.get("material_cost").getAsDouble();
				s.addProperty("material_cost", amount(material));
				s.addProperty("feeaccount", amount(fee - material));
			}
			return answer("0", "更新成功", s);
		}
		case "1032":
			locations.put(str(b, "wcardno"), b);
			return answer("0", "上传成功", null);
		default:
			return answer("1", "未知的请求", null);
		}
	}

	/** Card payment: takes the amount (or, on a second try, what is left) from the card. */
	private JsonObject pay(JsonObject b) {
		JsonObject c = b.getAsJsonObject("servicesCardOrder"), s = orders.get(str(c, "oid"));
		String card = str(c, "cardnumber");
		Double balance = cards.get(card);
		double amount = Double.parseDouble(str(c, "currentmoney"));
		if (balance == null) return answer("2", "卡号不存在", null);
		if (s.get("stauts").getAsInt() == 6) return answer("5", "订单已支付", null);
		if (balance == 0) return answer("4", "卡内余额为零", null);
		if (balance >= amount) {
			cards.put(card, balance - amount);
			s.addProperty("stauts", 6);
			s.addProperty("cardcurrentmoney", amount(amount));
			return answer("0", "支付成功", s);
		}
		if (!"2".equals(str(b.getAsJsonObject("order"), "isFrist"))) return answer("3", "卡内余额不足", amount(balance));
		cards.put(card, 0.0);
		s.addProperty("cardcurrentmoney", amount(balance));
		JsonObject r = answer("1", "卡内余额已全部支付", amount(balance));
		r.addProperty("alreadyPaidHalf", amount(balance));
		return r;
	}

	/** Answers every request arriving on the proxy port with the current time in a Date header. */
	private void serveDates() {
		while (!proxy.isClosed()) {
			try (Socket s = proxy.accept()) {
				BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
				for (String l = r.readLine(); l != null && !l.isEmpty(); l = r.readLine()) {
				}
				String head = "HTTP/1.1 200 OK\r\nDate: " + HTTP_DATE.format(ZonedDateTime.now(ZoneOffset.UTC))
						+ "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n";
				s.getOutputStream().write(head.getBytes(StandardCharsets.ISO_8859_1));
			} catch (IOException e) {
				// stop() closed the socket, or the client went away
			}
		}
	}

	private JsonObject worker(String field, String value) {
		for (JsonElement w : workers) {
			if (value != null && value.equals(str(w.getAsJsonObject(), field))) return w.getAsJsonObject();
		}
		return null;
	}

	private static String str(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** Whole amounts without ".0": 100.0 → "100", 99.5 → "99.5". */
	private static String amount(double d) {
		return d == Math.rint(d) ? Long.toString((long) d) : Double.toString(d);
	}

	private static JsonObject answer(String code, String msg, Object data) {
		JsonObject r = new JsonObject();
		r.addProperty("code", code);
		r.addProperty("msg", msg);
		if (data != null) r.add("data", GSON.toJsonTree(data));
		return r;
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
	}
}
