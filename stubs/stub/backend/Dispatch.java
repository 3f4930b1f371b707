/*
 * Stand-in for the dispatch backend (the server side of the app's JSON-RPC API): the in-memory
 * state of drivers, cars, shifts, orders, messages, zones, tariffs and accounts, and the 55
 * methods the app calls, each answered from that state.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dispatch's state and its JSON-RPC methods. Every public entry point is synchronized on this
 * object. Errors are thrown as {@link ApiError} carrying the name the app maps onto ApiErrorCode.
 */
final class Dispatch {

	/** Order states sent as "state" (RideState codes); an offer to a driver is "created, known taxi". */
	static final int INCOMING = 2, ACCEPTED = 3, NOT_ACCEPTED = 4, ARRIVED = 5, WAITING = 6, RIDING = 7, FINISHED = 13,
			CANCELED_BY_PASSENGER = 14, CANCELED_BY_TAXI = 15;
	/** Driver states sent as "status" (DriverStatus codes). */
	static final int NOT_IN_SHIFT = 0, FREE = 1;
	/** Message types sent as "type" (OpponentType codes). */
	static final int MSG_TAXI = 3, MSG_SOS = 9, MSG_SOS_CANCEL = 10;
	/** A 1x1 PNG, the photo of drivers and cars that were given none. */
	static final String BLANK_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

	/** A failed call; name is the text the app matches against ApiErrorCode names. */
	static final class ApiError extends RuntimeException {
		final int code;

		ApiError(int code, String name) {
			super(name);
			this.code = code;
		}

		ApiError(String name) {
			this(1, name);
		}
	}

	static final class Driver {
		int id, credits, creditsBonus, status, carId;
		String login, password;
		boolean blocked, sos;
		double lat, lng;
		String banReason;
		long banFrom, banTo;
		JSONObject profile = new JSONObject(), setting = new JSONObject(), serviceList = new JSONObject();
		JSONArray services = new JSONArray(), prepaidZones = new JSONArray();
	}

	static final class Token {
		final Driver driver;
		final long expires;
		final Set<Integer> delivered = new HashSet<>();

		Token(Driver driver, long expires) {
			this.driver = driver;
			this.expires = expires;
		}
	}

	static final class Order {
		int id, driverId, state, waitSecs;
		long offered, deadline, changed, waitFrom;
		boolean rejected, recorded;
		String pin, rejectReason, cancelReason;
		JSONObject json = new JSONObject(), ride = new JSONObject(), record = new JSONObject();
	}

	static final class Message {
		int id, from, to, type, orderId;
		long sendTime;
		JSONObject json;
	}

	static final class Tariff {
		int id, owner;
		String name;
		final List<JSONObject> rates = new ArrayList<>();
	}

	final Map<Integer, Driver> drivers = new LinkedHashMap<>();
	final Map<String, Token> tokens = new LinkedHashMap<>();
	final Map<Integer, JSONObject> cars = new LinkedHashMap<>();
	final Map<Integer, Integer> carOwners = new LinkedHashMap<>();
	final Map<Integer, JSONObject> zones = new LinkedHashMap<>();
	final Map<Integer, Order> orders = new LinkedHashMap<>();
	final List<Message> messages = new ArrayList<>();
	final Map<Integer, Tariff> startTariffs = new LinkedHashMap<>(), rideTariffs = new LinkedHashMap<>();
	final Map<String, JSONObject> vouchers = new LinkedHashMap<>();
	int nextId = 100;
	/** Lifetime of an access token, of an order offer (0: the app's 30 s, 60 s for limit-price orders), speed. */
	long tokenSeconds = 3600, offerSeconds = 0;
	int minVersion = 0;
	String urlUpdate = "";

	static long now() {
		return System.currentTimeMillis();
	}

	static JSONObject obj(Object... kv) {
		final JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2) {
				o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}

	/** Copies every key of from into to, except the access token and the control's action and login. */
	static JSONObject merge(JSONObject to, JSONObject from) throws JSONException {
		for (Iterator<String> it = from.keys(); it.hasNext(); ) {
			final String k = it.next();
			if (!"accessToken".equals(k) && !"action".equals(k) && !"login".equals(k)) {
				to.put(k, from.get(k));
			}
		}
		return to;
	}

