/*
 * Extends the parcel creator with createFromReader, which ParamFactory calls to build an object
 * from a DataReader instead of a Parcel.
 */
package cz.quatano.android.taxi.lib.api;

import android.os.Parcelable;

/**
 * The CREATOR of a param or result: builds it from a parcel or from a DataReader.
 */
public interface ApiCreator extends Parcelable.Creator {

	public Object createFromReader(DataReader reader);

}
