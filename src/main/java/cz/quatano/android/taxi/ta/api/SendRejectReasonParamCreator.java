/*
 * Turns a DataReader into an ApiParams.ApiSendRejectReasonParam through its reader constructor,
 * and allocates null-filled arrays of that exact element type.
 */
package cz.quatano.android.taxi.ta.api;

final class SendRejectReasonParamCreator extends cz.quatano.android.taxi.lib.api.ResultCreator {
	@Override
	public final Object createFromReader(cz.quatano.android.taxi.lib.api.DataReader reader) {
		return new ApiParams.ApiSendRejectReasonParam(reader);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ApiParams.ApiSendRejectReasonParam[size];
	}
}