	/** A coordinate in degrees; microdegrees are taken as well. */
	static double coord(JSONObject o, String key) {
		final double v = o.optDouble(key, 0);
		return Double.isNaN(v) ? 0 : Math.abs(v) > 360 ? v / 1E6 : v;
	}

	// ---------------------------------------------------------------- JSON-RPC

	/** Answers one JSON-RPC 2.0 request object with its response envelope. */
	synchronized JSONObject rpc(JSONObject request) throws JSONException {
		final JSONObject response = obj("jsonrpc", "2.0", "id", request.opt("id"));
		try {
			final JSONObject params = request.optJSONObject("params");
			response.put("result", call(request.optString("method"), params == null ? new JSONObject() : params));
		} catch (ApiError e) {
			response.put("error", obj("code", e.code, "message", e.getMessage()));
		} catch (JSONException | RuntimeException e) {
			response.put("error", obj("code", -32602, "message", "Invalid params", "data", String.valueOf(e)));
		}
		return response;
	}

	Object call(String method, JSONObject p) throws JSONException {
		if ("driver_loginDriver".equals(method)) {
			return login(p);
		}
		final Driver d = auth(p);
		switch (method) {
		// driver
		case "driver_logoutDriver": {
			final Order o = current(d);
			if (o != null && active(o)) {
				throw new ApiError("ERRActiveOrder");
			}
			d.status = NOT_IN_SHIFT;
			d.carId = 0;
			tokens.remove(p.optString("accessToken"));
			return true;
		}
		case "driver_loginShift": {
			final int carId = p.getInt("carId");
			if (!Integer.valueOf(d.id).equals(carOwners.get(carId))) {
				throw new ApiError(-32602, "Invalid params");
			}
			for (Driver other : drivers.values()) {
				if (other != d && other.status != NOT_IN_SHIFT && other.carId == carId) {
					throw new ApiError("ERRCarAlreadyLoggedIn");
				}
			}
			d.carId = carId;
			d.services = p.optJSONArray("services") == null ? new JSONArray() : p.getJSONArray("services");
			d.status = FREE;
			d.lat = coord(p, "latitude");
			d.lng = coord(p, "longitude");
			return true;
		}
		case "driver_sendStatus":
			d.status = p.getInt("status");
			if (d.status == NOT_IN_SHIFT) {
				d.carId = 0;
			}
			return true;
		case "driver_getAPIStateTA":
			return obj("needsUpdate", p.optInt("version") < minVersion, "urlUpdate", urlUpdate);
		case "driver_getDriverProfile":
			return profile(d);
		case "driver_updateDriverProfile":
			merge(d.profile, p);
			return true;
		case "driver_getDriverSetting":
			return d.setting;
		case "driver_updateDriverSetting":
			merge(d.setting, p);
			return true;
		case "driver_updatePassword":
			// like the login, the old password may come as its SHA-1 in hex
			if (!(d.password.equals(p.optString("oldPassword")) || sha1Hex(d.password).equals(p.optString("oldPassword")))) {
				throw new ApiError("ERRInvalidLogin");
			}
			d.password = p.getString("newPassword");
			return true;
		case "driver_getDriverAccount":
			return account(d);
		case "driver_sendVoucher": {
			final JSONObject v = vouchers.get(p.optString("voucher").trim());
			if (v == null) {
				throw new ApiError("ERRInvalidVoucher");
			} else if (v.optBoolean("used")) {
				throw new ApiError("ERRVoucherAlreadyUsed");
			} else if (v.optBoolean("expired")) {
				throw new ApiError("ERRVoucherExpired");
			}
			v.put("used", true).put("usedBy", d.login);
			d.credits += v.optInt("value");
			d.creditsBonus += v.optInt("bonus");
			return true;
		}
		case "driver_sendSOS":
			sos(d, true);
			return true;
		case "driver_cancelSOS":
			sos(d, false);
			return true;
		case "service_getMyServices":
			return obj("ServiceList", d.serviceList);
		case "zone_getAllZone": {
			final JSONArray a = new JSONArray();
			for (JSONObject z : zones.values()) {
				a.put(obj("zoneId", z.getInt("zoneId"), "type", z.getInt("type"), "name", z.getString("name")));
			}
			return a;
		}
		// other taxis
		case "taxi_getDriver": {
			final Driver other = drivers.get(p.optInt("driverId"));
			if (other == null) {
				throw new ApiError("ERRInvalidDriverId");
			}
			final JSONObject car = cars.get(other.carId);
			return obj("driverId", other.id, "driverFirstName", other.profile.optString("driverFirstName"),
					"driverLastName", other.profile.optString("driverLastName"), "driverNick", other.profile.optString("driverNick"),
					"driverPhoto", other.profile.optString("driverPhoto", BLANK_PNG),
					"carPhoto", car == null ? BLANK_PNG : car.optString("carPhoto", BLANK_PNG),
					"phoneNumber", other.profile.optString("phoneNumber"), "latitude", other.lat, "longitude", other.lng);
		}
		case "taxi_getTaxiOnMapTA": {
			final double la1 = coord(p, "latitude_UPC"), la2 = coord(p, "latitude_LLC");
			final double lo1 = coord(p, "longitude_UPC"), lo2 = coord(p, "longitude_LLC");
			final JSONArray a = new JSONArray();
			for (Driver other : drivers.values()) {
				if (other != d && other.status != NOT_IN_SHIFT && other.lat >= Math.min(la1, la2) && other.lat <= Math.max(la1, la2)
						&& other.lng >= Math.min(lo1, lo2) && other.lng <= Math.max(lo1, lo2)) {
					final JSONObject car = cars.get(other.carId);
					a.put(obj("driverId", other.id, "latitude", other.lat, "longitude", other.lng,
							"type", car == null ? 0 : car.getJSONObject("carProperties").optInt("type")));
				}
			}
			return a;
		}
		// cars
		case "car_getMyCar": {
			final JSONArray a = new JSONArray();
			for (Map.Entry<Integer, JSONObject> e : cars.entrySet()) {
				if (carOwners.get(e.getKey()) == d.id) {
					a.put(e.getValue());
				}
			}
			return a;
		}
		case "car_createCar": {
			final int id = ++nextId;
			cars.put(id, merge(new JSONObject(), p.getJSONObject("car")).put("carId", id));
			carOwners.put(id, d.id);
			return obj("carId", String.valueOf(id));
		}
		case "car_updateCar": {
			final int id = ownCar(d, p.getJSONObject("car").getInt("carId"));
			merge(cars.get(id), p.getJSONObject("car"));
			return true;
		}
		case "car_deleteCar": {
			final int id = ownCar(d, p.getInt("carId"));
			if (d.status != NOT_IN_SHIFT && d.carId == id) {
				throw new ApiError("ERRCarAlreadyLoggedIn");
			}
			cars.remove(id);
			carOwners.remove(id);
			return true;
		}
		// tariffs
		case "tariff_getAllStartTariff":
			return tariffs(d, startTariffs, "startTariffId", "startRate");
		case "tariff_getAllRideTariff":
			return tariffs(d, rideTariffs, "rideTariffId", "rideRate");
		case "tariff_createStartTariff":
			return obj("startTariffId", String.valueOf(addTariff(startTariffs, d, p.getString("name"))));
		case "tariff_createRideTariff":
			return obj("rideTariffId", String.valueOf(addTariff(rideTariffs, d, p.getString("name"))));
		case "tariff_updateStartTariff":
			ownTariff(d, startTariffs, p.getInt("startTariffId"), "tariffStartId").name = p.getString("name");
			return true;
		case "tariff_updateRideTariff":
			ownTariff(d, rideTariffs, p.getInt("rideTariffId"), "tariffRideId").name = p.getString("name");
			return true;
		case "tariff_deleteStartTariff":
			startTariffs.remove(ownTariff(d, startTariffs, p.getInt("startTariffId"), "tariffStartId").id);
			return true;
		case "tariff_deleteRideTariff":
			rideTariffs.remove(ownTariff(d, rideTariffs, p.getInt("rideTariffId"), "tariffRideId").id);
			return true;
		case "tariff_createStartRate":
			return obj("startRateId", String.valueOf(addRate(d, startTariffs, p.getInt("startTariffId"), "startRateId", p)));
		case "tariff_createRideRate":
			return obj("rideRateId", String.valueOf(addRate(d, rideTariffs, p.getInt("rideTariffId"), "rideRateId", p)));
		case "tariff_getStartRate":
			return rate(d, startTariffs, "startRateId", p.getInt("startRateId"), false);
		case "tariff_getRideRate":
			return rate(d, rideTariffs, "rideRateId", p.getInt("rideRateId"), false);
		case "tariff_updateStartRate":
			merge(rate(d, startTariffs, "startRateId", p.getInt("startRateId"), true), p);
			return true;
		case "tariff_updateRideRate":
			merge(rate(d, rideTariffs, "rideRateId", p.getInt("rideRateId"), true), p);
			return true;
		case "tariff_deleteStartRate":
			removeRate(d, startTariffs, "startRateId", p.getInt("startRateId"));
			return true;
		case "tariff_deleteRideRate":
			removeRate(d, rideTariffs, "rideRateId", p.getInt("rideRateId"));
			return true;
		// messages and the poll
		case "message_sendMessageTA": {
			// only a message to a taxi reaches a driver; the dispatch and passengers are not polled here
			final Message m = message(d.id, p.getInt("type") == MSG_TAXI ? p.optInt("recipientId") : -1, p.getInt("type"), p.optInt("orderId"),
					obj("text", p.optString("text")));
			return obj("sendTime", m.sendTime, "messageId", m.id);
		}
		case "notification_getNotificationTA":
			return notification(d, p);
		// orders
		case "order_createOrderTA": {
			final Order o = newOrder(d.id, obj("source", 3, "service", p.optInt("service", 1),
					"startAddress", p.optString("startAddress"), "startLatitude", coord(p, "startLatitude"),
					"startLongitude", coord(p, "startLongitude")));
			setState(o, ACCEPTED);
			return obj("orderId", o.id);
		}
		case "order_getOrderHistoryTA":
			return history(d, p.optInt("page"));
		case "order_getDetailOrder":
			return detail(order(d, p));
		default:
			if (!method.startsWith("order_")) {
				throw new ApiError(-32601, "Method not found");
			}
			return orderCall(method, d, order(d, p), p);
		}
	}

