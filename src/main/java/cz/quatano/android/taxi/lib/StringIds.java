/*
 * Holds string resource identifiers as public static final int constants, with no methods, no
 * mutable state and no call order to keep. Each value is a compile-time constant, so javac copies
 * the number into every class that reads it, and changing a value here does not reach callers that
 * are not recompiled. All values are distinct. The block from abs__action_bar_home_description to
 * up occupies 2131231449 to 2131231473, and every later constant lies between 2131230772 and
 * 2131231445. Because they are distinct constants, any set of them can be case labels in one
 * switch without a duplicate-label error.
 */
package cz.quatano.android.taxi.lib;

/**
 * String resource identifiers.
 */
public final class StringIds {
    /**
     * The abs__ constants climb by exactly one per field, from 2131231449 here to 2131231461 for
     * abs__shareactionprovider_share_with_application, so name order and value order agree across
     * the block.
     */
    public static final int abs__action_bar_home_description = 2131231449;

    public static final int abs__action_bar_up_description = 2131231450;

    public static final int abs__action_menu_overflow_description = 2131231451;

    public static final int abs__action_mode_done = 2131231452;

    public static final int abs__activity_chooser_view_see_all = 2131231453;

    public static final int abs__activitychooserview_choose_application = 2131231454;

    public static final int abs__searchview_description_clear = 2131231455;

    public static final int abs__searchview_description_query = 2131231456;

    public static final int abs__searchview_description_search = 2131231457;

    public static final int abs__searchview_description_submit = 2131231458;

    public static final int abs__searchview_description_voice = 2131231459;

    public static final int abs__shareactionprovider_share_with = 2131231460;

    public static final int abs__shareactionprovider_share_with_application = 2131231461;

    /**
     * The run continues without a gap from down at 2131231462 to up at 2131231473, keeping the
     * same one-per-field step and alphabetical order as the abs__ entries above.
     */
    public static final int down = 2131231462;

    public static final int eman = 2131231463;

    public static final int eman_url = 2131231464;

    public static final int help = 2131231465;

    public static final int map = 2131231466;

    public static final int mapApiKey = 2131231467;

    public static final int no_mail_client = 2131231468;

    public static final int no_photo_picker = 2131231469;

    public static final int not_available = 2131231470;

    public static final int note = 2131231471;

    public static final int push_notification = 2131231472;

    public static final int up = 2131231473;

    /**
     * The values restart lower here and keep rising in the alphabetical order of the names, but
     * with gaps: available_soon is 2131230775 and behind_some_time is 2131230777, so no constant
     * in this class holds 2131230776.
     */
    public static final int available_available = 2131230772;

    public static final int available_occupied = 2131230773;

    public static final int available_outside = 2131230774;

    public static final int available_soon = 2131230775;

    public static final int behind_some_time = 2131230777;

    public static final int call_error = 2131230779;

    /**
     * The three cargo_ constants are consecutive, 2131230811 to 2131230813, and none of them is a
     * name prefix of another, so they can be told apart only by their full names.
     */
    public static final int cargo_express = 2131230811;

    public static final int cargo_same_day = 2131230812;

    public static final int cargo_standard = 2131230813;

    public static final int change_address = 2131230817;

    public static final int clear_place = 2131230829;

    public static final int close = 2131230830;

    public static final int connection_error = 2131230833;

    /**
     * The four crop_ constants are consecutive, 2131230837 to 2131230840, one per name suffix.
     */
    public static final int crop_crop_text = 2131230837;

    public static final int crop_discard_text = 2131230838;

    public static final int crop_rotate_text = 2131230839;

    public static final int crop_save_text = 2131230840;

    public static final int delete = 2131230843;

    public static final int detail = 2131230845;

    public static final int developed_by = 2131230846;

    public static final int done = 2131230848;

    public static final int edit = 2131230849;

    public static final int enter_place = 2131230861;

    public static final int error = 2131230864;

    public static final int exit_place = 2131230876;

    public static final int gps_not_enabled_message = 2131230890;

    public static final int hours_abbrev = 2131230895;

    public static final int in_any_time = 2131230896;

    public static final int in_some_time = 2131230897;

    /**
     * These four unit constants are consecutive from 2131230922 to 2131230925, but the kc_ and km_
     * prefixes differ, so code that matches on a prefix sees two pairs, not one group.
     */
    public static final int kc_abbrev = 2131230922;

    public static final int kc_per_km = 2131230923;

