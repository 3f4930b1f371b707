/*
 * Wraps a Parcel in a ParcelStream and passes it to createFromReader, which subclasses implement
 * to build the result.
 */
package cz.quatano.android.taxi.lib.api;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ResultCreator<T> implements ApiCreator {

	public abstract Object createFromReader(DataReader data);

	@Override
	public final Object createFromParcel(Parcel source) {
		return createFromReader(new ParcelStream(source, false));
	}

}
