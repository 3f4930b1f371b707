/*
 * Indexes the constants of an enum class that implements CodedValue by their getId code, and keeps
 * them in declaration order.
 */
package cz.quatano.android.taxi.lib.api;

import android.util.SparseArray;

import com.google.common.collect.ImmutableList;

import java.util.Iterator;

public class EnumLookup {

	public final ImmutableList values;

	private final SparseArray byCode;

	public EnumLookup(Class cls) {
		values = ImmutableList.copyOf(cls.getEnumConstants());

		byCode = new SparseArray(values.size());
		for (Iterator it = values.iterator(); it.hasNext(); ) {
			Object v = it.next();
			byCode.append(((CodedValue) v).getId(), v);
		}
	}

	public final Enum findByCode(int code) {
		// Returns null for a code no constant has.
		return (Enum) byCode.get(code);
	}

}
