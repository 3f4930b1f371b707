package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accepted payment methods. This class has no toJson, so ApiCar.toJson writes these flags under
 * the same keys the JSON constructor reads.
 */
public class ApiCommon$ApiCarPayment extends ApiBase$ApiParcelable {

	public static final ResultCreator CREATOR = new ApiCarPaymentCreator();

	public final boolean acceptsCash;
	public final boolean acceptsTaxiAgent;
	public final boolean acceptsVisa;
	public final boolean acceptsMasterCard;
	public final boolean acceptsMaestro;
	public final boolean acceptsDiscovery;
	public final boolean acceptsDinersClub;
	public final boolean acceptsAmericanExpress;

	public ApiCommon$ApiCarPayment(boolean acceptsCash, boolean acceptsTaxiAgent, boolean acceptsVisa, boolean acceptsMasterCard, boolean acceptsMaestro, boolean acceptsDiscovery, boolean acceptsDinersClub,
			boolean acceptsAmericanExpress) {

		this.acceptsCash = acceptsCash;
		this.acceptsTaxiAgent = acceptsTaxiAgent;
		this.acceptsVisa = acceptsVisa;
		this.acceptsMasterCard = acceptsMasterCard;
		this.acceptsMaestro = acceptsMaestro;
		this.acceptsDiscovery = acceptsDiscovery;
		this.acceptsDinersClub = acceptsDinersClub;
		this.acceptsAmericanExpress = acceptsAmericanExpress;

	}

	/**
	 * Eight booleans in writeToParcel order. ApiCarProperties reads this block last.
	 */
	public ApiCommon$ApiCarPayment(DataReader in) {

		acceptsCash = in.readBoolean();
		acceptsTaxiAgent = in.readBoolean();
		acceptsVisa = in.readBoolean();
		acceptsMasterCard = in.readBoolean();
		acceptsMaestro = in.readBoolean();
		acceptsDiscovery = in.readBoolean();
		acceptsDinersClub = in.readBoolean();
		acceptsAmericanExpress = in.readBoolean();

	}

	/**
	 * All eight keys are required. A missing or non-boolean value throws JSONException.
	 */
	public ApiCommon$ApiCarPayment(JSONObject json) throws JSONException {

		acceptsCash = json.getBoolean("cash");
		acceptsTaxiAgent = json.getBoolean("taxiAgent");
		acceptsVisa = json.getBoolean("visa");
		acceptsMasterCard = json.getBoolean("masterCard");
		acceptsMaestro = json.getBoolean("maestro");
		acceptsDiscovery = json.getBoolean("discovery");
		acceptsDinersClub = json.getBoolean("dinersClub");
		acceptsAmericanExpress = json.getBoolean("americanExpress");

	}

	@Override
	public final void writeToParcel(DataWriter out, int flags) {

		// Order must match the DataReader constructor.
		out.writeBoolean(acceptsCash);
		out.writeBoolean(acceptsTaxiAgent);
		out.writeBoolean(acceptsVisa);
		out.writeBoolean(acceptsMasterCard);
		out.writeBoolean(acceptsMaestro);
		out.writeBoolean(acceptsDiscovery);
		out.writeBoolean(acceptsDinersClub);
		out.writeBoolean(acceptsAmericanExpress);

	}

}