    public static final int km_abbrev = 2131230924;

    public static final int km_per_hour = 2131230925;

    public static final int loading = 2131230948;

    public static final int login_error = 2131230955;

    public static final int long_password = 2131230957;

    public static final int m_abbrev = 2131230958;

    public static final int minutes_abbrev = 2131230965;

    public static final int my_location = 2131230974;

    public static final int name_and_surname = 2131230975;

    public static final int no = 2131230978;

    public static final int no_browser_intent = 2131230982;

    /**
     * no_dial_intent through no_year_of_birth are nine consecutive values, 2131230985 to
     * 2131230993, while no_browser_intent at 2131230982 sits two values below the previous no at
     * 2131230978 plus one.
     */
    public static final int no_dial_intent = 2131230985;

    public static final int no_map_intent = 2131230986;

    public static final int no_name = 2131230987;

    public static final int no_navigate_intent = 2131230988;

    public static final int no_password = 2131230989;

    public static final int no_phone_number = 2131230990;

    public static final int no_surname = 2131230991;

    public static final int no_video_player = 2131230992;

    public static final int no_year_of_birth = 2131230993;

    public static final int not_matching_password = 2131230995;

    public static final int notification = 2131230996;

    /**
     * The order_diff_ block holds fifteen consecutive values, 2131231026 to 2131231040. Its
     * suffixes match those of the order_state_ block one for one, but only the names link a pair,
     * since nothing in this class ties their values together.
     */
    public static final int order_diff_accepted = 2131231026;

    public static final int order_diff_canceled_pa = 2131231027;

    public static final int order_diff_canceled_ta = 2131231028;

    public static final int order_diff_created_known_taxi = 2131231029;

    public static final int order_diff_created_unknown_taxi = 2131231030;

    public static final int order_diff_finished = 2131231031;

    public static final int order_diff_journey = 2131231032;

    public static final int order_diff_journey_finished = 2131231033;

    public static final int order_diff_journey_finished_rated_pa = 2131231034;

    public static final int order_diff_journey_finished_rated_ta = 2131231035;

    public static final int order_diff_not_accepted = 2131231036;

    public static final int order_diff_payment_received_from_pa = 2131231037;

    public static final int order_diff_payment_sent_from_ta = 2131231038;

    public static final int order_diff_taxi_arrived = 2131231039;

    public static final int order_diff_taxi_wating = 2131231040;

    /**
     * Only four order_next_step_ constants exist, for the accepted, journey, taxi_arrived and
     * taxi_wating suffixes, so a lookup keyed on any other order suffix finds no next-step entry
     * here.
     */
    public static final int order_next_step_accepted = 2131231041;

    public static final int order_next_step_journey = 2131231042;

    public static final int order_next_step_taxi_arrived = 2131231043;

    public static final int order_next_step_taxi_wating = 2131231044;

    /**
     * Each order_state_ value is 19 above the order_diff_ value with the same suffix. For example,
     * 2131231045 minus 2131231026 gives 19, and taxi_wating gives 2131231059 minus 2131231040,
     * also 19.
     */
    public static final int order_state_accepted = 2131231045;

    public static final int order_state_canceled_pa = 2131231046;

    public static final int order_state_canceled_ta = 2131231047;

    public static final int order_state_created_known_taxi = 2131231048;

    public static final int order_state_created_unknown_taxi = 2131231049;

    public static final int order_state_finished = 2131231050;

    public static final int order_state_journey = 2131231051;

    public static final int order_state_journey_finished = 2131231052;

    public static final int order_state_journey_finished_rated_pa = 2131231053;

    public static final int order_state_journey_finished_rated_ta = 2131231054;

    public static final int order_state_not_accepted = 2131231055;

    public static final int order_state_payment_received_from_pa = 2131231056;

    public static final int order_state_payment_sent_from_ta = 2131231057;

    public static final int order_state_taxi_arrived = 2131231058;

    public static final int order_state_taxi_wating = 2131231059;

    /**
     * The five order_type_ constants are consecutive, 2131231060 to 2131231064, and directly
     * precede the four package_ constants, 2131231065 to 2131231068.
     */
    public static final int order_type_carpool = 2131231060;

    public static final int order_type_guaranteed_price = 2131231061;

    public static final int order_type_limit_price = 2131231062;

    public static final int order_type_order = 2131231063;

    public static final int order_type_unordered_order = 2131231064;

    public static final int package_big = 2131231065;

