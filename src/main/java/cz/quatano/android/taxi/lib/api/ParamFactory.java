/*
 * Rebuilds an object from a stream given its class name: reflection finds the class's public
 * static CREATOR, which reads the object from the reader.
 */
package cz.quatano.android.taxi.lib.api;

/**
 * Builds a param or result from a DataReader by its class name, through the class's CREATOR.
 */
public final class ParamFactory {

	/**
	 * @param className the name written before the object's data
	 * @param reader    the reader positioned at the object's data
	 */
	public static Object create(final String className, final DataReader reader) {
		try {
			// A missing class, field or access failure is rethrown as IllegalArgumentException; a
			// CREATOR that is not an ApiCreator fails the cast instead.
			final ApiCreator creator = (ApiCreator) Class.forName(className).getField("CREATOR").get(null);
			return creator.createFromReader(reader);
		} catch (final ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot create " + className, e);
		}
	}

}
