/*
 * Maps each server order state code to two text resources and a fixed table of allowed actions.
 * Each constant fills its own flag array from the action numbers it lists when the enum loads.
 * Screens read allowedActions directly. They ask for the state text, the ticker text or the
 * driver's next-step text, all resolved through a Context.
 */
package cz.quatano.android.taxi.lib.api;

import android.content.Context;

import cz.quatano.android.taxi.lib.StringIds;

/**
 * State of an order, by its code on the server. allowedActions[i] tells what the state allows:
 * 1 the ride is the driver's (passenger's phone, ride screen), 9 the taxi is still on its way to
 * the start place, 10 the taxi may report its arrival, 11 the ride is over (waiting and rating are
 * shown), 12 the start place may change, 13 the exit place may change, 14 the order may be
 * cancelled, 15 the taxameter runs.
 */
public enum RideState implements CodedValue {

	/**
	 * The first number is the server code, then the text and ticker ids, then the action indices;
	 * a state that lists none, such as NOT_ACCEPTED, allows nothing.
	 */
	CREATED_UNKNOWN_TAXI(1, StringIds.order_state_created_unknown_taxi, StringIds.order_diff_created_unknown_taxi, 9, 12, 13, 14),
	CREATED_KNOWN_TAXI(2, StringIds.order_state_created_known_taxi, StringIds.order_diff_created_known_taxi, 9, 12, 13, 14),
	ACCEPTED(3, StringIds.order_state_accepted, StringIds.order_diff_accepted, 1, 9, 10, 12, 13, 14),
	NOT_ACCEPTED(4, StringIds.order_state_not_accepted, StringIds.order_diff_not_accepted),
	ARRIVED(5, StringIds.order_state_taxi_arrived, StringIds.order_diff_taxi_arrived, 1, 9, 13, 14),
	WAITING(6, StringIds.order_state_taxi_wating, StringIds.order_diff_taxi_wating, 1, 9, 13, 14),
	/**
	 * RIDING sets only flags 1, 13 and 15, so from here the start place can't change and the order
	 * can't be cancelled.
	 */
	RIDING(7, StringIds.order_state_journey, StringIds.order_diff_journey, 1, 13, 15),
	RIDE_FINISHED(8, StringIds.order_state_journey_finished, StringIds.order_diff_journey_finished, 1, 11),
	PAYMENT_SENT(9, StringIds.order_state_payment_sent_from_ta, StringIds.order_diff_payment_sent_from_ta, 1, 11),
	PAYMENT_RECEIVED(10, StringIds.order_state_payment_received_from_pa, StringIds.order_diff_payment_received_from_pa, 1, 11),
	RATED_BY_TAXI(11, StringIds.order_state_journey_finished_rated_ta, StringIds.order_diff_journey_finished_rated_ta, 11),
	RATED_BY_PASSENGER(12, StringIds.order_state_journey_finished_rated_pa, StringIds.order_diff_journey_finished_rated_pa, 11),
	FINISHED(13, StringIds.order_state_finished, StringIds.order_diff_finished, 1, 11),
	CANCELED_BY_PASSENGER(14, StringIds.order_state_canceled_pa, StringIds.order_diff_canceled_pa),
	CANCELED_BY_TAXI(15, StringIds.order_state_canceled_ta, StringIds.order_diff_canceled_ta);

	public static final EnumLookupTable LOOKUP = new EnumLookupTable(RideState.class);

	public final int id;
	/**
	 * Slots 0 to 15: slot 0 and every unlisted slot stay false, and an action of 16 or more in a
	 * constant would throw ArrayIndexOutOfBoundsException while the enum loads.
	 */
	public final boolean[] allowedActions = new boolean[16];
	private final int textId;
	private final int tickerId;

	RideState(final int id, final int textId, final int tickerId, final int... actions) {
		this.id = id;
		this.textId = textId;
		this.tickerId = tickerId;
		// A number listed twice only sets the same flag again.
		for (final int action : actions) {
			allowedActions[action] = true;
		}
	}

	@Override
	public final int getId() {
		return id;
	}

	/**
	 * The state's text, followed by the reason of a cancel when one is given.
	 */
	public final String getText(final Context context, final String cancelReason) {
		return withReason(context.getString(textId), cancelReason);
	}

	/**
	 * The text telling that the order came into this state.
	 */
	public final String getTickerText(final Context context, final String cancelReason) {
		return withReason(context.getString(tickerId), cancelReason);
	}

	/**
	 * The text of the driver's next step in this state, or null when the state offers none.
	 */
	public final String getActionText(final Context context) {
		// Only the four states before and during the ride have a next step; finished, paid, rated,
		// not accepted and cancelled states give null, so callers must check for it.
		switch (this) {
		case ACCEPTED:
			return context.getString(StringIds.order_next_step_accepted);
		case ARRIVED:
			return context.getString(StringIds.order_next_step_taxi_arrived);
		case WAITING:
			return context.getString(StringIds.order_next_step_taxi_wating);
		case RIDING:
			return context.getString(StringIds.order_next_step_journey);
		default:
			return null;
		}
	}

	private static String withReason(final String text, final String cancelReason) {
		// A null or empty reason leaves the text alone; otherwise a colon and a space join them,
		// e.g. "Cancelled" and "no show" give "Cancelled: no show".
		return (cancelReason == null || cancelReason.length() == 0) ? text : text + ": " + cancelReason;
	}

}
