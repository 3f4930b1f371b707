package cz.quatano.android.taxi.lib.common;

import android.content.Context;

import b.a.a.aa;
import b.a.a.b_2;
import b.a.a.c_2;
import b.a.a.m;
import b.a.a.e.a_2;
import b.a.a.e.d;

import cz.quatano.android.taxi.lib.StringIds;

public final class TimeUtils {

  private static final d formatter = a_2.b("M-");

  /**
   * Integer division drops any remainder below 1000.
   */
  public static long toEpochSeconds(aa time) {
    return time.c() / 1000;
  }

  public static c_2 fromEpochSeconds(long epochSeconds) {
    return new c_2(epochSeconds * 1000);
  }

  /**
   * An input of 125 gives 2 hours and 5 minutes, joined with a comma. An input of 120 omits the
   * minutes part, and 0 still prints 0 minutes.
   */
  public static String formatMinutes(Context context, int minutes) {
    int hours = minutes / 60;
    minutes = minutes % 60;

    String res = "";
    if (hours != 0) {
      res = hours + " " + context.getString(StringIds.hours_abbrev);
    }
    if (minutes != 0 || hours == 0) {
      if (res != "") res += ", ";
      res += minutes + " " + context.getString(StringIds.minutes_abbrev);
    }
    return res;
  }

  public static String formatDateTime(Context context, c_2 input) {
    StringBuilder result = new StringBuilder();

    b_2 today = new b_2();
    b_2 date = new b_2(input.a, input.b_3);

    if (date.equals(today)) {
      result.append(context.getString(StringIds.today));

    } else if (today.f() == input.f()) {
      result.append(input.a("d.MMMM"));

    } else {
      result.append(input.a("d.M.y"));
    }

    result.append(", ");
    result.append(input.a("HH:mm"));

    return result.toString();
  }

  public static String formatDuration(Context context, m duration) {
    return formatMinutes(context, (int) (duration.a() / 60));
  }

  public static String formatTime(c_2 input) {
    return input.a("HH:mm");
  }

  public static String formatTimeMillis(long time) {
    // Adding 500 rounds to the nearest second: 61499 becomes 61 seconds and prints 01:01. Minutes
    // never roll over into hours, so 3600000 prints 60:00.
    time += 500;
    time /= 1000;

    int minutes = (int) time / 60;
    int seconds = (int) time % 60;

    return (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
  }

  public static String formatInterval(aa interval) {
    return formatter.a(interval);
  }

}
