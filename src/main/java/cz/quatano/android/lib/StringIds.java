/*
 * Groups int identifiers for string resources as static final literals. Because each value is a
 * compile-time constant, javac copies the number into every class that reads it, so a changed
 * value only reaches callers that are recompiled. CropImageView passes crop_crop_text to a
 * button's setText, and setText(int) treats the int as a resource id.
 */
package cz.quatano.android.lib;

public final class StringIds {

	/**
	 * Entries run in alphabetical order of name, not of value, so a new entry goes in by its name.
	 */
	public static final int call_error = 0x7f08003b;
	public static final int close = 0x7f08006e;
	public static final int connection_error = 0x7f080071;
	/**
	 * Set as the action button's label by CropImageView on the first move that drags a highlight.
	 */
	public static final int crop_crop_text = 0x7f080075;
	public static final int crop_discard_text = 0x7f080076;
	public static final int crop_rotate_text = 0x7f080077;
	public static final int crop_save_text = 0x7f080078;
	public static final int delete = 0x7f08007b;
	public static final int developed_by = 0x7f08007e;
	public static final int done = 0x7f080080;
	public static final int down = 0x7f0802e6;
	public static final int edit = 0x7f080081;
	public static final int eman = 0x7f0802e7;
	public static final int eman_url = 0x7f0802e8;
	public static final int gps_not_enabled_message = 0x7f0800aa;
	public static final int help = 0x7f0802e9;
	public static final int loading = 0x7f0800e4;
	public static final int login_error = 0x7f0800eb;
	public static final int long_password = 0x7f0800ed;
	public static final int map = 0x7f0802ea;
	public static final int my_location = 0x7f0800fe;
	public static final int name_and_surname = 0x7f0800ff;
	public static final int no = 0x7f080102;
	public static final int no_browser_intent = 0x7f080106;
	public static final int no_dial_intent = 0x7f080109;
	public static final int no_mail_client = 0x7f0802ec;
	public static final int no_map_intent = 0x7f08010a;
	public static final int no_name = 0x7f08010b;
	public static final int no_navigate_intent = 0x7f08010c;
	public static final int no_password = 0x7f08010d;
	public static final int no_phone_number = 0x7f08010e;
	public static final int no_photo_picker = 0x7f0802ed;
	public static final int no_surname = 0x7f08010f;
	public static final int no_video_player = 0x7f080110;
	public static final int no_year_of_birth = 0x7f080111;
	public static final int not_available = 0x7f0802ee;
	public static final int not_matching_password = 0x7f080113;
	public static final int note = 0x7f0802ef;
	public static final int phone_number = 0x7f08016c;
	public static final int push_notification = 0x7f0802f0;
	public static final int runningFaceDetection = 0x7f080237;
	public static final int satellite_map_mode = 0x7f080238;
	public static final int saving = 0x7f080239;
	public static final int send = 0x7f08023e;
	public static final int up = 0x7f0802f1;
	public static final int version = 0x7f0802c7;
	
	public static final int wrong_email = 0x7f0802d4;
	public static final int yes = 0x7f0802d5;
}
