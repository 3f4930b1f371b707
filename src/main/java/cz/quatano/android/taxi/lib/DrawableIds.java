/*
 * Gives each named drawable a fixed int id as a public static final constant, so other code can
 * name a drawable by constant rather than by a literal number. Nothing is computed: every value is
 * a literal. The values rise strictly down the listing, and their order follows the names sorted
 * character by character, with holes where no name is listed. Each field is a compile-time
 * constant, so javac copies the value into every class that reads it, and a change here reaches
 * those classes only after they are recompiled. The class holds no state and needs no call order.
 */
package cz.quatano.android.taxi.lib;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {

    /**
     * The class is final and declares no constructor, so the compiler adds a public no-argument
     * one; an instance would carry nothing, because every member is static. The run starts here at
     * 2130837504 and rises by exactly one per constant through abs__toast_frame at 2130837615.
     * That makes 112 values with no hole, even though blank lines split the block.
     */
    public static final int abs__ab_bottom_solid_dark_holo = 2130837504;
    public static final int abs__ab_bottom_solid_inverse_holo = 2130837505;
    public static final int abs__ab_bottom_solid_light_holo = 2130837506;
    public static final int abs__ab_bottom_transparent_dark_holo = 2130837507;
    public static final int abs__ab_bottom_transparent_light_holo = 2130837508;
    public static final int abs__ab_share_pack_holo_dark = 2130837509;
    public static final int abs__ab_share_pack_holo_light = 2130837510;
    /**
     * Dark and light variants of one name sit on adjacent values, dark first, because "dark" sorts
     * before "light": 2130837511 here and 2130837512 on the next line. Adding one to a dark id
     * gives its light partner only while no other sorted name falls between the two. Nothing in
     * the class ties a pair together except this adjacency.
     */
    public static final int abs__ab_solid_dark_holo = 2130837511;
    public static final int abs__ab_solid_light_holo = 2130837512;
    public static final int abs__ab_solid_shadow_holo = 2130837513;
    public static final int abs__ab_stacked_solid_dark_holo = 2130837514;
    public static final int abs__ab_stacked_solid_light_holo = 2130837515;
    public static final int abs__ab_stacked_transparent_dark_holo = 2130837516;
    public static final int abs__ab_stacked_transparent_light_holo = 2130837517;
    public static final int abs__ab_transparent_dark_holo = 2130837518;
    public static final int abs__ab_transparent_light_holo = 2130837519;
    /**
     * The pairing holds here as well: activated_background dark is 2130837520 and light is
     * 2130837521. The position of each value comes only from the sorted name, so inserting a name
     * earlier in the order would shift every later value by one.
     */
    public static final int abs__activated_background_holo_dark = 2130837520;
    public static final int abs__activated_background_holo_light = 2130837521;
    public static final int abs__btn_cab_done_default_holo_dark = 2130837522;
    public static final int abs__btn_cab_done_default_holo_light = 2130837523;
    public static final int abs__btn_cab_done_focused_holo_dark = 2130837524;
    public static final int abs__btn_cab_done_focused_holo_light = 2130837525;
    public static final int abs__btn_cab_done_holo_dark = 2130837526;
    public static final int abs__btn_cab_done_holo_light = 2130837527;
    public static final int abs__btn_cab_done_pressed_holo_dark = 2130837528;
    public static final int abs__btn_cab_done_pressed_holo_light = 2130837529;
    public static final int abs__cab_background_bottom_holo_dark = 2130837530;
    public static final int abs__cab_background_bottom_holo_light = 2130837531;
    public static final int abs__cab_background_top_holo_dark = 2130837532;
    public static final int abs__cab_background_top_holo_light = 2130837533;
    public static final int abs__ic_ab_back_holo_dark = 2130837534;
    public static final int abs__ic_ab_back_holo_light = 2130837535;
    public static final int abs__ic_cab_done_holo_dark = 2130837536;
    public static final int abs__ic_cab_done_holo_light = 2130837537;
    /**
     * The four abs__ic_clear names show the sort rule for a shared stem. The bare stem comes first
     * at 2130837538, and the suffixed names follow by suffix: _disabled 539, _holo_light 540,
     * _normal 541. A name always sorts before any longer name that starts with it.
     */
    public static final int abs__ic_clear = 2130837538;
    public static final int abs__ic_clear_disabled = 2130837539;
    public static final int abs__ic_clear_holo_light = 2130837540;
    public static final int abs__ic_clear_normal = 2130837541;
    public static final int abs__ic_clear_search_api_disabled_holo_light = 2130837542;
    public static final int abs__ic_clear_search_api_holo_light = 2130837543;
    public static final int abs__ic_commit_search_api_holo_dark = 2130837544;
    public static final int abs__ic_commit_search_api_holo_light = 2130837545;
    public static final int abs__ic_go = 2130837546;
    public static final int abs__ic_go_search_api_holo_light = 2130837547;
    /**
     * The moreoverflow names sort as holo_dark, holo_light, then normal_holo_dark and
     * normal_holo_light. At the character after "moreoverflow_", 'h' comes before 'n', so the two
     * plain variants (2130837548, 2130837549) precede the two "normal" ones (2130837550,
     * 2130837551).
     */
    public static final int abs__ic_menu_moreoverflow_holo_dark = 2130837548;
    public static final int abs__ic_menu_moreoverflow_holo_light = 2130837549;
    public static final int abs__ic_menu_moreoverflow_normal_holo_dark = 2130837550;
    public static final int abs__ic_menu_moreoverflow_normal_holo_light = 2130837551;
    public static final int abs__ic_menu_share_holo_dark = 2130837552;
    public static final int abs__ic_menu_share_holo_light = 2130837553;

    /**
     * The blank line above is layout only. The value continues from 2130837553 on the previous
     * constant to 2130837554 here, so grouping lines in the source has no effect on the numbers.
     */
    public static final int abs__ic_search = 2130837554;
    public static final int abs__ic_search_api_holo_light = 2130837555;
    public static final int abs__ic_voice_search = 2130837556;
    public static final int abs__ic_voice_search_api_holo_light = 2130837557;
    public static final int abs__item_background_holo_dark = 2130837558;
    public static final int abs__item_background_holo_light = 2130837559;
    /**
     * Not every name has a dark/light pair. abs__list_activated_holo at 2130837560 stands alone,
     * and the pair after it begins at 2130837561. Stepping by two from one dark id does not
     * reliably land on the next dark id.
     */
    public static final int abs__list_activated_holo = 2130837560;
    public static final int abs__list_divider_holo_dark = 2130837561;
    public static final int abs__list_divider_holo_light = 2130837562;
    public static final int abs__list_focused_holo = 2130837563;
    public static final int abs__list_longpressed_holo = 2130837564;
    public static final int abs__list_pressed_holo_dark = 2130837565;
    public static final int abs__list_pressed_holo_light = 2130837566;
    public static final int abs__list_selector_background_transition_holo_dark = 2130837567;
    public static final int abs__list_selector_background_transition_holo_light = 2130837568;
    public static final int abs__list_selector_disabled_holo_dark = 2130837569;
    public static final int abs__list_selector_disabled_holo_light = 2130837570;
    public static final int abs__list_selector_holo_dark = 2130837571;
    public static final int abs__list_selector_holo_light = 2130837572;
    public static final int abs__menu_dropdown_panel_holo_dark = 2130837573;
    public static final int abs__menu_dropdown_panel_holo_light = 2130837574;
    public static final int abs__progress_bg_holo_dark = 2130837575;
    public static final int abs__progress_bg_holo_light = 2130837576;
    public static final int abs__progress_horizontal_holo_dark = 2130837577;
    public static final int abs__progress_horizontal_holo_light = 2130837578;
    /**
     * abs__progress_medium_holo (2130837579) has no variants and falls between the horizontal pair
     * (577, 578) and the primary pair (580, 581). Position is decided by the sorted name alone,
     * not by any grouping of related drawables.
     */
    public static final int abs__progress_medium_holo = 2130837579;
    public static final int abs__progress_primary_holo_dark = 2130837580;
    public static final int abs__progress_primary_holo_light = 2130837581;
    public static final int abs__progress_secondary_holo_dark = 2130837582;
    public static final int abs__progress_secondary_holo_light = 2130837583;

    /**
     * This is the second layout-only blank line: 2130837583 is followed by 2130837584 with no
     * value skipped.
     */
    public static final int abs__search_dropdown_dark = 2130837584;
    public static final int abs__search_dropdown_light = 2130837585;
    /**
     * Digits sort before lowercase letters, so abs__spinner_48_inner_holo (2130837586) and
     * _outer_holo (587) come before every abs__spinner_ab name, which starts at 2130837588.
     */
    public static final int abs__spinner_48_inner_holo = 2130837586;
    public static final int abs__spinner_48_outer_holo = 2130837587;
    public static final int abs__spinner_ab_default_holo_dark = 2130837588;
    public static final int abs__spinner_ab_default_holo_light = 2130837589;
    public static final int abs__spinner_ab_disabled_holo_dark = 2130837590;
    public static final int abs__spinner_ab_disabled_holo_light = 2130837591;
    public static final int abs__spinner_ab_focused_holo_dark = 2130837592;
    public static final int abs__spinner_ab_focused_holo_light = 2130837593;
    public static final int abs__spinner_ab_holo_dark = 2130837594;
    public static final int abs__spinner_ab_holo_light = 2130837595;
    public static final int abs__spinner_ab_pressed_holo_dark = 2130837596;
    public static final int abs__spinner_ab_pressed_holo_light = 2130837597;
    public static final int abs__tab_indicator_ab_holo = 2130837598;
    public static final int abs__tab_selected_focused_holo = 2130837599;
    public static final int abs__tab_selected_holo = 2130837600;
    public static final int abs__tab_selected_pressed_holo = 2130837601;
    public static final int abs__tab_unselected_pressed_holo = 2130837602;
    public static final int abs__textfield_search_default_holo_dark = 2130837603;
    public static final int abs__textfield_search_default_holo_light = 2130837604;
    public static final int abs__textfield_search_right_default_holo_dark = 2130837605;
    public static final int abs__textfield_search_right_default_holo_light = 2130837606;
    public static final int abs__textfield_search_right_selected_holo_dark = 2130837607;
    public static final int abs__textfield_search_right_selected_holo_light = 2130837608;
    public static final int abs__textfield_search_selected_holo_dark = 2130837609;
    public static final int abs__textfield_search_selected_holo_light = 2130837610;
    public static final int abs__textfield_searchview_holo_dark = 2130837611;
    public static final int abs__textfield_searchview_holo_light = 2130837612;
    public static final int abs__textfield_searchview_right_holo_dark = 2130837613;
    public static final int abs__textfield_searchview_right_holo_light = 2130837614;
    /**
     * The abs__ run ends here at 2130837615. The next constant, arrow_down, takes 2130837616 with
     * no gap, so values do not restart or jump when the name prefix changes.
     */
    public static final int abs__toast_frame = 2130837615;
    public static final int arrow_down = 2130837616;
    public static final int arrow_up = 2130837617;
    /**
     * The five balloon_ names hold 2130837618 through 2130837622. balloon_disclosure sorts first
     * because 'd' comes before 'o' at the first differing character.
     */
    public static final int balloon_disclosure = 2130837618;
    public static final int balloon_overlay_bg_selector = 2130837619;
    public static final int balloon_overlay_close = 2130837620;
    public static final int balloon_overlay_focused = 2130837621;
    public static final int balloon_overlay_unfocused = 2130837622;
    /**
     * blank is 2130837625, so 2130837623 and 2130837624 belong to no constant in this class. A
     * value between two listed constants cannot be read as either neighbour, and a lookup of such
     * a value by name here finds nothing.
     */
    public static final int blank = 2130837625;
    /**
     * Toggle families have five members in a fixed order: the base name, then off_normal,
     * off_pressed, on_normal, on_pressed. "off" sorts before "on" and "normal" before "pressed",
     * which produces that order. For btn_eco the base is 2130837627 and on_pressed is 2130837631,
     * which is the base plus 4.
     */
    public static final int btn_eco = 2130837627;
    public static final int btn_eco_off_normal = 2130837628;
    public static final int btn_eco_off_pressed = 2130837629;
    public static final int btn_eco_on_normal = 2130837630;
    public static final int btn_eco_on_pressed = 2130837631;
    /**
     * btn_map follows a hole at 2130837632 and has only three members: the base at 2130837633,
     * normal at 634 and pressed at 635. It is not a toggle family, so the off/on offsets above do
     * not apply to it.
     */
    public static final int btn_map = 2130837633;
    public static final int btn_map_normal = 2130837634;
    public static final int btn_map_pressed = 2130837635;
    /**
     * Each btn_map_vozidlo_ family has six members: the base, gray, gray_normal, gray_pressed,
     * normal, pressed, at offsets 0 to 5. For bus these are 2130837636 through 641. The fourteen
     * families run back to back, 14 × 6 = 84 values, ending at 2130837719.
     */
    public static final int btn_map_vozidlo_bus = 2130837636;
    public static final int btn_map_vozidlo_bus_gray = 2130837637;
    public static final int btn_map_vozidlo_bus_gray_normal = 2130837638;
    public static final int btn_map_vozidlo_bus_gray_pressed = 2130837639;
    public static final int btn_map_vozidlo_bus_normal = 2130837640;
    public static final int btn_map_vozidlo_bus_pressed = 2130837641;
    /**
     * combi's base is 2130837642, which is bus's base plus 6. Within the btn_map_vozidlo_ run, the
     * Nth family's base equals 2130837636 + 6N, counting from zero. This holds only while every
     * family keeps exactly six members.
     */
    public static final int btn_map_vozidlo_combi = 2130837642;
    public static final int btn_map_vozidlo_combi_gray = 2130837643;
    public static final int btn_map_vozidlo_combi_gray_normal = 2130837644;
    public static final int btn_map_vozidlo_combi_gray_pressed = 2130837645;
    public static final int btn_map_vozidlo_combi_normal = 2130837646;
    public static final int btn_map_vozidlo_combi_pressed = 2130837647;
    public static final int btn_map_vozidlo_dodavka = 2130837648;
    public static final int btn_map_vozidlo_dodavka_gray = 2130837649;
    public static final int btn_map_vozidlo_dodavka_gray_normal = 2130837650;
    public static final int btn_map_vozidlo_dodavka_gray_pressed = 2130837651;
    public static final int btn_map_vozidlo_dodavka_normal = 2130837652;
    public static final int btn_map_vozidlo_dodavka_pressed = 2130837653;
    public static final int btn_map_vozidlo_koloriksa = 2130837654;
    public static final int btn_map_vozidlo_koloriksa_gray = 2130837655;
    public static final int btn_map_vozidlo_koloriksa_gray_normal = 2130837656;
    public static final int btn_map_vozidlo_koloriksa_gray_pressed = 2130837657;
    public static final int btn_map_vozidlo_koloriksa_normal = 2130837658;
    public static final int btn_map_vozidlo_koloriksa_pressed = 2130837659;
    public static final int btn_map_vozidlo_limo = 2130837660;
    public static final int btn_map_vozidlo_limo_gray = 2130837661;
    public static final int btn_map_vozidlo_limo_gray_normal = 2130837662;
    public static final int btn_map_vozidlo_limo_gray_pressed = 2130837663;
    public static final int btn_map_vozidlo_limo_normal = 2130837664;
    public static final int btn_map_vozidlo_limo_pressed = 2130837665;
    public static final int btn_map_vozidlo_minibus = 2130837666;
    public static final int btn_map_vozidlo_minibus_gray = 2130837667;
    public static final int btn_map_vozidlo_minibus_gray_normal = 2130837668;
    public static final int btn_map_vozidlo_minibus_gray_pressed = 2130837669;
    public static final int btn_map_vozidlo_minibus_normal = 2130837670;
    public static final int btn_map_vozidlo_minibus_pressed = 2130837671;
    public static final int btn_map_vozidlo_motoriksa = 2130837672;
    public static final int btn_map_vozidlo_motoriksa_gray = 2130837673;
    public static final int btn_map_vozidlo_motoriksa_gray_normal = 2130837674;
    public static final int btn_map_vozidlo_motoriksa_gray_pressed = 2130837675;
    public static final int btn_map_vozidlo_motoriksa_normal = 2130837676;
    public static final int btn_map_vozidlo_motoriksa_pressed = 2130837677;
    public static final int btn_map_vozidlo_motorka = 2130837678;
    public static final int btn_map_vozidlo_motorka_gray = 2130837679;
    public static final int btn_map_vozidlo_motorka_gray_normal = 2130837680;
    public static final int btn_map_vozidlo_motorka_gray_pressed = 2130837681;
    public static final int btn_map_vozidlo_motorka_normal = 2130837682;
    public static final int btn_map_vozidlo_motorka_pressed = 2130837683;
    public static final int btn_map_vozidlo_pickup = 2130837684;
    public static final int btn_map_vozidlo_pickup_gray = 2130837685;
    public static final int btn_map_vozidlo_pickup_gray_normal = 2130837686;
    public static final int btn_map_vozidlo_pickup_gray_pressed = 2130837687;
    public static final int btn_map_vozidlo_pickup_normal = 2130837688;
    public static final int btn_map_vozidlo_pickup_pressed = 2130837689;
    public static final int btn_map_vozidlo_sedan = 2130837690;
    public static final int btn_map_vozidlo_sedan_gray = 2130837691;
    public static final int btn_map_vozidlo_sedan_gray_normal = 2130837692;
    public static final int btn_map_vozidlo_sedan_gray_pressed = 2130837693;
    public static final int btn_map_vozidlo_sedan_normal = 2130837694;
    public static final int btn_map_vozidlo_sedan_pressed = 2130837695;
    public static final int btn_map_vozidlo_truck = 2130837696;
    public static final int btn_map_vozidlo_truck_gray = 2130837697;
    public static final int btn_map_vozidlo_truck_gray_normal = 2130837698;
    public static final int btn_map_vozidlo_truck_gray_pressed = 2130837699;
    public static final int btn_map_vozidlo_truck_normal = 2130837700;
    public static final int btn_map_vozidlo_truck_pressed = 2130837701;
    public static final int btn_map_vozidlo_van = 2130837702;
    public static final int btn_map_vozidlo_van_gray = 2130837703;
    public static final int btn_map_vozidlo_van_gray_normal = 2130837704;
    public static final int btn_map_vozidlo_van_gray_pressed = 2130837705;
    public static final int btn_map_vozidlo_van_normal = 2130837706;
    public static final int btn_map_vozidlo_van_pressed = 2130837707;
    public static final int btn_map_vozidlo_veteran = 2130837708;
    public static final int btn_map_vozidlo_veteran_gray = 2130837709;
    public static final int btn_map_vozidlo_veteran_gray_normal = 2130837710;
    public static final int btn_map_vozidlo_veteran_gray_pressed = 2130837711;
    public static final int btn_map_vozidlo_veteran_normal = 2130837712;
    public static final int btn_map_vozidlo_veteran_pressed = 2130837713;
    /**
     * vozickar is the last btn_map_vozidlo_ family and ends at 2130837719. btn_platba_ continues
     * directly at 2130837720, so there is no gap between the two prefixes.
     */
    public static final int btn_map_vozidlo_vozickar = 2130837714;
    public static final int btn_map_vozidlo_vozickar_gray = 2130837715;
    public static final int btn_map_vozidlo_vozickar_gray_normal = 2130837716;
    public static final int btn_map_vozidlo_vozickar_gray_pressed = 2130837717;
    public static final int btn_map_vozidlo_vozickar_normal = 2130837718;
    public static final int btn_map_vozidlo_vozickar_pressed = 2130837719;
    /**
     * The eight btn_platba_ names are five-member toggle families at 2130837720 through
     * 2130837759, with base plus 4 giving on_pressed in each. For btn_platba_cash, the base is
     * 2130837725 and on_pressed is 2130837729.
     */
    public static final int btn_platba_american_express = 2130837720;
    public static final int btn_platba_american_express_off_normal = 2130837721;
    public static final int btn_platba_american_express_off_pressed = 2130837722;
    public static final int btn_platba_american_express_on_normal = 2130837723;
    public static final int btn_platba_american_express_on_pressed = 2130837724;
    public static final int btn_platba_cash = 2130837725;
    public static final int btn_platba_cash_off_normal = 2130837726;
    public static final int btn_platba_cash_off_pressed = 2130837727;
    public static final int btn_platba_cash_on_normal = 2130837728;
    public static final int btn_platba_cash_on_pressed = 2130837729;
    public static final int btn_platba_diners_club = 2130837730;
    public static final int btn_platba_diners_club_off_normal = 2130837731;
    public static final int btn_platba_diners_club_off_pressed = 2130837732;
    public static final int btn_platba_diners_club_on_normal = 2130837733;
    public static final int btn_platba_diners_club_on_pressed = 2130837734;
    public static final int btn_platba_discovery = 2130837735;
    public static final int btn_platba_discovery_off_normal = 2130837736;
    public static final int btn_platba_discovery_off_pressed = 2130837737;
    public static final int btn_platba_discovery_on_normal = 2130837738;
    public static final int btn_platba_discovery_on_pressed = 2130837739;
    public static final int btn_platba_maestro = 2130837740;
    public static final int btn_platba_maestro_off_normal = 2130837741;
    public static final int btn_platba_maestro_off_pressed = 2130837742;
    public static final int btn_platba_maestro_on_normal = 2130837743;
    public static final int btn_platba_maestro_on_pressed = 2130837744;
    public static final int btn_platba_mastercard = 2130837745;
    public static final int btn_platba_mastercard_off_normal = 2130837746;
    public static final int btn_platba_mastercard_off_pressed = 2130837747;
    public static final int btn_platba_mastercard_on_normal = 2130837748;
    public static final int btn_platba_mastercard_on_pressed = 2130837749;
    public static final int btn_platba_paypal = 2130837750;
    public static final int btn_platba_paypal_off_normal = 2130837751;
    public static final int btn_platba_paypal_off_pressed = 2130837752;
    public static final int btn_platba_paypal_on_normal = 2130837753;
    public static final int btn_platba_paypal_on_pressed = 2130837754;
    public static final int btn_platba_visa = 2130837755;
    public static final int btn_platba_visa_off_normal = 2130837756;
    public static final int btn_platba_visa_off_pressed = 2130837757;
    public static final int btn_platba_visa_on_normal = 2130837758;
    public static final int btn_platba_visa_on_pressed = 2130837759;
    /**
     * 2130837760 is skipped before btn_service_child. The seven btn_service_ toggle families then
     * fill 2130837761 through 2130837795, five values each.
     */
    public static final int btn_service_child = 2130837761;
    public static final int btn_service_child_off_normal = 2130837762;
    public static final int btn_service_child_off_pressed = 2130837763;
    public static final int btn_service_child_on_normal = 2130837764;
    public static final int btn_service_child_on_pressed = 2130837765;
    public static final int btn_service_contractual = 2130837766;
    public static final int btn_service_contractual_off_normal = 2130837767;
    public static final int btn_service_contractual_off_pressed = 2130837768;
    public static final int btn_service_contractual_on_normal = 2130837769;
    public static final int btn_service_contractual_on_pressed = 2130837770;
    public static final int btn_service_courier = 2130837771;
    public static final int btn_service_courier_off_normal = 2130837772;
    public static final int btn_service_courier_off_pressed = 2130837773;
    public static final int btn_service_courier_on_normal = 2130837774;
    public static final int btn_service_courier_on_pressed = 2130837775;
    public static final int btn_service_drink = 2130837776;
    public static final int btn_service_drink_off_normal = 2130837777;
    public static final int btn_service_drink_off_pressed = 2130837778;
    public static final int btn_service_drink_on_normal = 2130837779;
    public static final int btn_service_drink_on_pressed = 2130837780;
    public static final int btn_service_mover = 2130837781;
    public static final int btn_service_mover_off_normal = 2130837782;
    public static final int btn_service_mover_off_pressed = 2130837783;
    public static final int btn_service_mover_on_normal = 2130837784;
    public static final int btn_service_mover_on_pressed = 2130837785;
    public static final int btn_service_taxi = 2130837786;
    public static final int btn_service_taxi_off_normal = 2130837787;
    public static final int btn_service_taxi_off_pressed = 2130837788;
    public static final int btn_service_taxi_on_normal = 2130837789;
    public static final int btn_service_taxi_on_pressed = 2130837790;
    public static final int btn_service_tow = 2130837791;
    public static final int btn_service_tow_off_normal = 2130837792;
    public static final int btn_service_tow_off_pressed = 2130837793;
    public static final int btn_service_tow_on_normal = 2130837794;
    public static final int btn_service_tow_on_pressed = 2130837795;
    /**
     * Fourteen btn_sluzby_ toggle families fill 2130837796 through 2130837865, since 14 × 5 = 70
     * values. btn_sluzby_230 comes first because a digit sorts before any letter.
     */
    public static final int btn_sluzby_230 = 2130837796;
    public static final int btn_sluzby_230_off_normal = 2130837797;
    public static final int btn_sluzby_230_off_pressed = 2130837798;
    public static final int btn_sluzby_230_on_normal = 2130837799;
    public static final int btn_sluzby_230_on_pressed = 2130837800;
    public static final int btn_sluzby_cigaretyano = 2130837801;
    public static final int btn_sluzby_cigaretyano_off_normal = 2130837802;
    public static final int btn_sluzby_cigaretyano_off_pressed = 2130837803;
    public static final int btn_sluzby_cigaretyano_on_normal = 2130837804;
    public static final int btn_sluzby_cigaretyano_on_pressed = 2130837805;
    public static final int btn_sluzby_cigaretyne = 2130837806;
    public static final int btn_sluzby_cigaretyne_off_normal = 2130837807;
    public static final int btn_sluzby_cigaretyne_off_pressed = 2130837808;
    public static final int btn_sluzby_cigaretyne_on_normal = 2130837809;
    public static final int btn_sluzby_cigaretyne_on_pressed = 2130837810;
    public static final int btn_sluzby_jidlo = 2130837811;
    public static final int btn_sluzby_jidlo_off_normal = 2130837812;
    public static final int btn_sluzby_jidlo_off_pressed = 2130837813;
    public static final int btn_sluzby_jidlo_on_normal = 2130837814;
    public static final int btn_sluzby_jidlo_on_pressed = 2130837815;
    public static final int btn_sluzby_karta = 2130837816;
    public static final int btn_sluzby_karta_off_normal = 2130837817;
    public static final int btn_sluzby_karta_off_pressed = 2130837818;
    public static final int btn_sluzby_karta_on_normal = 2130837819;
    public static final int btn_sluzby_karta_on_pressed = 2130837820;
    public static final int btn_sluzby_klimatizace = 2130837821;
    public static final int btn_sluzby_klimatizace_off_normal = 2130837822;
    public static final int btn_sluzby_klimatizace_off_pressed = 2130837823;
    public static final int btn_sluzby_klimatizace_on_normal = 2130837824;
    public static final int btn_sluzby_klimatizace_on_pressed = 2130837825;
    public static final int btn_sluzby_noviny = 2130837826;
    public static final int btn_sluzby_noviny_off_normal = 2130837827;
    public static final int btn_sluzby_noviny_off_pressed = 2130837828;
    public static final int btn_sluzby_noviny_on_normal = 2130837829;
    public static final int btn_sluzby_noviny_on_pressed = 2130837830;
    public static final int btn_sluzby_rozcestnik = 2130837831;
    public static final int btn_sluzby_rozcestnik_off_normal = 2130837832;
    public static final int btn_sluzby_rozcestnik_off_pressed = 2130837833;
    public static final int btn_sluzby_rozcestnik_on_normal = 2130837834;
    public static final int btn_sluzby_rozcestnik_on_pressed = 2130837835;
    /**
     * The sedacka names sort by characters, not by numeric value. "010" comes before "1120", which
     * comes before "21", because the first characters are '0', '1', '2'. Their bases are therefore
     * 2130837836, 2130837841 and 2130837846.
     */
    public static final int btn_sluzby_sedacka010 = 2130837836;
    public static final int btn_sluzby_sedacka010_off_normal = 2130837837;
    public static final int btn_sluzby_sedacka010_off_pressed = 2130837838;
    public static final int btn_sluzby_sedacka010_on_normal = 2130837839;
    public static final int btn_sluzby_sedacka010_on_pressed = 2130837840;
    public static final int btn_sluzby_sedacka1120 = 2130837841;
    public static final int btn_sluzby_sedacka1120_off_normal = 2130837842;
    public static final int btn_sluzby_sedacka1120_off_pressed = 2130837843;
    public static final int btn_sluzby_sedacka1120_on_normal = 2130837844;
    public static final int btn_sluzby_sedacka1120_on_pressed = 2130837845;
    public static final int btn_sluzby_sedacka21 = 2130837846;
    public static final int btn_sluzby_sedacka21_off_normal = 2130837847;
    public static final int btn_sluzby_sedacka21_off_pressed = 2130837848;
    public static final int btn_sluzby_sedacka21_on_normal = 2130837849;
    public static final int btn_sluzby_sedacka21_on_pressed = 2130837850;
    public static final int btn_sluzby_svetlo = 2130837851;
    public static final int btn_sluzby_svetlo_off_normal = 2130837852;
    public static final int btn_sluzby_svetlo_off_pressed = 2130837853;
    public static final int btn_sluzby_svetlo_on_normal = 2130837854;
    public static final int btn_sluzby_svetlo_on_pressed = 2130837855;
    public static final int btn_sluzby_tvdvd = 2130837856;
    public static final int btn_sluzby_tvdvd_off_normal = 2130837857;
    public static final int btn_sluzby_tvdvd_off_pressed = 2130837858;
    public static final int btn_sluzby_tvdvd_on_normal = 2130837859;
    public static final int btn_sluzby_tvdvd_on_pressed = 2130837860;
    public static final int btn_sluzby_wifi = 2130837861;
    public static final int btn_sluzby_wifi_off_normal = 2130837862;
    public static final int btn_sluzby_wifi_off_pressed = 2130837863;
    public static final int btn_sluzby_wifi_on_normal = 2130837864;
    public static final int btn_sluzby_wifi_on_pressed = 2130837865;
    /**
     * Four values, 2130837866 through 2130837869, are skipped here. The sixteen btn_vozidla_
     * toggle families then fill 2130837870 through 2130837949. 2group and 3group lead because they
     * begin with digits.
     */
    public static final int btn_vozidla_2group = 2130837870;
    public static final int btn_vozidla_2group_off_normal = 2130837871;
    public static final int btn_vozidla_2group_off_pressed = 2130837872;
    public static final int btn_vozidla_2group_on_normal = 2130837873;
    public static final int btn_vozidla_2group_on_pressed = 2130837874;
    public static final int btn_vozidla_3group = 2130837875;
    public static final int btn_vozidla_3group_off_normal = 2130837876;
    public static final int btn_vozidla_3group_off_pressed = 2130837877;
    public static final int btn_vozidla_3group_on_normal = 2130837878;
    public static final int btn_vozidla_3group_on_pressed = 2130837879;
    /**
     * btn_vozidla_bus (base 2130837880) and btn_map_vozidlo_bus (base 2130837636) share a suffix
     * but are separate families with different shapes. Base plus 4 is on_pressed in this
     * five-member set but normal in the six-member map set. The same arithmetic gives different
     * states in the two sets.
     */
    public static final int btn_vozidla_bus = 2130837880;
    public static final int btn_vozidla_bus_off_normal = 2130837881;
    public static final int btn_vozidla_bus_off_pressed = 2130837882;
    public static final int btn_vozidla_bus_on_normal = 2130837883;
    public static final int btn_vozidla_bus_on_pressed = 2130837884;
    public static final int btn_vozidla_combi = 2130837885;
    public static final int btn_vozidla_combi_off_normal = 2130837886;
    public static final int btn_vozidla_combi_off_pressed = 2130837887;
    public static final int btn_vozidla_combi_on_normal = 2130837888;
    public static final int btn_vozidla_combi_on_pressed = 2130837889;
    public static final int btn_vozidla_dodavka = 2130837890;
    public static final int btn_vozidla_dodavka_off_normal = 2130837891;
    public static final int btn_vozidla_dodavka_off_pressed = 2130837892;
    public static final int btn_vozidla_dodavka_on_normal = 2130837893;
    public static final int btn_vozidla_dodavka_on_pressed = 2130837894;
    public static final int btn_vozidla_koloriksa = 2130837895;
    public static final int btn_vozidla_koloriksa_off_normal = 2130837896;
    public static final int btn_vozidla_koloriksa_off_pressed = 2130837897;
    public static final int btn_vozidla_koloriksa_on_normal = 2130837898;
    public static final int btn_vozidla_koloriksa_on_pressed = 2130837899;
    public static final int btn_vozidla_limo = 2130837900;
    public static final int btn_vozidla_limo_off_normal = 2130837901;
    public static final int btn_vozidla_limo_off_pressed = 2130837902;
    public static final int btn_vozidla_limo_on_normal = 2130837903;
    public static final int btn_vozidla_limo_on_pressed = 2130837904;
    public static final int btn_vozidla_minibus = 2130837905;
    public static final int btn_vozidla_minibus_off_normal = 2130837906;
    public static final int btn_vozidla_minibus_off_pressed = 2130837907;
    public static final int btn_vozidla_minibus_on_normal = 2130837908;
    public static final int btn_vozidla_minibus_on_pressed = 2130837909;
    public static final int btn_vozidla_motoriksa = 2130837910;
    public static final int btn_vozidla_motoriksa_off_normal = 2130837911;
    public static final int btn_vozidla_motoriksa_off_pressed = 2130837912;
    public static final int btn_vozidla_motoriksa_on_normal = 2130837913;
    public static final int btn_vozidla_motoriksa_on_pressed = 2130837914;
    public static final int btn_vozidla_motorka = 2130837915;
    public static final int btn_vozidla_motorka_off_normal = 2130837916;
    public static final int btn_vozidla_motorka_off_pressed = 2130837917;
    public static final int btn_vozidla_motorka_on_normal = 2130837918;
    public static final int btn_vozidla_motorka_on_pressed = 2130837919;
    public static final int btn_vozidla_pickup = 2130837920;
    public static final int btn_vozidla_pickup_off_normal = 2130837921;
    public static final int btn_vozidla_pickup_off_pressed = 2130837922;
    public static final int btn_vozidla_pickup_on_normal = 2130837923;
    public static final int btn_vozidla_pickup_on_pressed = 2130837924;
    public static final int btn_vozidla_sedan = 2130837925;
    public static final int btn_vozidla_sedan_off_normal = 2130837926;
    public static final int btn_vozidla_sedan_off_pressed = 2130837927;
    public static final int btn_vozidla_sedan_on_normal = 2130837928;
    public static final int btn_vozidla_sedan_on_pressed = 2130837929;
    public static final int btn_vozidla_truck = 2130837930;
    public static final int btn_vozidla_truck_off_normal = 2130837931;
    public static final int btn_vozidla_truck_off_pressed = 2130837932;
    public static final int btn_vozidla_truck_on_normal = 2130837933;
    public static final int btn_vozidla_truck_on_pressed = 2130837934;
    public static final int btn_vozidla_van = 2130837935;
    public static final int btn_vozidla_van_off_normal = 2130837936;
    public static final int btn_vozidla_van_off_pressed = 2130837937;
    public static final int btn_vozidla_van_on_normal = 2130837938;
    public static final int btn_vozidla_van_on_pressed = 2130837939;
    public static final int btn_vozidla_veteran = 2130837940;
    public static final int btn_vozidla_veteran_off_normal = 2130837941;
    public static final int btn_vozidla_veteran_off_pressed = 2130837942;
    public static final int btn_vozidla_veteran_on_normal = 2130837943;
    public static final int btn_vozidla_veteran_on_pressed = 2130837944;
    public static final int btn_vozidla_vozickar = 2130837945;
    public static final int btn_vozidla_vozickar_off_normal = 2130837946;
    public static final int btn_vozidla_vozickar_off_pressed = 2130837947;
    public static final int btn_vozidla_vozickar_on_normal = 2130837948;
    public static final int btn_vozidla_vozickar_on_pressed = 2130837949;
    /**
     * Eight btn_zavazadla_ toggle families fill 2130837950 through 2130837989. They are the last
     * btn_ names.
     */
    public static final int btn_zavazadla_3kufry = 2130837950;
    public static final int btn_zavazadla_3kufry_off_normal = 2130837951;
    public static final int btn_zavazadla_3kufry_off_pressed = 2130837952;
    public static final int btn_zavazadla_3kufry_on_normal = 2130837953;
    public static final int btn_zavazadla_3kufry_on_pressed = 2130837954;
    public static final int btn_zavazadla_bezkufru = 2130837955;
    public static final int btn_zavazadla_bezkufru_off_normal = 2130837956;
    public static final int btn_zavazadla_bezkufru_off_pressed = 2130837957;
    public static final int btn_zavazadla_bezkufru_on_normal = 2130837958;
    public static final int btn_zavazadla_bezkufru_on_pressed = 2130837959;
    public static final int btn_zavazadla_kocarek = 2130837960;
    public static final int btn_zavazadla_kocarek_off_normal = 2130837961;
    public static final int btn_zavazadla_kocarek_off_pressed = 2130837962;
    public static final int btn_zavazadla_kocarek_on_normal = 2130837963;
    public static final int btn_zavazadla_kocarek_on_pressed = 2130837964;
    public static final int btn_zavazadla_kolo = 2130837965;
    public static final int btn_zavazadla_kolo_off_normal = 2130837966;
    public static final int btn_zavazadla_kolo_off_pressed = 2130837967;
    public static final int btn_zavazadla_kolo_on_normal = 2130837968;
    public static final int btn_zavazadla_kolo_on_pressed = 2130837969;
    public static final int btn_zavazadla_kufr = 2130837970;
    public static final int btn_zavazadla_kufr_off_normal = 2130837971;
    public static final int btn_zavazadla_kufr_off_pressed = 2130837972;
    public static final int btn_zavazadla_kufr_on_normal = 2130837973;
    public static final int btn_zavazadla_kufr_on_pressed = 2130837974;
    public static final int btn_zavazadla_lyze = 2130837975;
    public static final int btn_zavazadla_lyze_off_normal = 2130837976;
    public static final int btn_zavazadla_lyze_off_pressed = 2130837977;
    public static final int btn_zavazadla_lyze_on_normal = 2130837978;
    public static final int btn_zavazadla_lyze_on_pressed = 2130837979;
    public static final int btn_zavazadla_zvire = 2130837980;
    public static final int btn_zavazadla_zvire_off_normal = 2130837981;
    public static final int btn_zavazadla_zvire_off_pressed = 2130837982;
    public static final int btn_zavazadla_zvire_on_normal = 2130837983;
    public static final int btn_zavazadla_zvire_on_pressed = 2130837984;
    /**
     * zvirevkleci comes after all five zvire members (2130837980 through 984) and starts at
     * 2130837985. After the shared "zvire", '_' sorts before 'v', so the shorter name's suffixed
     * members come first.
     */
    public static final int btn_zavazadla_zvirevkleci = 2130837985;
    public static final int btn_zavazadla_zvirevkleci_off_normal = 2130837986;
    public static final int btn_zavazadla_zvirevkleci_off_pressed = 2130837987;
    public static final int btn_zavazadla_zvirevkleci_on_normal = 2130837988;
    public static final int btn_zavazadla_zvirevkleci_on_pressed = 2130837989;
    /**
     * camera_crop_height and camera_crop_width hold 2130837990 and 2130837991, in the same run as
     * every other drawable here. They are ids, not measurements, so arithmetic on them as sizes
     * has no meaning.
     */
    public static final int camera_crop_height = 2130837990;
    public static final int camera_crop_width = 2130837991;
    /**
     * ic_eco is 2130838004, after a hole of 12 values from 2130837992 through 2130838003. ic_lock
     * at 017 follows a further 12 skipped values. ic_unlock lands at 2130838085, far from ic_lock,
     * because 'u' sorts late.
     */
    public static final int ic_eco = 2130838004;
    public static final int ic_lock = 2130838017;
    /**
     * ic_my_location at 2130838026 follows eight skipped values (018 to 025). ic_place at 040
     * follows thirteen more (027 to 039).
     */
    public static final int ic_my_location = 2130838026;
    public static final int ic_place = 2130838040;
    /**
     * The eight ic_platba_ ids, 2130838041 through 048, are single values with the same suffixes
     * in the same order as the btn_platba_ families. Index k here matches the btn base 2130837720
     * + 5k. For k = 1, ic_platba_cash is 2130838042 and btn_platba_cash is 2130837725.
     */
    public static final int ic_platba_american_express = 2130838041;
    public static final int ic_platba_cash = 2130838042;
    public static final int ic_platba_diners_club = 2130838043;
    public static final int ic_platba_discovery = 2130838044;
    public static final int ic_platba_maestro = 2130838045;
    public static final int ic_platba_mastercard = 2130838046;
    public static final int ic_platba_paypal = 2130838047;
    public static final int ic_platba_visa = 2130838048;
    /**
     * ic_service_ fills 2130838057 through 063, after eight skipped values. Its suffixes
     * child_taxi, drink_service and towing differ from btn_service_'s child, drink and tow. The
     * seven names still sort in the same order, so the two sets line up by position but not by
     * name.
     */
    public static final int ic_service_child_taxi = 2130838057;
    public static final int ic_service_contractual = 2130838058;
    public static final int ic_service_courier = 2130838059;
    public static final int ic_service_drink_service = 2130838060;
    public static final int ic_service_mover = 2130838061;
    public static final int ic_service_taxi = 2130838062;
    public static final int ic_service_towing = 2130838063;
    /**
     * The fourteen ic_sluzby_ ids, 2130838064 through 077, keep the btn_sluzby_ order, so
     * sedacka010, sedacka1120 and sedacka21 sit in the same character order here too.
     */
    public static final int ic_sluzby_230 = 2130838064;
    public static final int ic_sluzby_cigaretyano = 2130838065;
    public static final int ic_sluzby_cigaretyne = 2130838066;
    public static final int ic_sluzby_jidlo = 2130838067;
    public static final int ic_sluzby_karta = 2130838068;
    public static final int ic_sluzby_klimatizace = 2130838069;
    public static final int ic_sluzby_noviny = 2130838070;
    public static final int ic_sluzby_rozcestnik = 2130838071;
    public static final int ic_sluzby_sedacka010 = 2130838072;
    public static final int ic_sluzby_sedacka1120 = 2130838073;
    public static final int ic_sluzby_sedacka21 = 2130838074;
    public static final int ic_sluzby_svetlo = 2130838075;
    public static final int ic_sluzby_tvdvd = 2130838076;
    public static final int ic_sluzby_wifi = 2130838077;
    /**
     * ic_unlock is 2130838085, after seven skipped values from 078 through 084.
     */
    public static final int ic_unlock = 2130838085;
    /**
     * The sixteen ic_vozidla_ ids, 2130838086 through 101, follow the btn_vozidla_ order,
     * digit-led groups first. Index k here matches the btn base 2130837870 + 5k. For k = 2, bus is
     * 2130838088 here and 2130837880 there.
     */
    public static final int ic_vozidla_2group = 2130838086;
    public static final int ic_vozidla_3group = 2130838087;
    public static final int ic_vozidla_bus = 2130838088;
    public static final int ic_vozidla_combi = 2130838089;
    public static final int ic_vozidla_dodavka = 2130838090;
    public static final int ic_vozidla_koloriksa = 2130838091;
    public static final int ic_vozidla_limo = 2130838092;
    public static final int ic_vozidla_minibus = 2130838093;
    public static final int ic_vozidla_motoriksa = 2130838094;
    public static final int ic_vozidla_motorka = 2130838095;
    public static final int ic_vozidla_pickup = 2130838096;
    public static final int ic_vozidla_sedan = 2130838097;
    public static final int ic_vozidla_truck = 2130838098;
    public static final int ic_vozidla_van = 2130838099;
    public static final int ic_vozidla_veteran = 2130838100;
    public static final int ic_vozidla_vozickar = 2130838101;
    /**
     * The eight ic_zavazadla_ ids fill 2130838102 through 109 in the same order as the
     * btn_zavazadla_ families.
     */
    public static final int ic_zavazadla_3kufry = 2130838102;
    public static final int ic_zavazadla_bezkufru = 2130838103;
    public static final int ic_zavazadla_kocarek = 2130838104;
    public static final int ic_zavazadla_kolo = 2130838105;
    public static final int ic_zavazadla_kufr = 2130838106;
    public static final int ic_zavazadla_lyze = 2130838107;
    public static final int ic_zavazadla_zvire = 2130838108;
    public static final int ic_zavazadla_zvirevkleci = 2130838109;
    /**
     * indicator_autocrop is 2130838111, with only 2130838110 skipped before it.
     */
    public static final int indicator_autocrop = 2130838111;
    public static final int logo_eman_blue = 2130838112;
    public static final int logo_eman_white = 2130838113;
    /**
     * popup is 2130838124, after ten skipped values from 2130838114 through 123.
     */
    public static final int popup = 2130838124;
    /**
     * The seven vpi__ ids fill 2130838131 through 137, after six skipped values from 125 through
     * 130. focused sorts before the bare name, which sorts before pressed, within both the
     * selected and unselected groups.
     */
    public static final int vpi__tab_indicator = 2130838131;
    public static final int vpi__tab_selected_focused_holo = 2130838132;
    public static final int vpi__tab_selected_holo = 2130838133;
    public static final int vpi__tab_selected_pressed_holo = 2130838134;
    public static final int vpi__tab_unselected_focused_holo = 2130838135;
    public static final int vpi__tab_unselected_holo = 2130838136;
    /**
     * This is the largest value, 2130838137. It is positive and 16645510 below Integer.MAX_VALUE
     * (2147483647), so it fits in an int. All values are distinct constant expressions, so they
     * can serve as switch case labels; two equal values used as case labels in one switch would
     * not compile.
     */
    public static final int vpi__tab_unselected_pressed_holo = 2130838137;
}
