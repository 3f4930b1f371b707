package cz.quatano.android.taxi.ta.api;

import datetime.core.model.TimePoint;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon$ApiPlace;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;
import cz.quatano.android.taxi.lib.api.RideState;
import cz.quatano.android.taxi.lib.api.ServiceType;
import cz.quatano.android.taxi.lib.common.ObjectUtils;
import cz.quatano.android.taxi.lib.common.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order as seen by the driver app. writeToParcel and the DataReader constructor must keep exactly
 * the same field order, or every later field is read from the wrong bytes.
 */
public class ApiCommon$ApiOrderTA extends ApiBase$ApiParcelable {
	
	
	public static final String CLASS_NAME = ApiCommon$ApiOrderTA.class.getName();
	public static final ResultCreator<ApiCommon$ApiOrderTA> CREATOR = new ApiOrderTACreator();
	
	/** Objednávkador */
	public final ApiCommon$ApiPassengerTA passenger;
	/** Čas poslední aktualizace objednávky. */
	public final TimePoint lastUpdate;
	/** Čas začátku jízdy, {@code null} pokud není nastaven. */
	public final TimePoint startTime;
	/** Číslo objednávky */
	public final int orderId;
	/** Zdrojový systém */
	public final int source;
	/**
	 * Požadovaná služba
	 */
	public final ServiceType service;
	/** Garantovaná cena */
	public final int guaranteedPrice;
	/**
	 * Aktuální stav objednávky.
	 */
	public final RideState state;
	/**
	 * Důvod zrušení
	 */
	public final String stornoReasonPA;
	/** Odkud. */
	public final ApiBaseCommon$ApiPlace startAddress;

	/** Kam. */
	public final ApiBaseCommon$ApiPlace exitAddress;
	/** Orientační cena */
	public final int price;
	/** Cena za přijezd */
	public final int pricePickUp;
	/**
	 * Ceník orientační ceny
	 */
	public final PriceType type;
	/** Orientační délka cesty */
	public final int estimateLengthRide;
	public final int castBackPrice;
	public final boolean payCorporate;
	/** Orientační délka přijezdu */
	public final int estimateLengthPickUp;
	/** Orietační čas cesty */
	private final int estimateTimeRide;
	/** Orientační čas přijezdu */
	public final int estimateTimePickUp;
	/** Limit */
	public final int limit;
	public final boolean corporate;
	public final int rideRateId;
	public final int startRateId;
	public final String toolTipString;
	/** Bonusové body */
	private final int payBonusCredit;
	
	/**
	 * Nullable parts (exitAddress, startTime, passenger) are preceded by a boolean presence flag.
	 * startAddress has no flag, so it must never be null when written.
	 */
	public ApiCommon$ApiOrderTA(DataReader in) {
		orderId = in.readInt();
		source = in.readInt();
		service = ServiceType.LOOKUP.byCode(in.readInt());
		state = RideState.registry.byCode(in.readInt());
		startAddress = new ApiBaseCommon$ApiPlace(in);
		exitAddress = in.readBoolean() ? new ApiBaseCommon$ApiPlace(in) : null;
		startTime = in.readBoolean() ? new TimePoint(in.readLong()) : null;
		estimateTimeRide = in.readInt();
		estimateLengthRide = in.readInt();
		estimateLengthPickUp = in.readInt();
		estimateTimePickUp = in.readInt();
		price = in.readInt();
		pricePickUp = in.readInt();
		passenger = in.readBoolean() ? new ApiCommon$ApiPassengerTA(in) : null;
		limit = in.readInt();
		corporate = in.readBoolean();
		lastUpdate = new TimePoint(in.readLong());
		toolTipString = in.readString();
		startRateId = in.readInt();
		rideRateId = in.readInt();
		stornoReasonPA = in.readString();
		guaranteedPrice = in.readInt();
		type = PriceType.registry.byCode(in.readInt());
		castBackPrice = in.readInt();
		payCorporate = in.readBoolean();
		payBonusCredit = in.readInt();
	}

	public ApiCommon$ApiOrderTA(JSONObject root) throws JSONException {
		orderId = root.getInt("orderId");
		source = root.getInt("source");
		service = ServiceType.LOOKUP.byCode(root.getInt("service"));
		state = RideState.registry.byCode(root.getInt("state"));
		startAddress = ApiBaseCommon$ApiPlace.fromJson(root, "startAddress", "startLatitude", "startLongitude", false);
		exitAddress = ApiBaseCommon$ApiPlace.fromJson(root, "exitAddress", "exitLatitude", "exitLongitude", true);
		// A startTime of 0 means not set and becomes null. The key itself is still required.
		startTime = root.getLong("startTime") == 0 ? null : TimeUtils.fromEpochSeconds(root.getLong("startTime"));
		// Missing estimates and prices become -1. The rate IDs, castBackPrice and payBonusCredit
		// default to 0, and guaranteedPrice takes optInt's default of 0.
		estimateTimeRide = root.optInt("estimateTimeRide", -1);
		estimateLengthRide = root.optInt("estimateLengthRide", -1);
		estimateLengthPickUp = root.optInt("estimateLengthPickUp", -1);
		estimateTimePickUp = root.optInt("estimateTimePickUp", -1);
		price = root.optInt("price", -1);
		pricePickUp = root.optInt("pricePickUp", -1);
		// isNull is true for both a missing key and JSON null, so either case leaves passenger
		// null.
		passenger = !root.isNull("passenger") ? new ApiCommon$ApiPassengerTA(root.getJSONObject("passenger")) : null;
		limit = root.optInt("limit", -1);
		corporate = root.optBoolean("corporate", false);
		lastUpdate = TimeUtils.fromEpochSeconds(root.getLong("lastUpdate"));
		// An explicit JSON null is mapped to "" here rather than being passed to optString.
		toolTipString = root.isNull("toolTipString") ? "" : root.optString("toolTipString", "");
		startRateId = root.optInt("startRateId", 0);
		rideRateId = root.optInt("rideRateId", 0);
		stornoReasonPA = root.optString("stornoReasonPA", "");
		guaranteedPrice = root.optInt("guaranteedPrice");
		type = PriceType.registry.byCode(root.getInt("type"));
		castBackPrice = root.optInt("castBackPrice", 0);
		payCorporate = root.optBoolean("payCorporate", false);
		payBonusCredit = root.optInt("payBonusCredit", 0);
	}
	