    public static final int package_pick_up = 2131231066;

    public static final int package_small = 2131231067;

    public static final int package_van = 2131231068;

    public static final int phone_number = 2131231084;

    public static final int place_not_found = 2131231085;

    public static final int place_not_set = 2131231086;

    /**
     * price_digits is 2131231088 and prop_class is 2131231152, so the 63 values in between are
     * held by no constant in this class.
     */
    public static final int price_digits = 2131231088;

    /**
     * The prop_ block is 100 consecutive values, 2131231152 to 2131231251, with no gaps. Where a
     * header name such as prop_class exists, it shares its prefix with its options, and
     * alphabetical order places it before them.
     */
    public static final int prop_class = 2131231152;

    public static final int prop_class_high = 2131231153;

    public static final int prop_class_low = 2131231154;

    public static final int prop_class_luxury = 2131231155;

    public static final int prop_class_medium = 2131231156;

    public static final int prop_class_none = 2131231157;

    public static final int prop_class_veteran = 2131231158;

    /**
     * prop_eco_no is the fifth and last eco option, at 2131231164, directly followed by the
     * prop_equipment header at 2131231165.
     */
    public static final int prop_eco = 2131231159;

    public static final int prop_eco_cng = 2131231160;

    public static final int prop_eco_electro = 2131231161;

    public static final int prop_eco_human = 2131231162;

    public static final int prop_eco_lpg = 2131231163;

    public static final int prop_eco_no = 2131231164;

    /**
     * The twelve prop_equipment_ options run from 2131231166 to 2131231177. The three baby_seat
     * entries are separate constants rather than one value with a parameter.
     */
    public static final int prop_equipment = 2131231165;

    public static final int prop_equipment_airconditioning = 2131231166;

    public static final int prop_equipment_baby_seat1 = 2131231167;

    public static final int prop_equipment_baby_seat2 = 2131231168;

    public static final int prop_equipment_baby_seat3 = 2131231169;

    public static final int prop_equipment_light = 2131231170;

    public static final int prop_equipment_news = 2131231171;

    public static final int prop_equipment_smoke = 2131231172;

    public static final int prop_equipment_snack = 2131231173;

    public static final int prop_equipment_socket230V = 2131231174;

    public static final int prop_equipment_tourist_guide = 2131231175;

    public static final int prop_equipment_tv = 2131231176;

    public static final int prop_equipment_wifi = 2131231177;

    /**
     * prop_lang_ has nine full-name and nine short constants with the same suffixes. Each short
     * value is 9 above its full counterpart, for example prop_lang_short_cz 2131231188 against
     * prop_lang_cz 2131231179.
     */
    public static final int prop_lang = 2131231178;

    public static final int prop_lang_cz = 2131231179;

    public static final int prop_lang_de = 2131231180;

    public static final int prop_lang_eng = 2131231181;

    public static final int prop_lang_esp = 2131231182;

    public static final int prop_lang_fra = 2131231183;

    public static final int prop_lang_ita = 2131231184;

    public static final int prop_lang_jp = 2131231185;

    public static final int prop_lang_pol = 2131231186;

    public static final int prop_lang_rus = 2131231187;

    public static final int prop_lang_short_cz = 2131231188;

    public static final int prop_lang_short_de = 2131231189;

    public static final int prop_lang_short_eng = 2131231190;

    public static final int prop_lang_short_esp = 2131231191;

    public static final int prop_lang_short_fra = 2131231192;

    public static final int prop_lang_short_ita = 2131231193;

    public static final int prop_lang_short_jp = 2131231194;

    public static final int prop_lang_short_pol = 2131231195;

    public static final int prop_lang_short_rus = 2131231196;

    /**
     * prop_luggage_type is itself a header with the prop_luggage prefix, placed at 2131231201
     * between the three size options and the four type options, so matching on prop_luggage alone
     * catches both groups and that header.
     */
    public static final int prop_luggage = 2131231197;

    public static final int prop_luggage_large = 2131231198;

    public static final int prop_luggage_none = 2131231199;

    public static final int prop_luggage_small = 2131231200;

    public static final int prop_luggage_type = 2131231201;

    public static final int prop_luggage_type_animal_in_cage = 2131231202;

    public static final int prop_luggage_type_animal_no_cage = 2131231203;

    public static final int prop_luggage_type_pram = 2131231204;

    public static final int prop_luggage_type_ski = 2131231205;