	private Object orderCall(String method, Driver d, Order o, JSONObject p) throws JSONException {
		switch (method) {
		case "order_acceptOrder":
			offer(o);
			setState(o, ACCEPTED);
			return true;
		case "order_rejectOrder":
			offer(o);
			o.rejected = true;
			setState(o, NOT_ACCEPTED);
			return true;
		case "order_sendRejectReason":
			o.rejectReason = p.optString("reason");
			return true;
		case "order_cancelOrderTA":
			state(o, ACCEPTED, ARRIVED, WAITING);
			o.cancelReason = p.optString("reason");
			setState(o, CANCELED_BY_TAXI);
			return true;
		case "order_taxiArrived":
			state(o, ACCEPTED, ARRIVED, WAITING);
			if (p.has("gpsLatitude")) {
				o.ride.put("arrivedLatitude", coord(p, "gpsLatitude")).put("arrivedLongitude", coord(p, "gpsLongitude"));
			}
			setState(o, ARRIVED);
			return true;
		case "order_startWaiting":
			state(o, ACCEPTED, ARRIVED, WAITING, RIDING);
			o.waitFrom = o.waitFrom == 0 ? now() : o.waitFrom;
			if (o.state != RIDING) {
				setState(o, WAITING);
			}
			return true;
		case "order_stopWaiting":
			state(o, ACCEPTED, ARRIVED, WAITING, RIDING);
			stopWaiting(o);
			if (o.state == WAITING) {
				setState(o, ARRIVED);
			}
			return true;
		case "order_startRide":
			state(o, ACCEPTED, ARRIVED, WAITING);
			stopWaiting(o);
			merge(o.ride, p);
			o.json.put("startRateId", p.optInt("startRateId")).put("rideRateId", p.optInt("rideRateId"));
			setState(o, RIDING);
			return true;
		case "order_endRide":
			state(o, RIDING);
			stopWaiting(o);
			merge(o.ride, p);
			o.json.put("exitAddress", p.optString("exitAddress")).put("exitLatitude", coord(p, "exitPlaceLatitude"))
					.put("exitLongitude", coord(p, "exitPlaceLongitude"));
			setState(o, FINISHED);
			return true;
		case "order_updateOrderTA":
			state(o, ACCEPTED, ARRIVED, WAITING, RIDING);
			o.json.put("startAddress", p.optString("startAddress")).put("startLatitude", coord(p, "startLatitude"))
					.put("startLongitude", coord(p, "startLongitude"))
					.put("estimateTimeRide", p.optInt("estimateTimeRide", -1)).put("estimateLengthRide", p.optInt("estimateLengthRide", -1));
			setExit(o.json, p.isNull("exitAddress") ? null : p.getString("exitAddress"), coord(p, "exitLatitude"), coord(p, "exitLongitude"));
			o.changed = now();
			o.json.put("lastUpdate", o.changed / 1000);
			return true;
		case "order_verifyPayPin":
			if (o.pin == null || !o.pin.equals(p.optString("pin"))) {
				throw new ApiError("ERRInvalidPin");
			}
			return true;
		case "order_saveRecordRide": {
			state(o, FINISHED);
			if (o.recorded) {
				throw new ApiError("ERRInvalidOrderState");
			}
			if (o.json.optBoolean("payCorporate") && (o.pin == null || !o.pin.equals(p.optString("pin")))) {
				throw new ApiError("ERRInvalidPin");
			}
			final int total = p.getJSONObject("taximeterValues").optInt("totalPrice");
			Object result = true;
			if (p.optBoolean("useBonusCredit")) {
				final int bonus = Math.min(o.json.optInt("payBonusCredit"), total);
				if (bonus <= 0) {
					throw new ApiError("ERRLackOfResources");
				}
				result = obj("price", total - bonus, "bonusPrice", bonus);
			}
			merge(o.record, p);
			o.json.put("price", total);
			o.recorded = true;
			return result;
		}
		default:
			throw new ApiError(-32601, "Method not found");
		}
	}

