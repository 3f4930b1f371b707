/*
 * Enumerates sixteen vehicle kinds. Each has a numeric id, a label string resource, five drawables
 * (button, pressed button, icon, map marker and a gray map marker) and a bulk flag. fromId maps a
 * numeric id back to a constant through a private EnumLookupTable. getId and getLabel are the
 * overrides required by the PayableOption side, and the two map marker ids are public fields.
 */
package cz.quatano.android.taxi.lib.api;

import android.content.Context;

import cz.quatano.android.taxi.lib.DrawableIds;
import cz.quatano.android.taxi.lib.StringIds;

public enum VehicleType implements PayableOption {

  /**
   * Arguments are id, label, button, on-button, icon, map icon, gray map icon and bulk flag, in
   * that order. The bulk flag is true only for car, van, minibus, limo, SUV, wheelchair transport
   * and more-vehicles.
   */
  VEHICLE_MOTORBIKE(1, StringIds.prop_vehicle_motorbike, DrawableIds.btn_vozidla_motorka, DrawableIds.btn_vozidla_motorka_on_normal, DrawableIds.ic_vozidla_motorka, DrawableIds.btn_map_vozidlo_motorka, DrawableIds.btn_map_vozidlo_motorka_gray, false),
  /**
   * Car has id 0 but is declared second, after motorbike with id 1. Ordinal and id therefore
   * differ: motorbike is ordinal 0 and id 1, car is ordinal 1 and id 0. Conversions between
   * constants and numbers have to go through id and fromId, not ordinal().
   */
  VEHICLE_CAR(0, StringIds.prop_vehicle_car, DrawableIds.btn_vozidla_sedan, DrawableIds.btn_vozidla_sedan_on_normal, DrawableIds.ic_vozidla_sedan, DrawableIds.btn_map_vozidlo_sedan, DrawableIds.btn_map_vozidlo_sedan_gray, true),
  /**
   * Sedan shares every drawable with car; only the id, the label and the bulk flag tell them
   * apart.
   */
  VEHICLE_SEDAN(2, StringIds.prop_vehicle_sedan, DrawableIds.btn_vozidla_sedan, DrawableIds.btn_vozidla_sedan_on_normal, DrawableIds.ic_vozidla_sedan, DrawableIds.btn_map_vozidlo_sedan, DrawableIds.btn_map_vozidlo_sedan_gray, false),
  VEHICLE_COMBI(3, StringIds.prop_vehicle_combi, DrawableIds.btn_vozidla_combi, DrawableIds.btn_vozidla_combi_on_normal, DrawableIds.ic_vozidla_combi, DrawableIds.btn_map_vozidlo_combi, DrawableIds.btn_map_vozidlo_combi_gray, false),
  VEHICLE_VAN(4, StringIds.prop_vehicle_van, DrawableIds.btn_vozidla_van, DrawableIds.btn_vozidla_van_on_normal,  DrawableIds.ic_vozidla_van, DrawableIds.btn_map_vozidlo_van, DrawableIds.btn_map_vozidlo_van_gray, true),
  VEHICLE_MINIBUS(5, StringIds.prop_vehicle_minibus, DrawableIds.btn_vozidla_minibus, DrawableIds.btn_vozidla_minibus_on_normal,  DrawableIds.ic_vozidla_minibus, DrawableIds.btn_map_vozidlo_minibus, DrawableIds.btn_map_vozidlo_minibus_gray, true),
  VEHICLE_BUS(6, StringIds.prop_vehicle_bus, DrawableIds.btn_vozidla_bus, DrawableIds.btn_vozidla_bus_on_normal,  DrawableIds.ic_vozidla_bus, DrawableIds.btn_map_vozidlo_bus, DrawableIds.btn_map_vozidlo_bus_gray, false),
  VEHICLE_LIMO(7, StringIds.prop_vehicle_limo, DrawableIds.btn_vozidla_limo, DrawableIds.btn_vozidla_limo_on_normal,  DrawableIds.ic_vozidla_limo, DrawableIds.btn_map_vozidlo_limo, DrawableIds.btn_map_vozidlo_limo_gray, true),
  VEHICLE_VETERAN(8, StringIds.prop_vehicle_veteran, DrawableIds.btn_vozidla_veteran, DrawableIds.btn_vozidla_veteran_on_normal, DrawableIds.ic_vozidla_veteran, DrawableIds.btn_map_vozidlo_veteran, DrawableIds.btn_map_vozidlo_veteran_gray, false),
  VEHICLE_TRUCK(9, StringIds.prop_vehicle_truck, DrawableIds.btn_vozidla_truck, DrawableIds.btn_vozidla_truck_on_normal,  DrawableIds.ic_vozidla_truck, DrawableIds.btn_map_vozidlo_truck, DrawableIds.btn_map_vozidlo_truck_gray, false),
  VEHICLE_BIKE(10, StringIds.prop_vehicle_bike, DrawableIds.btn_vozidla_koloriksa, DrawableIds.btn_vozidla_koloriksa_on_normal,  DrawableIds.ic_vozidla_koloriksa, DrawableIds.btn_map_vozidlo_koloriksa, DrawableIds.btn_map_vozidlo_koloriksa_gray, false),
  VEHICLE_RIKSHAW(11, StringIds.prop_vehicle_rikshaw, DrawableIds.btn_vozidla_motoriksa, DrawableIds.btn_vozidla_motoriksa_on_normal,  DrawableIds.ic_vozidla_motoriksa, DrawableIds.btn_map_vozidlo_motoriksa, DrawableIds.btn_map_vozidlo_motoriksa_gray, false),
  /**
   * SUV reuses all five combi drawables.
   */
  VEHICLE_SUV(12, StringIds.prop_vehicle_suv, DrawableIds.btn_vozidla_combi, DrawableIds.btn_vozidla_combi_on_normal, DrawableIds.ic_vozidla_combi, DrawableIds.btn_map_vozidlo_combi, DrawableIds.btn_map_vozidlo_combi_gray, true),
  VEHICLE_WHEELCHAIR_TRANSPORT(13, StringIds.prop_vehicle_wheelchair_transport, DrawableIds.btn_vozidla_vozickar, DrawableIds.btn_vozidla_vozickar_on_normal,  DrawableIds.ic_vozidla_vozickar, DrawableIds.btn_map_vozidlo_vozickar, DrawableIds.btn_map_vozidlo_vozickar_gray, true),
  VEHICLE_PICKUP(14, StringIds.prop_vehicle_pickup, DrawableIds.btn_vozidla_pickup, DrawableIds.btn_vozidla_pickup_on_normal,  DrawableIds.ic_vozidla_pickup, DrawableIds.btn_map_vozidlo_pickup, DrawableIds.btn_map_vozidlo_pickup_gray, false),
  /**
   * More-vehicles jumps to id 50, leaving 15 to 49 unused by any constant. It passes the sedan map
   * marker as both its normal and gray map icon.
   */
  MORE_VEHICLES(50, StringIds.prop_vehicle_more_vehicles, DrawableIds.btn_vozidla_2group, DrawableIds.btn_vozidla_2group_on_normal,  DrawableIds.ic_vozidla_2group, DrawableIds.btn_map_vozidlo_sedan, DrawableIds.btn_map_vozidlo_sedan, true);

  private static final EnumLookupTable LOOKUP = new EnumLookupTable(VehicleType.class);

  public final int id;

  private final int nameResId;

  private final boolean supportsBulk;

  private final int buttonResId;

  private final int buttonOnResId;

  private final int iconResId;

  /**
   * Public and read directly. It pairs with mapGrayIconResId as the normal and gray versions of a
   * marker, which are the same drawable only for more-vehicles.
   */
  public final int mapIconResId;

  public final int mapGrayIconResId;

  VehicleType(int newId, int newNameResId, int newButtonResId, int newButtonOnResId, int newIconResId, int newMapIconResId, int newMapGrayIconResId, boolean newSupportsBulk) {
    id = newId;
    nameResId = newNameResId;
    buttonResId = newButtonResId;
    buttonOnResId = newButtonOnResId;
    iconResId = newIconResId;
    mapIconResId = newMapIconResId;
    mapGrayIconResId = newMapGrayIconResId;
    supportsBulk = newSupportsBulk;
  }

  /**
   * Passes the id to LOOKUP.findByCode and casts whatever it returns to VehicleType.
   */
  public static VehicleType fromId(int id) {
    return (VehicleType) LOOKUP.findByCode(id);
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