    /**
     * The prop_payment header is followed by thirteen options, 2131231207 to 2131231219, mixing
     * payment methods and currency entries under one prefix.
     */
    public static final int prop_payment = 2131231206;

    public static final int prop_payment_american_express = 2131231207;

    public static final int prop_payment_cash = 2131231208;

    public static final int prop_payment_diners_club = 2131231209;

    public static final int prop_payment_discovery = 2131231210;

    public static final int prop_payment_eur = 2131231211;

    public static final int prop_payment_gopay = 2131231212;

    public static final int prop_payment_invoice = 2131231213;

    public static final int prop_payment_maestro = 2131231214;

    public static final int prop_payment_mastercard = 2131231215;

    public static final int prop_payment_paysec = 2131231216;

    public static final int prop_payment_taxi_agent = 2131231217;

    public static final int prop_payment_usd = 2131231218;

    public static final int prop_payment_visa = 2131231219;

    /**
     * Alphabetical order puts the eight prop_service_ options before their header, prop_services
     * at 2131231228, because the underscore sorts before the letter s.
     */
    public static final int prop_service_child = 2131231220;

    public static final int prop_service_contractual = 2131231221;

    public static final int prop_service_courier = 2131231222;

    public static final int prop_service_drink = 2131231223;

    public static final int prop_service_mover = 2131231224;

    public static final int prop_service_pick_car = 2131231225;

    public static final int prop_service_taxi = 2131231226;

    public static final int prop_service_towing = 2131231227;

    public static final int prop_services = 2131231228;

    public static final int prop_sex = 2131231229;

    public static final int prop_sex_any = 2131231230;

    public static final int prop_sex_female = 2131231231;

    public static final int prop_sex_male = 2131231232;

    /**
     * The two smoke constants have no header constant of their own, unlike the other prop_ groups,
     * and sit between prop_sex_male and the prop_vehicle header.
     */
    public static final int prop_smoke_no = 2131231233;

    public static final int prop_smoke_yes = 2131231234;

    /**
     * The prop_vehicle header at 2131231235 is followed by sixteen options, 2131231236 to
     * 2131231251, which end the prop_ block.
     */
    public static final int prop_vehicle = 2131231235;

    public static final int prop_vehicle_bike = 2131231236;

    public static final int prop_vehicle_bus = 2131231237;

    public static final int prop_vehicle_car = 2131231238;

    public static final int prop_vehicle_combi = 2131231239;

    public static final int prop_vehicle_limo = 2131231240;

    public static final int prop_vehicle_minibus = 2131231241;

    public static final int prop_vehicle_more_vehicles = 2131231242;

    public static final int prop_vehicle_motorbike = 2131231243;

    public static final int prop_vehicle_pickup = 2131231244;

    public static final int prop_vehicle_rikshaw = 2131231245;

    public static final int prop_vehicle_sedan = 2131231246;

    public static final int prop_vehicle_suv = 2131231247;

    public static final int prop_vehicle_truck = 2131231248;

    public static final int prop_vehicle_van = 2131231249;

    public static final int prop_vehicle_veteran = 2131231250;

    public static final int prop_vehicle_wheelchair_transport = 2131231251;

    /**
     * runningFaceDetection is 2131231287, which leaves 35 values after
     * prop_vehicle_wheelchair_transport unheld by this class. Its camel-case name differs from the
     * snake_case of the rest and must be referenced exactly as written.
     */
    public static final int runningFaceDetection = 2131231287;

    public static final int satellite_map_mode = 2131231288;

    public static final int saving = 2131231289;

    public static final int searching_place = 2131231290;

    public static final int seconds_abbrev = 2131231291;

    public static final int send = 2131231294;

    /**
     * speak_prompt at 2131231319 and the voice_recognition_ pair at 2131231436 and 2131231437 are
     * far apart in value, because the values follow alphabetical order, not feature grouping.
     */
    public static final int speak_prompt = 2131231319;

    public static final int today = 2131231404;

    public static final int too_short_password = 2131231405;

    public static final int unknown_address = 2131231424;

    public static final int version = 2131231431;

    public static final int voice_recognition_not_available = 2131231436;

    public static final int voice_recognition_starting = 2131231437;

    public static final int warning = 2131231440;

    public static final int wrong_email = 2131231444;

    /**
     * yes holds 2131231445, the highest value of this lower run, and stays below the 2131231449
     * that starts the abs__ block, so the two runs never overlap.
     */
    public static final int yes = 2131231445;
}
