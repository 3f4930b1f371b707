/*
 * Defines how models serialise. Each model writes its fields through a DataWriter and reads them
 * back in the same order in a constructor taking a DataReader. ApiParcelable reuses that one
 * layout for parcels by wrapping the parcel in a ParcelStream.
 */
package cz.quatano.android.taxi.lib.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of every param, result and model: written through a DataWriter, read back by the
 * constructor taking a DataReader (reached from a parcel through the class's CREATOR).
 */
public final class ApiBase {

	/**
	 * A model that is written into packets and parcels.
	 */
	public static interface IApiParcelable extends Parcelable {

		/**
		 * Writes the fields in the order the DataReader constructor reads them.
		 */
		public void writeTo(DataWriter dest, int flags);

	}

	/**
	 * Parcels through a ParcelStream, so that the CREATOR (a ResultCreator) reads the same layout.
	 */
	public static abstract class ApiParcelable extends WritableItem implements ApiBase.IApiParcelable {

		@Override
		public int describeContents() {
			// No model carries file descriptors, so no content flags are reported.
			return 0;
		}

		@Override
		public final void writeToParcel(final Parcel dest, final int flags) {
			// Final, so a subclass's parcel layout is always exactly its writeTo order.
			writeTo(new ParcelStream(dest, true), flags);
		}

	}

}
