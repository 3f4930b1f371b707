package cz.quatano.android.taxi.ta.api;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shift of a driver: car, offered services and status. Every constructor rejects
 * DriverStatus.NOT_IN_SHIFT with IllegalArgumentException, so an instance never holds that status.
 */
public class ApiCommon$ApiDriverShift extends ApiBase$ApiParcelable
{
	public static final String BUNDLE_KEY = ApiCommon$ApiDriverShift.class.getName() + ".BUNDLE_KEY";
	public static final ResultCreator<ApiCommon$ApiDriverShift> CREATOR = new ApiDriverShiftCreator();
	public final ImmutableList<ApiCommon$ApiServices> services;
	
	public final DriverStatus status;
	
	/**
	 * ID auta
	 */
	private final int carId;
	
	public ApiCommon$ApiDriverShift(int carId, ImmutableList<ApiCommon$ApiServices> services, DriverStatus status) {
		super();
		if (status == DriverStatus.NOT_IN_SHIFT) {
			throw new IllegalArgumentException();
		}
		this.carId = carId;
		this.services = services;
		this.status = status;
	}
	
	/**
	 * Reads the layout written by writeToParcel: carId, a service count followed by that many
	 * services, then the status code. writeList must produce the count-then-elements form read
	 * here.
	 */
	public ApiCommon$ApiDriverShift(DataReader in) {
		carId = in.readInt();
		
		// Services
		ImmutableList.Builder<ApiCommon$ApiServices> services = new ImmutableList.Builder<ApiCommon$ApiServices>();
		final int servicesSize = in.readInt();
		for (int i = 0; i < servicesSize; i++) {
			services.add(new ApiCommon$ApiServices(in));
		}
		this.services = services.build();
		
		status = DriverStatus.registry.byCode(in.readInt());
		if (status == DriverStatus.NOT_IN_SHIFT) {
			throw new IllegalArgumentException();
		}
	}
	
	public ApiCommon$ApiDriverShift(JSONObject root) throws JSONException {
		carId = root.getInt("carId");
		
		ImmutableList.Builder<ApiCommon$ApiServices> services = new ImmutableList.Builder<ApiCommon$ApiServices>();
		JSONArray jServices = root.getJSONArray("services");
		for (int i = 0; i < jServices.length(); i++) {
			services.add(new ApiCommon$ApiServices(jServices.getJSONObject(i)));
		}
		this.services = services.build();
		
		// A missing "status" falls back to DriverStatus.defaultStatus, which is then checked like
		// any other value.
		status = DriverStatus.registry.byCode(root.optInt("status", DriverStatus.defaultStatus.code));
		if (status == DriverStatus.NOT_IN_SHIFT) {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Returns a new instance; passing NOT_IN_SHIFT throws, as in the constructor.
	 */
	public final ApiCommon$ApiDriverShift withStatus(DriverStatus newStatus) {
		return new ApiCommon$ApiDriverShift(carId, services, newStatus);
	}
	
	/**
	 * Writes carId and services into the given root and returns that same object; the checked
	 * JSONException is rethrown unchecked.
	 */
	public final JSONObject toJson(JSONObject root) {
		JSONObject me = root;
		try {
			me.put("carId", carId);
			
			JSONArray jServices = new JSONArray();
			for (ApiCommon$ApiServices service: services) {
				JSONObject jsonService = new JSONObject();
				jsonService.put("serviceId", service.service.id);
				jsonService.put("tariffRideId", service.tariffRideId);
				jsonService.put("tariffStartId", service.tariffStartId);
				jServices.put(jsonService);
			}
			me.put("services", jServices);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return me;
	}
	
	@Override
	public final void writeToParcel(DataWriter dest, int flags) {
		dest.writeInt(carId);
		
		writeList(dest, flags, services);

		dest.writeInt(status.code);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) { return true; } // shortcut
		if (!(o instanceof ApiCommon$ApiDriverShift)) { return false; }
		
		final ApiCommon$ApiDriverShift that = (ApiCommon$ApiDriverShift) o;
		return carId == that.carId
			&& servicesEqual(this.services, that.services)
			&& this.status == that.status;
	}
	
	/**
	 * Porovná seznamy prvek po prvku, null prvky i null seznamy jsou povoleny.
	 */
	private static boolean servicesEqual(List<?> first, List<?> second) {
		// The same list, or both null, counts as equal; element order matters.
		if (first == second) { return true; }
		if (first == null || second == null) { return false; }
		if (first.size() != second.size()) { return false; }
		for (int i = 0; i < first.size(); i++) {
			if (first.get(i) == null) {
				if (second.get(i) != null) { return false; }
			} else if (!first.get(i).equals(second.get(i))) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		// Uses the same fields as equals. Example: carId 1 and no services give 528 * 31 = 16368,
		// servicesHash 17, then 31 * 16385 = 507935 plus status.code.
		int hash = (527 + carId) * 31;
		int servicesHash = 17;
		if (services != null) {
			for (int i = 0; i < services.size(); i++) {
				servicesHash = 31 * servicesHash + (services.get(i) == null ? 0 : services.get(i).hashCode());
			}
		}
		hash = 31 * (hash + servicesHash) + status.code;
		return hash;
	}

}
