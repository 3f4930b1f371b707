/*
 * Writes the ride values held by a TaxameterDb to the private file TaxameterDb.obj, replacing what
 * was there. TaxameterDb.notifyChanged runs it on a new thread after each change, and the lock on
 * TaxameterDb.class keeps writes from overlapping each other or the load in the TaxameterDb
 * constructor.
 */
package cz.quatano.android.taxi.lib.db;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.BinaryDataWriter;

/**
 * Task writing the current values to TaxameterDb.obj
 */
final class SaveTask implements Runnable {

	final TaxameterDb db;
	
	SaveTask(TaxameterDb db) {
		this.db = db;
	}
	
	@Override
	public final void run() {
		synchronized(TaxameterDb.class) {
			BinaryDataWriter writer = null;
			try {
				// Format version 2 is the only one the constructor reads back; a file with another
				// version is deleted and the values are reset.
				writer = new BinaryDataWriter(new DataOutputStream(new BufferedOutputStream(db.context.openFileOutput("TaxameterDb.obj", 0))), 2);
				db.values.writeTo(writer, 0);
			} catch(Exception e) {
				Logger.error(TaxameterDb.TAG, (new StringBuilder()).append("Exception while writing TaxameterDb.obj, e = ").append(e).toString());
			} finally {
				if (writer != null)
					writer.close();
			}
		}
	}
	
}