	/**
	 * Returns startAddress when flag 9 in state.features is set, otherwise exitAddress, which may
	 * be null.
	 */
	public final ApiBaseCommon$ApiPlace getActivePlace() {
		return state.features[9] ? startAddress : exitAddress;
	}
	
	/**
	 * Returns startAddress when flag 9 in state.features is clear; otherwise returns place
	 * unchanged.
	 */
	public final ApiBaseCommon$ApiPlace resolvePlace(ApiBaseCommon$ApiPlace place) {
		return !state.features[9] ? startAddress : place;
	}

	@Override
	public final void writeToParcel(DataWriter dest, int flags)
	{
		dest.writeInt(orderId);
		dest.writeInt(source);
		dest.writeInt(service.id);
		dest.writeInt(state.code);
		startAddress.writeToParcel(dest, flags);
		// The flag is written first, and the object follows only when it is true, which is what
		// the reader expects.
		if (dest.writeBoolean(exitAddress != null)) {
			exitAddress.writeToParcel(dest, flags);
		}
		if (dest.writeBoolean(startTime != null)) {
			dest.writeLong(startTime.time);
		}
		dest.writeInt(estimateTimeRide);
		dest.writeInt(estimateLengthRide);
		dest.writeInt(estimateLengthPickUp);
		dest.writeInt(estimateTimePickUp);
		dest.writeInt(price);
		dest.writeInt(pricePickUp);
		if (dest.writeBoolean(passenger != null)) {
			passenger.writeToParcel(dest, flags);
		}
		dest.writeInt(limit);
		dest.writeBoolean(corporate);
		dest.writeLong(lastUpdate.time);
		dest.writeString(toolTipString);
		dest.writeInt(startRateId);
		dest.writeInt(rideRateId);
		dest.writeString(stornoReasonPA);
		dest.writeInt(guaranteedPrice);
		dest.writeInt(type.code);
		dest.writeInt(castBackPrice);
		dest.writeBoolean(payCorporate);
		dest.writeInt(payBonusCredit);
	}
	
	/**
	 * Vrací {@code true}, pokud je objednávka stejná jako předaný parametr. Čas poslední aktualizace se neporovnává.
	 */
	public final boolean isSameAs(ApiCommon$ApiOrderTA o) {
		return this == o || (orderId == o.orderId
				&& source == o.source
				&& service == o.service
				&& state == o.state
				&& ObjectUtils.nullSafeEquals(startAddress, o.startAddress)
				&& ObjectUtils.nullSafeEquals(exitAddress, o.exitAddress)
				&& ObjectUtils.nullSafeEquals(startTime, o.startTime)
				&& estimateTimeRide == o.estimateTimeRide
				&& estimateLengthRide == o.estimateLengthRide
				&& estimateLengthPickUp == o.estimateLengthPickUp
				&& estimateTimePickUp == o.estimateTimePickUp
				&& price == o.price
				&& pricePickUp == o.pricePickUp
				&& ObjectUtils.nullSafeEquals(passenger, o.passenger)
				&& limit == o.limit
				&& corporate == o.corporate
				&& ObjectUtils.nullSafeEquals(toolTipString, o.toolTipString)
				&& startRateId == o.startRateId
				&& rideRateId == o.rideRateId
				&& ObjectUtils.nullSafeEquals(stornoReasonPA, o.stornoReasonPA)
				&& guaranteedPrice == o.guaranteedPrice
				&& type == o.type
				&& castBackPrice == o.castBackPrice
				&& payCorporate == o.payCorporate
				&& payBonusCredit == o.payBonusCredit);
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (this == o) {
			result = true;
		} else if (o instanceof ApiCommon$ApiOrderTA) {
			final ApiCommon$ApiOrderTA that = (ApiCommon$ApiOrderTA) o;
			// Requires both isSameAs and an equal update time. Two snapshots of one order that
			// differ only in lastUpdate are the same but not equal.
			result = this.lastUpdate.time == that.lastUpdate.time && isSameAs(that);
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Uses only orderId and lastUpdate, both of which equals requires to match, so equal
		// objects hash alike. The long time is cut to its low 32 bits. Example: orderId 10 gives
		// 537 * 31 = 16647 plus (int) lastUpdate.time.
		return (527 + orderId) * 31 + (int) lastUpdate.time;
	}

}
