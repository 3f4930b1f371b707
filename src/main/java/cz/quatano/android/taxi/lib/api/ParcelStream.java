/*
 * Reads and writes primitives, strings and bitmaps through an Android Parcel in a fixed order. The
 * constructor first writes a version of 0 or reads one back. A reader must therefore start where a
 * writer started, and values must be read in the order they were written.
 */
package cz.quatano.android.taxi.lib.api;

import android.graphics.Bitmap;
import android.os.Parcel;

/**
 * Parcel stream wrapper class.
 * <br>
 * Writes additional version information.
 * 
 */
public final class ParcelStream implements DataReader, DataWriter {

	private final Parcel parcel;
	/**
	 * 0 after writing, or the value read; not consulted elsewhere in this class.
	 */
	private int version;

	public ParcelStream(final Parcel parcel, final boolean writeVersion) {
		this.parcel = parcel;

		if (writeVersion) {
			version = 0;
			writeInt(version);
		} else {
			version = readInt();
		}
	}

	@Override
	public final void writeLong(final long value) {
		parcel.writeLong(value);
	}

	@Override
	public final void writeDouble(final double value) {
		parcel.writeDouble(value);
	}

	@Override
	public final void writeString(final String value) {
		parcel.writeString(value);
	}

	@Override
	public final void writeBitmap(final Bitmap value, final int flags) {
		// A one-byte presence flag precedes each bitmap, so null round-trips as null.
		writeBoolean(value != null);

		if (value != null) {
			value.writeToParcel(parcel, flags);
		}
	}

	@Override
	public final boolean writeBoolean(final boolean value) {
		parcel.writeByte(value ? (byte) 0x1 : 0x0);

		return value;
	}

	@Override
	public final void writeInt(final int value) {
		parcel.writeInt(value);
	}

	@Override
	public final int readInt() {
		return parcel.readInt();
	}

	@Override
	public final long readLong() {
		return parcel.readLong();
	}

	@Override
	public final double readDouble() {
		return parcel.readDouble();
	}

	@Override
	public final String readString() {
		return parcel.readString();
	}

	@Override
	public final Bitmap readBitmap() {
		Bitmap value = null;

		if (readBoolean()) {
			try {
				// An OutOfMemoryError while decoding leaves the result null instead of failing the
				// whole read.
				value = Bitmap.CREATOR.createFromParcel(parcel);
			} catch (final OutOfMemoryError e) {
				// ignore
			}
		}

		return value;
	}

	@Override
	public final boolean readBoolean() {
		// Any non-zero byte reads as true.
		return parcel.readByte() != 0x0;
	}

}
