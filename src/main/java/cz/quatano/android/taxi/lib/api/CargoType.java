/*
 * Enumerates three cargo kinds, each pairing a numeric id with a string resource used as its
 * label. STANDARD is the default, and LOOKUP indexes the constants by class.
 */
package cz.quatano.android.taxi.lib.api;

import android.content.Context;

import cz.quatano.android.taxi.lib.StringIds;

public enum CargoType implements LabeledCodedValue {

  STANDARD(1, StringIds.cargo_standard),
  SAME_DAY(2, StringIds.cargo_same_day),
  EXPRESS(3, StringIds.cargo_express);

  public static final CargoType DEFAULT = STANDARD;
  public static final EnumLookupTable LOOKUP = new EnumLookupTable(CargoType.class);

  final int id;

  private final int nameResId;

  CargoType(int newId, int newNameResId) {
    id = newId;
    nameResId = newNameResId;
  }

  @Override
  public final int getId() {
    return id;
  }

  /**
   * Resolves the label through the given Context, so it follows that context's resources and
   * locale.
   */
  @Override
  public final String getLabel(Context context) {
    return context.getString(nameResId);
  }

}
