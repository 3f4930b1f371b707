/*
 * Enumerates eight service kinds. Each has a numeric id, a label string resource, three capability
 * flags and three drawables for its button, pressed button and icon. getId and getLabel give the
 * id and the localized label through LabeledCodedValue. The public LOOKUP table and the public id
 * and iconResId fields are read directly.
 */
package cz.quatano.android.taxi.lib.api;

import android.content.Context;

import cz.quatano.android.taxi.lib.DrawableIds;
import cz.quatano.android.taxi.lib.StringIds;

public enum ServiceType implements LabeledCodedValue {

  /**
   * Arguments are id, label, scheduling, destination, payment, button, on-button and icon. In
   * every constant the three flags are equal: true for taxi, courier, child and contractual, and
   * false for the other four.
   */
  SERVICE_TAXI(1, StringIds.prop_service_taxi, true, true, true, DrawableIds.btn_service_taxi, DrawableIds.btn_service_taxi_on_normal, DrawableIds.ic_service_taxi),
  SERVICE_COURIER(2, StringIds.prop_service_courier, true, true, true, DrawableIds.btn_service_courier, DrawableIds.btn_service_courier_on_normal, DrawableIds.ic_service_courier),
  SERVICE_DRINK(3, StringIds.prop_service_drink, false, false, false, DrawableIds.btn_service_drink, DrawableIds.btn_service_drink_on_normal, DrawableIds.ic_service_drink_service),
  SERVICE_MOVER(4, StringIds.prop_service_mover, false, false, false, DrawableIds.btn_service_mover, DrawableIds.btn_service_mover_on_normal, DrawableIds.ic_service_mover),
  SERVICE_TOWING(5, StringIds.prop_service_towing, false, false, false, DrawableIds.btn_service_tow, DrawableIds.btn_service_tow_on_normal, DrawableIds.ic_service_towing),
  SERVICE_CHILD(6, StringIds.prop_service_child, true, true, true, DrawableIds.btn_service_child, DrawableIds.btn_service_child_on_normal, DrawableIds.ic_service_child_taxi),
  /**
   * Pick-car reuses the sedan vehicle drawables and passes the same on-state drawable as both its
   * on-button and its icon.
   */
  SERVICE_PICK_CAR(7, StringIds.prop_service_pick_car, false, false, false, DrawableIds.btn_vozidla_sedan, DrawableIds.btn_vozidla_sedan_on_normal, DrawableIds.btn_vozidla_sedan_on_normal),
  SERVICE_CONTRACTUAL(8, StringIds.prop_service_contractual, true, true, true, DrawableIds.btn_service_contractual, DrawableIds.btn_service_contractual_on_normal, DrawableIds.ic_service_contractual);

  public static final EnumLookupTable LOOKUP = new EnumLookupTable(ServiceType.class);

  /**
   * Ids run 1 to 8 in declaration order, one above each constant's ordinal.
   */
  public final int id;

  private final int nameResId;

  private final boolean supportsScheduling;

  private final boolean supportsDestination;

  private final boolean supportsPayment;

  private final int buttonResId;

  private final int buttonOnResId;

  public final int  iconResId;

  ServiceType(int newId, int newNameResId, boolean newSupportsScheduling, boolean newSupportsDestination, boolean newSupportsPayment, int newButtonResId, int newButtonOnResId, int newIconResId) {
    id = newId;
    nameResId = newNameResId;
    supportsScheduling = newSupportsScheduling;
    supportsDestination = newSupportsDestination;
    supportsPayment = newSupportsPayment;
    buttonResId = newButtonResId;
    buttonOnResId = newButtonOnResId;
    iconResId = newIconResId;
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
