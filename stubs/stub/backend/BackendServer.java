/*
 * Stand-in for the dispatch backend and Google's web services (geocode, reverse geocode,
 * directions, distance matrix), plus the web pages the app opens. A small local HTTP server with
 * in-memory state; nothing here talks to the network.
 */
package stub.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The backend stand-in: one HTTP server on 127.0.0.1 that answers
 * <ul>
 * <li>POST (any path but /control, e.g. /api): the app's JSON-RPC 2.0 calls, a single request
 * object or a batch array, answered by {@link Dispatch} (gzipped when the request accepts gzip);</li>
 * <li>GET /maps/api/geocode/json, /maps/api/directions/json, /maps/api/distancematrix/json: Google's
 * answers computed from a small gazetteer of Prague streets and straight-line distances;</li>
 * <li>GET /m/...: plain HTML pages for the e-shop, about and help links;</li>
 * <li>POST /control: a JSON object {"action": ..., ...} to seed state, make dispatch-side events and
 * read state back (see {@link #control(JSONObject)} for the actions).</li>
 * </ul>
 * Start it with {@code main([port])} (default 8095) or, in tests, {@link #start(int)} with 0 for a
 * free port; then point the app at it with the system properties
 * {@code taxi.apiUrl=http://127.0.0.1:PORT/api}, {@code taxi.googleUrl=http://127.0.0.1:PORT} and
 * {@code taxi.webUrl=http://127.0.0.1:PORT} (this class sets none of them).
 * <p>
 * Default seed: driver login {@code novak}, password {@code taxi123} (Jan Novak, car "1AB 2345",
 * 500 credits), a second driver {@code svoboda}/{@code taxi456} in shift nearby, zones "Praha 1"
 * (pay per order) and "Letiste" (prepaid), one start and one ride tariff, and the voucher code
 * {@code VOUCHER100} worth 100 credits. Prices are in thousandths (100000 = 100.00), credits are whole.
 */
public final class BackendServer {

	private static final Map<Integer, BackendServer> RUNNING = new HashMap<>();
	/** Speed of the directions and distance stand-ins, km/h. */
	static volatile double speedKmh = 30;

	private final HttpServer server;
	volatile Dispatch dispatch;
	private final List<Object[]> places = new ArrayList<>();

	private BackendServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			final Thread t = new Thread(r, "backend-stand-in");
			t.setDaemon(true);
			return t;
		}));
		dispatch = seed(new Dispatch());
		place("V\u00e1clavsk\u00e9 n\u00e1m\u011bst\u00ed", 50.0813, 14.4277, "110 00", "Praha 1");
		place("N\u00e1rodn\u00ed", 50.0817, 14.4183, "110 00", "Praha 1");
		place("Vodi\u010dkova", 50.0807, 14.4236, "110 00", "Praha 1");
		place("Wilsonova", 50.0833, 14.4346, "110 00", "Praha 1");
		place("Malostransk\u00e9 n\u00e1m\u011bst\u00ed", 50.0880, 14.4034, "118 00", "Praha 1");
		place("Karlovo n\u00e1m\u011bst\u00ed", 50.0755, 14.4185, "120 00", "Praha 2");
		place("Vinohradsk\u00e1", 50.0775, 14.4420, "120 00", "Praha 2");
		place("Plze\u0148sk\u00e1", 50.0700, 14.3900, "150 00", "Praha 5");
		place("Dejvick\u00e1", 50.1005, 14.3925, "160 00", "Praha 6");
		place("Aviatick\u00e1", 50.1008, 14.2600, "161 00", "Praha 6");
	}

	/** Starts a server on 127.0.0.1 (port 0: a free one) with the default seed; returns its port. */
	public static synchronized int start(int port) throws IOException {
		final BackendServer s = new BackendServer(port);
		s.server.start();
		final int bound = s.server.getAddress().getPort();
		RUNNING.put(bound, s);
		return bound;
	}

	/** Stops the server started on that port. */
	public static synchronized void stop(int port) {
		final BackendServer s = RUNNING.remove(port);
		if (s != null) {
			s.server.stop(0);
		}
	}

	/** Runs a control action on the server of that port in-process, as POST /control would. */
	public static JSONObject control(int port, JSONObject command) throws JSONException {
		final BackendServer s;
		synchronized (BackendServer.class) {
			s = RUNNING.get(port);
		}
		return s.control(command);
	}

	public static void main(String[] args) throws IOException {
		final int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8095);
		System.out.println("Backend stand-in on http://127.0.0.1:" + port + " (API /api, Google /maps/api, web /m/, control /control)");
		System.out.println("-Dtaxi.apiUrl=http://127.0.0.1:" + port + "/api -Dtaxi.googleUrl=http://127.0.0.1:" + port
				+ " -Dtaxi.webUrl=http://127.0.0.1:" + port);
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			final String path = ex.getRequestURI().getPath();
			final Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			final String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
			if ("POST".equals(ex.getRequestMethod()) && path.startsWith("/control")) {
				send(ex, 200, "application/json", control(new JSONObject(body)).toString(), false);
			} else if ("POST".equals(ex.getRequestMethod())) {
				final String gz = ex.getRequestHeaders().getFirst("Accept-Encoding");
				send(ex, 200, "application/json", rpc(body), gz != null && gz.contains("gzip"));
			} else if (path.startsWith("/maps/api/")) {
				send(ex, 200, "application/json", google(path, q).toString(), false);
			} else if (path.startsWith("/m/")) {
				send(ex, 200, "text/html", page(path, q.get("lang")), false);
			} else {
				send(ex, 404, "text/plain", "Not found", false);
			}
		} catch (Exception e) {
			send(ex, 400, "application/json", Dispatch.obj("error", String.valueOf(e)).toString(), false);
		}
	}

	private String rpc(String body) throws JSONException {
		final Dispatch d = dispatch;
		final String trimmed = body.trim();
		try {
			if (trimmed.startsWith("[")) {
				final JSONArray in = new JSONArray(trimmed), out = new JSONArray();
				for (int i = 0; i < in.length(); i++) {
					out.put(d.rpc(in.getJSONObject(i)));
				}
				return out.toString();
			}
			return d.rpc(new JSONObject(trimmed)).toString();
		} catch (JSONException e) {
			return Dispatch.obj("jsonrpc", "2.0", "id", null, "error", Dispatch.obj("code", -32700, "message", "Parse error")).toString();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, String text, boolean gzip) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		if (gzip) {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (GZIPOutputStream z = new GZIPOutputStream(out)) {
				z.write(bytes);
			}
			bytes = out.toByteArray();
			ex.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private static Map<String, String> query(String raw) {
		final Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				final int eq = kv.indexOf('=');
				if (eq > 0) {
					q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private static String page(String path, String lang) {
		final String title = path.contains("help") ? "Help" : path.contains("about") ? "About the app" : "Charge your account";
		final String text = path.contains("help") ? "Log in, go on shift with your car and accept the orders the dispatch offers you."
				: path.contains("about") ? "The taxi driver's app, connected to the local dispatch stand-in."
				: "Buy a voucher at the dispatch office and enter its code under Account, Voucher.";
		return "<!DOCTYPE html><html lang=\"" + (lang == null ? "en" : lang) + "\"><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
	}

	// ---------------------------------------------------------------- Google stand-ins

	private void place(String name, double lat, double lng, String zip, String city) {
		places.add(new Object[] { name, lat, lng, zip, city });
	}

	static double haversine(double lat1, double lng1, double lat2, double lng2) {
		final double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		final double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Travel time in seconds for a distance in metres at {@link #speedKmh}. */
	static int seconds(double metres) {
		return (int) Math.round(metres / (speedKmh / 3.6));
	}

	private static String fold(String s) {
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}

	private static double[] point(String latLng) {
		final String[] p = latLng.split(",");
		return new double[] { Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()) };
	}

	private Object[] nearest(double lat, double lng) {
		Object[] best = null;
		for (Object[] p : places) {
			if (best == null || haversine(lat, lng, (double) p[1], (double) p[2]) < haversine(lat, lng, (double) best[1], (double) best[2])) {
				best = p;
			}
		}
		return best;
	}

	private static String address(Object[] p, String number) {
		return p[0] + (number == null ? "" : " " + number) + ", " + p[3] + " " + p[4] + ", Czech Republic";
	}

	private static JSONObject result(String address, double lat, double lng) {
		return Dispatch.obj("formatted_address", address, "geometry", Dispatch.obj("location", Dispatch.obj("lat", lat, "lng", lng)));
	}

	private static JSONObject value(int value, String text) {
		return Dispatch.obj("value", value, "text", text);
	}

	private static String distanceText(double m) {
		return m < 1000 ? Math.round(m) + " m" : String.format(Locale.ROOT, "%.1f km", m / 1000);
	}

	private static String durationText(int seconds) {
		final int min = Math.max(1, Math.round(seconds / 60f));
		return min == 1 ? "1 min" : min + " mins";
	}

	JSONObject google(String path, Map<String, String> q) throws JSONException {
		final JSONArray results = new JSONArray();
		// Google geocodes any address; here only gazetteer street names count, matched without
		// accents or case, and the longest one in the text wins. The first standalone 1 to 4 digit
		// number left after that name becomes the house number and raises the latitude by (number
		// % 100) × 0.00001 degrees: "Wilsonova 12, Praha" gives 50.0833 + 0.00012 = 50.08342 and
		// "Wilsonova 12, 110 00 Praha 1, Czech Republic". Text naming no gazetteer street gives
		// ZERO_RESULTS.
		if (path.contains("/geocode/") && q.containsKey("address")) {
			// the longest street name found in the text; its house number moves the point a little
			final String text = fold(q.get("address"));
			Object[] best = null;
			for (Object[] p : places) {
				if (text.contains(fold((String) p[0])) && (best == null || ((String) p[0]).length() > ((String) best[0]).length())) {
					best = p;
				}
			}
			if (best != null) {
				final java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\b(\\d{1,4})\\b").matcher(text.replace(fold((String) best[0]), ""));
				final String number = m.find() ? m.group(1) : null;
				results.put(result(address(best, number), (double) best[1] + (number == null ? 0 : Integer.parseInt(number) % 100 * 0.00001), (double) best[2]));
			}
		} else if (path.contains("/geocode/")) {
			// Google's reverse geocoding answers with the addresses it finds and their own
			// locations. This gives one result: the nearest gazetteer street's name, zip and city
			// with no house number, placed at the queried point itself.
			final double[] at = point(q.get("latlng"));
			final Object[] p = nearest(at[0], at[1]);
			if (p != null) {
				results.put(result(address(p, null), at[0], at[1]));
			}
		} else if (path.contains("/directions/")) {
			return directions(point(q.get("origin")), point(q.get("destination")));
		} else if (path.contains("/distancematrix/")) {
			// Google measures along roads and with traffic. Here each element's distance is two
			// great-circle legs, first along the origin's latitude to the destination's longitude,
			// then along that longitude. Its time is that distance at speedKmh: 1000 m at 30 km/h
			// is 1000 / 8.333 = 120 s, shown as "1.0 km" and "2 mins". The addresses are those of
			// the nearest gazetteer streets, not of the points themselves.
			final JSONArray rows = new JSONArray(), origins = new JSONArray(), destinations = new JSONArray();
			final String[] os = q.get("origins").split("\\|"), ds = q.get("destinations").split("\\|");
			for (String o : os) {
				final double[] a = point(o);
				final JSONArray elements = new JSONArray();
				for (String dest : ds) {
					final double[] b = point(dest);
					final double m = haversine(a[0], a[1], a[0], b[1]) + haversine(a[0], b[1], b[0], b[1]);
					elements.put(Dispatch.obj("status", "OK", "distance", value((int) Math.round(m), distanceText(m)),
							"duration", value(seconds(m), durationText(seconds(m)))));
				}
				rows.put(Dispatch.obj("elements", elements));
				origins.put(address(nearest(a[0], a[1]), null));
			}
			for (String dest : ds) {
				final double[] b = point(dest);
				destinations.put(address(nearest(b[0], b[1]), null));
			}
			return Dispatch.obj("status", "OK", "origin_addresses", origins, "destination_addresses", destinations, "rows", rows);
		}
		return Dispatch.obj("status", results.length() > 0 ? "OK" : "ZERO_RESULTS", "results", results);
	}

	/** A stepped route: along the origin's latitude to the destination's longitude, then along it. */
	private JSONObject directions(double[] from, double[] to) {
		// Google follows roads and gives each leg its steps. This route has no steps, and its
		// polyline has 11 points: the origin and five evenly spaced points on each of the two
		// legs. Its distance and time are the L-shaped, fixed-speed ones of the distance matrix.
		final double[] corner = { from[0], to[1] };
		final List<double[]> pts = new ArrayList<>();
		pts.add(from);
		for (double[][] leg : new double[][][] { { from, corner }, { corner, to } }) {
			for (int i = 1; i <= 5; i++) {
				pts.add(new double[] { leg[0][0] + (leg[1][0] - leg[0][0]) * i / 5, leg[0][1] + (leg[1][1] - leg[0][1]) * i / 5 });
			}
		}
		final double m = haversine(from[0], from[1], corner[0], corner[1]) + haversine(corner[0], corner[1], to[0], to[1]);
		final JSONObject leg = Dispatch.obj("distance", value((int) Math.round(m), distanceText(m)),
				"duration", value(seconds(m), durationText(seconds(m))),
				"start_address", address(nearest(from[0], from[1]), null), "end_address", address(nearest(to[0], to[1]), null),
				"start_location", Dispatch.obj("lat", from[0], "lng", from[1]), "end_location", Dispatch.obj("lat", to[0], "lng", to[1]));
		return Dispatch.obj("status", "OK", "routes", new JSONArray().put(Dispatch.obj("legs", new JSONArray().put(leg),
				"overview_polyline", Dispatch.obj("points", encode(pts)))));
	}

	/** Google's encoded polyline, 1e-5 degrees. */
	static String encode(List<double[]> pts) {
		final StringBuilder sb = new StringBuilder();
		long lastLat = 0, lastLng = 0;
		for (double[] p : pts) {
			final long lat = Math.round(p[0] * 1E5), lng = Math.round(p[1] * 1E5);
			for (long v : new long[] { lat - lastLat, lng - lastLng }) {
				v = v < 0 ? ~(v << 1) : v << 1;
				while (v >= 0x20) {
					sb.append((char) ((0x20 | (v & 0x1f)) + 63));
					v >>= 5;
				}
				sb.append((char) (v + 63));
			}
			lastLat = lat;
			lastLng = lng;
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- control

	/**
	 * Runs one control action. Actions (other keys are the action's fields):
	 * reset (default seed), clear (empty state), config {tokenSeconds, offerSeconds, speedKmh, minVersion, urlUpdate};
	 * seeding: addDriver {login, password, firstName, lastName, nick, phone, latitude, longitude, credits,
	 * creditsBonus, status}, addCar {login, spz, carBrand, type, seats}, addZone {name, type (1 paid, 2 prepaid),
	 * price, latitude, longitude, radius (m)}, addPrepaidZone {login, zoneId, from, to (epoch s)},
	 * addStartTariff / addRideTariff {login, name, rates: [...]}, addVoucher {code, value, bonus, expired},
	 * addPlace {name, latitude, longitude, zip, city};
	 * dispatch events: newOrder {login, any order field, e.g. startAddress, startLatitude, startLongitude,
	 * exitAddress, exitLatitude, exitLongitude, type, price, limit, pin; state for a past order},
	 * cancelOrder {orderId, reason}, expireOrder {orderId}, message {login (none: all), type (default 8),
	 * text, senderName, orderId}, news {title, text, date}, sos / cancelSos {login}, ban {login, reason, seconds},
	 * block {login, blocked}, setStatus {login, status}, moveDriver {login, latitude, longitude},
	 * expireTokens {login (none: all)};
	 * read back: order {orderId}, orders {login}, driver {login}, messages {login (none: all)}.
	 * Order states are RideState ids: 2 offered to the driver, 3 accepted, 4 not accepted, 5 arrived,
	 * 6 waiting, 7 riding, 13 finished, 14 cancelled by the passenger, 15 cancelled by the taxi.
	 */
	synchronized JSONObject control(JSONObject c) throws JSONException {
		final String action = c.getString("action");
		if ("reset".equals(action) || "clear".equals(action)) {
			dispatch = "reset".equals(action) ? seed(new Dispatch()) : new Dispatch();
			return Dispatch.obj("ok", true);
		}
		final Dispatch d = dispatch;
		synchronized (d) {
			final Dispatch.Driver dr = c.has("login") ? d.driver(c.getString("login")) : null;
			if (c.has("login") && dr == null && !"addDriver".equals(action)) {
				throw new IllegalArgumentException("no driver " + c.getString("login"));
			}
			final Dispatch.Order o = d.orders.get(c.optInt("orderId"));
			switch (action) {
			case "config":
				d.tokenSeconds = c.optLong("tokenSeconds", d.tokenSeconds);
				d.offerSeconds = c.optLong("offerSeconds", d.offerSeconds);
				d.minVersion = c.optInt("minVersion", d.minVersion);
				d.urlUpdate = c.optString("urlUpdate", d.urlUpdate);
				speedKmh = c.optDouble("speedKmh", speedKmh);
				return Dispatch.obj("ok", true);
			case "addDriver":
				return Dispatch.obj("driverId", addDriver(d, c).id);
			case "addCar":
				return Dispatch.obj("carId", addCar(d, dr, c));
			case "addZone": {
				final int id = ++d.nextId;
				d.zones.put(id, Dispatch.merge(Dispatch.obj("type", 1, "price", 0, "radius", 0), c).put("zoneId", id));
				return Dispatch.obj("zoneId", id);
			}
			case "addPrepaidZone":
				dr.prepaidZones.put(Dispatch.obj("zoneId", c.getInt("zoneId"), "from", c.getLong("from"), "to", c.getLong("to")));
				return Dispatch.obj("ok", true);
			case "addStartTariff":
			case "addRideTariff": {
				final boolean start = "addStartTariff".equals(action);
				final int id = d.addTariff(start ? d.startTariffs : d.rideTariffs, dr, c.getString("name"));
				final JSONArray rates = c.optJSONArray("rates");
				for (int i = 0; rates != null && i < rates.length(); i++) {
					d.addRate(dr, start ? d.startTariffs : d.rideTariffs, id, start ? "startRateId" : "rideRateId", rates.getJSONObject(i));
				}
				return Dispatch.obj(start ? "startTariffId" : "rideTariffId", id);
			}
			case "addVoucher":
				d.vouchers.put(c.getString("code"), Dispatch.obj("value", c.optInt("value"), "bonus", c.optInt("bonus"),
						"expired", c.optBoolean("expired"), "used", false));
				return Dispatch.obj("ok", true);
			case "addPlace":
				place(c.getString("name"), c.getDouble("latitude"), c.getDouble("longitude"), c.optString("zip"), c.optString("city"));
				return Dispatch.obj("ok", true);
			case "newOrder": {
				final Dispatch.Order n = d.newOrder(dr == null ? 0 : dr.id, c);
				if (c.has("state")) {
					n.recorded = true;
					d.setState(n, c.getInt("state"));
				}
				return Dispatch.obj("orderId", n.id);
			}
			case "cancelOrder":
				d.cancelByPassenger(o, c.optString("reason"));
				return Dispatch.obj("ok", true);
			case "expireOrder":
				o.deadline = Dispatch.now();
				return Dispatch.obj("ok", true);
			case "message":
			case "news":
				return Dispatch.obj("messageId", d.message(0, dr == null ? 0 : dr.id, c.optInt("type", "news".equals(action) ? 11 : 8),
						c.optInt("orderId"), Dispatch.merge(new JSONObject(), c)).id);
			case "sos":
			case "cancelSos":
				d.call("sos".equals(action) ? "driver_sendSOS" : "driver_cancelSOS", Dispatch.obj("accessToken", token(d, dr)));
				return Dispatch.obj("ok", true);
			case "ban":
				dr.banReason = c.optString("reason", "Ban");
				dr.banFrom = Dispatch.now();
				dr.banTo = dr.banFrom + 1000 * c.optLong("seconds", 3600);
				return Dispatch.obj("ok", true);
			case "block":
				dr.blocked = c.optBoolean("blocked", true);
				return Dispatch.obj("ok", true);
			case "setStatus":
				dr.status = c.getInt("status");
				return Dispatch.obj("ok", true);
			case "moveDriver":
				dr.lat = c.getDouble("latitude");
				dr.lng = c.getDouble("longitude");
				return Dispatch.obj("ok", true);
			case "expireTokens":
				d.tokens.values().removeIf(t -> dr == null || t.driver == dr);
				return Dispatch.obj("ok", true);
			case "order":
				return Dispatch.obj("orderId", o.id, "state", o.state, "driverId", o.driverId, "rejected", o.rejected,
						"recorded", o.recorded, "rejectReason", o.rejectReason, "cancelReason", o.cancelReason,
						"waitSecs", o.waitSecs, "order", o.json, "ride", o.ride, "record", o.record);
			case "orders": {
				final JSONArray a = new JSONArray();
				for (Dispatch.Order each : d.orders.values()) {
					if (each.driverId == dr.id) {
						a.put(Dispatch.obj("orderId", each.id, "state", each.state, "rejected", each.rejected, "recorded", each.recorded));
					}
				}
				return Dispatch.obj("orders", a);
			}
			case "driver": {
				int tokens = 0;
				for (Dispatch.Token t : d.tokens.values()) {
					tokens += t.driver == dr ? 1 : 0;
				}
				return Dispatch.obj("driverId", dr.id, "login", dr.login, "password", dr.password, "status", dr.status,
						"carId", dr.carId, "services", dr.services, "credits", dr.credits, "creditsBonus", dr.creditsBonus,
						"sos", dr.sos, "latitude", dr.lat, "longitude", dr.lng, "tokens", tokens, "profile", dr.profile,
						"setting", dr.setting);
			}
			case "messages": {
				final JSONArray a = new JSONArray();
				for (Dispatch.Message m : d.messages) {
					if (dr == null || m.from == dr.id || m.to == dr.id || m.to == 0) {
						a.put(Dispatch.merge(new JSONObject(m.json.toString()), Dispatch.obj("from", m.from, "to", m.to)));
					}
				}
				return Dispatch.obj("messages", a);
			}
			default:
				throw new IllegalArgumentException("unknown action " + action);
			}
		}
	}

	/** A valid token of the driver, made if he has none. */
	private static String token(Dispatch d, Dispatch.Driver dr) {
		for (Map.Entry<String, Dispatch.Token> e : d.tokens.entrySet()) {
			if (e.getValue().driver == dr && e.getValue().expires > Dispatch.now()) {
				return e.getKey();
			}
		}
		final String t = "control-" + (++d.nextId);
		d.tokens.put(t, new Dispatch.Token(dr, Long.MAX_VALUE));
		return t;
	}

	private static Dispatch.Driver addDriver(Dispatch d, JSONObject c) throws JSONException {
		final Dispatch.Driver dr = new Dispatch.Driver();
		dr.id = ++d.nextId;
		dr.login = c.getString("login");
		dr.password = c.getString("password");
		dr.lat = c.optDouble("latitude", 50.0813);
		dr.lng = c.optDouble("longitude", 14.4277);
		dr.credits = c.optInt("credits");
		dr.creditsBonus = c.optInt("creditsBonus");
		dr.status = c.optInt("status");
		dr.profile = Dispatch.obj("driverFirstName", c.optString("firstName", dr.login), "driverLastName", c.optString("lastName"),
				"driverNick", c.optString("nick", dr.login), "phoneNumber", c.optString("phone", "+420 777 000 000"),
				"email", dr.login + "@example.test", "language", new JSONArray().put("cs"), "rating", 5);
		dr.setting = Dispatch.obj("limitPrice", true, "guaranteedPrice", true, "laterOrder", false, "radiusOrder", 5);
		dr.serviceList = Dispatch.obj("taxi", true, "babyTaxi", false, "drinkService", false, "courier", true,
				"remover", false, "towTruck", false, "remvehicleTransportover", false, "contractTransport", false);
		d.drivers.put(dr.id, dr);
		return dr;
	}

	private static int addCar(Dispatch d, Dispatch.Driver dr, JSONObject c) throws JSONException {
		final int id = ++d.nextId;
		final JSONObject eq = new JSONObject();
		for (String k : new String[] { "airconditioning", "smoke", "wifi", "news", "socket230V", "babySeat1", "babySeat2",
				"babySeat3", "touristGuide", "tv", "light", "snack" }) {
			eq.put(k, "airconditioning".equals(k));
		}
		d.cars.put(id, Dispatch.obj("carId", id, "spz", c.optString("spz", "1AB 2345"), "carBrand", c.optString("carBrand", "Skoda Octavia"),
				"carPhoto", c.optString("carPhoto", Dispatch.BLANK_PNG), "carProfileCompleted", true,
				"carProperties", Dispatch.obj("seats", c.optInt("seats", 4), "type", c.optInt("type", 0), "ecoVehicle", 0, "carClass", 1,
						"luggage", Dispatch.obj("type", 0, "ski", false, "pram", false, "animal", false, "animalInCage", false),
						"equipment", eq, "payment", Dispatch.obj("cash", true, "taxiAgent", false, "visa", true, "masterCard", true,
								"maestro", false, "discovery", false, "dinersClub", false, "americanExpress", false))));
		d.carOwners.put(id, dr.id);
		if (dr.status != Dispatch.NOT_IN_SHIFT && dr.carId == 0) {
			dr.carId = id;
		}
		return id;
	}

	private Dispatch seed(Dispatch d) {
		try {
			d.zones.put(1, Dispatch.obj("zoneId", 1, "type", 1, "name", "Praha 1", "price", 20, "latitude", 50.0850,
					"longitude", 14.4220, "radius", 2500));
			d.zones.put(2, Dispatch.obj("zoneId", 2, "type", 2, "name", "Letiste", "latitude", 50.1008, "longitude", 14.2600,
					"radius", 1500));
			final Dispatch.Driver dr = addDriver(d, Dispatch.obj("login", "novak", "password", "taxi123", "firstName", "Jan",
					"lastName", "Novak", "nick", "Jenda", "phone", "+420 777 123 456", "credits", 500, "creditsBonus", 50));
			addCar(d, dr, Dispatch.obj("type", 2));
			final long now = Dispatch.now() / 1000;
			dr.prepaidZones.put(Dispatch.obj("zoneId", 2, "from", now - 86400, "to", now + 30 * 86400));
			d.addRate(dr, d.startTariffs, d.addTariff(d.startTariffs, dr, "Standard"), "startRateId", Dispatch.obj("name", "Praha",
					"type", 1, "startZone", 1, "pickUpRate", 40000, "deliveryRateFix", 0, "deliveryRateVariable", 0, "corporate", false));
			d.addRate(dr, d.rideTariffs, d.addTariff(d.rideTariffs, dr, "Standard"), "rideRateId", Dispatch.obj("name", "Praha",
					"type", 1, "startZone", 1, "endZone", 0, "priceUnit", 28000, "rideRate", 28000, "waitRate", 6000, "waitUnit", 60,
					"minPrice", 0, "sectors", new JSONArray(), "corporate", false));
			final Dispatch.Driver other = addDriver(d, Dispatch.obj("login", "svoboda", "password", "taxi456", "firstName", "Petr",
					"lastName", "Svoboda", "nick", "Pete", "phone", "+420 777 654 321", "latitude", 50.0830, "longitude", 14.4200,
					"status", Dispatch.FREE));
			addCar(d, other, Dispatch.obj("spz", "2CD 6789", "carBrand", "VW Transporter", "type", 4, "seats", 8));
			d.vouchers.put("VOUCHER100", Dispatch.obj("value", 100, "bonus", 0, "expired", false, "used", false));
			return d;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