	// ---------------------------------------------------------------- drivers

	private JSONObject login(JSONObject p) throws JSONException {
		Driver d = driver(p.optString("login"));
		// the app sends the password's SHA-1 in hex
		if (d == null || !(d.password.equals(p.optString("password")) || sha1Hex(d.password).equals(p.optString("password")))) {
			throw new ApiError("ERRInvalidLogin");
		} else if (d.blocked) {
			throw new ApiError("ERRUserIsBlocked");
		}
		final String token = UUID.randomUUID().toString();
		tokens.put(token, new Token(d, now() + tokenSeconds * 1000));
		return obj("accessToken", token, "driverId", d.id, "driverShift", d.status == NOT_IN_SHIFT ? null
				: obj("carId", d.carId, "services", d.services, "status", d.status));
	}

	static String sha1Hex(String text) {
		try {
			final StringBuilder hex = new StringBuilder();
			for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private Driver auth(JSONObject p) {
		final Token t = tokens.get(p.optString("accessToken"));
		if (t == null || t.expires <= now()) {
			throw new ApiError("ERRTokenExpired");
		} else if (t.driver.blocked) {
			throw new ApiError("ERRUserIsBlocked");
		}
		return t.driver;
	}

	Driver driver(String login) {
		for (Driver d : drivers.values()) {
			if (d.login.equals(login)) {
				return d;
			}
		}
		return null;
	}

	private JSONObject profile(Driver d) throws JSONException {
		final JSONObject o = merge(obj("driverPhoto", BLANK_PNG, "language", new JSONArray(), "rating", 0,
				"driverProfileCompleted", true), d.profile);
		return o.put("driverId", d.id);
	}

	/** The zone holding the driver's position, or null. */
	private JSONObject zoneOf(Driver d) {
		for (JSONObject z : zones.values()) {
			if (BackendServer.haversine(d.lat, d.lng, z.optDouble("latitude"), z.optDouble("longitude")) <= z.optDouble("radius", 0)) {
				return z;
			}
		}
		return null;
	}

	private JSONObject account(Driver d) throws JSONException {
		final JSONArray prepaid = new JSONArray();
		for (int i = 0; i < d.prepaidZones.length(); i++) {
			final JSONObject pz = d.prepaidZones.getJSONObject(i);
			final JSONObject z = zones.get(pz.getInt("zoneId"));
			prepaid.put(obj("zoneId", pz.getInt("zoneId"), "name", z == null ? "" : z.getString("name"),
					"from", pz.getLong("from"), "to", pz.getLong("to")));
		}
		final JSONObject z = zoneOf(d);
		final JSONObject o = obj("credits", d.credits, "creditsBonus", d.creditsBonus, "prepaidZones", prepaid);
		if (z != null) {
			o.put("currentZoneId", z.getInt("zoneId")).put("currentZoneType", z.getInt("type"))
					.put("currentZonePrice", z.optInt("price")).put("currentZoneName", z.getString("name"));
		}
		return o;
	}

	private void sos(Driver d, boolean on) throws JSONException {
		d.sos = on;
		message(d.id, 0, on ? MSG_SOS : MSG_SOS_CANCEL, 0, obj("text", on ? "SOS" : "SOS cancelled"));
	}

	/** Stores a message; to 0 reaches every driver but the sender, -1 none. */
	Message message(int from, int to, int type, int orderId, JSONObject json) throws JSONException {
		final Message m = new Message();
		m.id = ++nextId;
		m.from = from;
		m.to = to;
		m.type = type;
		m.orderId = orderId;
		m.sendTime = now() / 1000;
		final Driver sender = drivers.get(from);
		m.json = merge(obj("messageId", m.id, "type", type, "orderId", orderId == 0 ? null : orderId, "senderId", from,
				"senderName", sender == null ? "Dispatch" : sender.profile.optString("driverNick", sender.login),
				"senderPhone", sender == null ? "" : sender.profile.optString("phoneNumber"), "sendTime", m.sendTime), json);
		messages.add(m);
		return m;
	}

	private JSONObject notification(Driver d, JSONObject p) throws JSONException {
		final Token t = tokens.get(p.optString("accessToken"));
		if (p.has("startLatitude") && coord(p, "startLatitude") != 0) {
			d.lat = coord(p, "startLatitude");
			d.lng = coord(p, "startLongitude");
		}
		final long since = p.optLong("lastUpdate");
		final JSONArray msgs = new JSONArray();
		for (Message m : messages) {
			if ((m.to == d.id || (m.to == 0 && m.from != d.id)) && m.sendTime >= since && t.delivered.add(m.id)) {
				msgs.put(m.json);
			}
		}
		final long n = now();
		final Order o = current(d);
		final JSONObject z = zoneOf(d);
		return obj("serverTime", n / 1000, "status", d.status, "order", o == null ? null : o.json,
				"message", msgs,
				"ban", d.banReason != null && n >= d.banFrom && n < d.banTo
						? obj("reason", d.banReason, "startTime", d.banFrom / 1000, "endTime", d.banTo / 1000) : null,
				"accountValue", d.credits, "accountValueBonus", d.creditsBonus,
				"zonePrice", z == null || z.getInt("type") != 1 ? 0 : z.optInt("price"), "zoneName", z == null ? "" : z.getString("name"));
	}

	// ---------------------------------------------------------------- orders

	/** A new order; driverId 0 leaves it with the dispatch. */
	Order newOrder(int driverId, JSONObject fields) throws JSONException {
		final Order o = new Order();
		o.id = ++nextId;
		o.driverId = driverId;
		o.pin = fields.has("pin") ? fields.getString("pin") : null;
		o.json = merge(obj("orderId", o.id, "source", 2, "service", 1, "type", 1, "startTime", 0,
				"startAddress", "Vaclavske namesti 1, Praha 1", "startLatitude", 50.0813, "startLongitude", 14.4277,
				"estimateTimeRide", -1, "estimateLengthRide", -1, "estimateLengthPickUp", -1, "estimateTimePickUp", -1,
				"price", -1, "pricePickUp", -1, "limit", -1, "corporate", false, "toolTipString", "", "startRateId", 0,
				"rideRateId", 0, "stornoReasonPA", "", "guaranteedPrice", 0, "castBackPrice", 0, "payCorporate", false,
				"payBonusCredit", 0, "passenger", obj("passengerId", 1, "phone_number", "+420 777 000 111", "nick", "Passenger",
						"rating", 4.5, "dangerous", false)), fields);
		o.json.remove("pin");
		o.json.remove("state");
		setExit(o.json, o.json.optString("exitAddress", null), coord(o.json, "exitLatitude"), coord(o.json, "exitLongitude"));
		final Driver d = drivers.get(driverId);
		if (d != null && o.json.optInt("estimateLengthPickUp") < 0) {
			final double m = BackendServer.haversine(d.lat, d.lng, coord(o.json, "startLatitude"), coord(o.json, "startLongitude"));
			o.json.put("estimateLengthPickUp", (int) m).put("estimateTimePickUp", BackendServer.seconds(m) / 60);
		}
		if (o.json.has("exitAddress") && o.json.optInt("estimateLengthRide") < 0) {
			final double m = BackendServer.haversine(coord(o.json, "startLatitude"), coord(o.json, "startLongitude"),
					coord(o.json, "exitLatitude"), coord(o.json, "exitLongitude"));
			o.json.put("estimateLengthRide", (int) m).put("estimateTimeRide", BackendServer.seconds(m) / 60);
		}
		orders.put(o.id, o);
		o.offered = now();
		o.deadline = o.offered + 1000 * (offerSeconds > 0 ? offerSeconds : o.json.optInt("type") == 2 ? 60 : 30);
		setState(o, INCOMING);
		return o;
	}

	static void setExit(JSONObject json, String address, double lat, double lng) throws JSONException {
		if (address == null || "null".equals(address)) {
			json.remove("exitAddress");
			json.remove("exitLatitude");
			json.remove("exitLongitude");
		} else {
			json.put("exitAddress", address).put("exitLatitude", lat).put("exitLongitude", lng);
		}
	}

	void setState(Order o, int state) throws JSONException {
		o.state = state;
		o.changed = now();
		o.json.put("state", state).put("lastUpdate", o.changed / 1000);
	}

	/** The order the driver sees in the poll: an open offer, a ride in progress, a fresh cancel. */
	Order current(Driver d) {
		final long n = now();
		Order found = null;
		for (Order o : orders.values()) {
			if (o.driverId == d.id && (o.state == INCOMING ? !o.rejected && n < o.deadline
					: active(o) || o.state == FINISHED && !o.recorded
					|| o.state == CANCELED_BY_PASSENGER && !o.rejected && n - o.changed < 30000)) {
				found = o;
			}
		}
		return found;
	}

	private Order order(Driver d, JSONObject p) {
		final Order o = orders.get(p.optInt("orderId"));
		if (o == null || o.driverId != d.id) {
			throw new ApiError("ERRInvalidOrderId");
		}
		return o;
	}

	private void offer(Order o) {
		if (o.state != INCOMING || o.rejected || now() >= o.deadline) {
			throw new ApiError(o.state == INCOMING || o.state == CANCELED_BY_PASSENGER ? "ERRExpiredOrder" : "ERRInvalidOrderState");
		}
	}

	private static void state(Order o, int... allowed) {
		for (int s : allowed) {
			if (o.state == s) {
				return;
			}
		}
		throw new ApiError("ERRInvalidOrderState");
	}

	/** Accepted and not yet ended. */
	static boolean active(Order o) {
		return o.state == ACCEPTED || o.state == ARRIVED || o.state == WAITING || o.state == RIDING;
	}

	private static void stopWaiting(Order o) {
		if (o.waitFrom != 0) {
			o.waitSecs += (int) ((now() - o.waitFrom) / 1000);
			o.waitFrom = 0;
		}
	}

	/** Cancels an order from the dispatch side (the passenger called it off). */
	void cancelByPassenger(Order o, String reason) throws JSONException {
		o.json.put("stornoReasonPA", reason == null ? "" : reason);
		o.cancelReason = reason;
		setState(o, CANCELED_BY_PASSENGER);
	}

	private JSONObject history(Driver d, int page) throws JSONException {
		final Order cur = current(d);
		final List<Order> list = new ArrayList<>();
		for (Order o : orders.values()) {
			if (o.driverId == d.id && o != cur && o.state != INCOMING && o.state != NOT_ACCEPTED) {
				list.add(o);
			}
		}
		list.sort(Comparator.comparingInt((Order o) -> o.id).reversed());
		final int size = 20;
		final JSONArray a = new JSONArray();
		for (int i = page * size; i < Math.min(list.size(), (page + 1) * size); i++) {
			final JSONObject j = list.get(i).json;
			final JSONObject t = obj("orderId", j.getInt("orderId"), "service", j.getInt("service"), "type", j.getInt("type"),
					"state", j.getInt("state"), "startAddress", j.optString("startAddress"), "startTime", startTime(list.get(i)));
			if (j.has("exitAddress")) {
				t.put("exitAddress", j.getString("exitAddress"));
			}
			a.put(t);
		}
		return obj("orders", a, "totalCount", list.size(), "pagesCount", (list.size() + size - 1) / size);
	}

	private static long startTime(Order o) {
		final long t = o.ride.optLong("startTime", o.json.optLong("startTime"));
		return t != 0 ? t : o.offered / 1000;
	}

	private JSONObject detail(Order o) throws JSONException {
		final JSONObject j = o.json;
		final JSONObject taxa = o.record.optJSONObject("taximeterValues");
		final JSONObject rating = o.record.optJSONObject("rating");
		final JSONObject r = obj("orderId", o.id, "service", j.getInt("service"), "state", o.state, "startTime", startTime(o),
				"exitTime", o.ride.optLong("exitTime"), "price", taxa != null ? taxa.optInt("totalPrice") : Math.max(0, j.optInt("price")),
				"length", o.ride.optInt("lengthRide", Math.max(0, j.optInt("estimateLengthRide"))),
				"time", o.ride.optInt("timeRide", Math.max(0, j.optInt("estimateTimeRide"))),
				"waiting", o.ride.optInt("waiting", o.waitSecs), "passenger", j.opt("passenger"), "limitPrice", j.optInt("limit"),
				"corporate", j.optBoolean("corporate"), "rating", rating == null ? 0 : rating.optBoolean("good") ? 1 : -1,
				"ratingMessage", rating == null ? "" : rating.optString("note"), "payCorporate", j.optBoolean("payCorporate"),
				"startAddress", j.optString("startAddress"), "startLatitude", coord(j, "startLatitude"),
				"startLongitude", coord(j, "startLongitude"), "direction", o.ride.has("direction") ? o.ride.get("direction") : null);
		setExit(r, j.optString("exitAddress", null), coord(j, "exitLatitude"), coord(j, "exitLongitude"));
		return r;
	}

	// ---------------------------------------------------------------- cars and tariffs

	private int ownCar(Driver d, int carId) {
		if (carOwners.get(carId) == null || carOwners.get(carId) != d.id) {
			throw new ApiError(-32602, "Invalid params");
		}
		return carId;
	}

	int addTariff(Map<Integer, Tariff> map, Driver d, String name) {
		final Tariff t = new Tariff();
		t.id = ++nextId;
		t.owner = d.id;
		t.name = name;
		map.put(t.id, t);
		return t.id;
	}

	private JSONArray tariffs(Driver d, Map<Integer, Tariff> map, String idKey, String ratesKey) throws JSONException {
		final JSONArray a = new JSONArray();
		for (Tariff t : map.values()) {
			if (t.owner == d.id) {
				a.put(obj(idKey, t.id, "name", t.name, ratesKey, new JSONArray(t.rates)));
			}
		}
		return a;
	}

	/** The driver's tariff; one a driver in shift rides with (services key) may not change. */
	private Tariff ownTariff(Driver d, Map<Integer, Tariff> map, int id, String servicesKey) throws JSONException {
		final Tariff t = map.get(id);
		if (t == null || t.owner != d.id) {
			throw new ApiError(-32602, "Invalid params");
		}
		for (Driver other : drivers.values()) {
			for (int i = 0; other.status != NOT_IN_SHIFT && i < other.services.length(); i++) {
				if (other.services.getJSONObject(i).optInt(servicesKey) == id) {
					throw new ApiError("ERRTariffUses");
				}
			}
		}
		return t;
	}

	int addRate(Driver d, Map<Integer, Tariff> map, int tariffId, String idKey, JSONObject p) throws JSONException {
		final Tariff t = map.get(tariffId);
		if (t == null || t.owner != d.id) {
			throw new ApiError(-32602, "Invalid params");
		}
		final int id = ++nextId;
		t.rates.add(merge(new JSONObject(), p).put(idKey, id));
		return id;
	}

	/** The driver's rate; for a change, one that a ride in progress uses is refused. */
	private JSONObject rate(Driver d, Map<Integer, Tariff> map, String idKey, int id, boolean change) {
		for (Tariff t : map.values()) {
			for (JSONObject r : t.rates) {
				if (t.owner == d.id && r.optInt(idKey) == id) {
					for (Order o : orders.values()) {
						if (change && active(o) && o.json.optInt(idKey) == id) {
							throw new ApiError("ERRRateUses");
						}
					}
					return r;
				}
			}
		}
		throw new ApiError(-32602, "Invalid params");
	}

	private void removeRate(Driver d, Map<Integer, Tariff> map, String idKey, int id) {
		final JSONObject r = rate(d, map, idKey, id, true);
		for (Tariff t : map.values()) {
			t.rates.remove(r);
		}
	}
}
