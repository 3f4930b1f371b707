/*
 * Converts between instants and epoch seconds, and formats minutes, durations, clock times and
 * dates as short display text using localized unit strings from resources.
 */
package cz.quatano.android.taxi.lib.common;

import android.content.Context;

import org.joda.time.ReadableInstant;
import org.joda.time.LocalDate;
import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import cz.quatano.android.taxi.lib.StringIds;

public final class TimeUtils {

  private static final DateTimeFormatter formatter = DateTimeFormat.forStyle("M-");

  public static long toEpochSeconds(ReadableInstant time) {
    return time.getMillis() / 1000;
  }

  public static DateTime fromEpochSeconds(long epochSeconds) {
    return new DateTime(epochSeconds * 1000);
  }

  /**
   * 125 gives an hours part of 2 and a minutes part of 5 joined by a comma; 120 gives only hours,
   * and 0 gives "0" plus the minutes abbreviation.
   */
  public static String formatMinutes(Context context, int minutes) {
    int hours = minutes / 60;
    minutes = minutes % 60;

    String res = "";
    if (hours != 0) {
      res = hours + " " + context.getString(StringIds.hours_abbrev);
    }
    if (minutes != 0 || hours == 0) {
      // res still refers to the initial literal only while no hours part has been added.
      if (res != "") res += ", ";
      res += minutes + " " + context.getString(StringIds.minutes_abbrev);
    }
    return res;
  }

  /**
   * Today shows the localized word for today, other days of this year show day and month name, and
   * older days show day, month and year, each followed by the time.
   */
  public static String formatDateTime(Context context, DateTime input) {
    StringBuilder result = new StringBuilder();

    LocalDate today = new LocalDate();
    LocalDate date = new LocalDate(input.getMillis(), input.getChronology());

    if (date.equals(today)) {
      result.append(context.getString(StringIds.today));

    } else if (today.getYear() == input.getYear()) {
      result.append(input.toString("d.MMMM"));

    } else {
      result.append(input.toString("d.M.y"));
    }

    result.append(", ");
    result.append(input.toString("HH:mm"));

    return result.toString();
  }

  public static String formatDuration(Context context, Duration duration) {
    return formatMinutes(context, (int) (duration.getStandardSeconds() / 60));
  }

  public static String formatTime(DateTime input) {
    return input.toString("HH:mm");
  }

  /**
   * Rounds to the nearest second and never wraps minutes into hours: 61500 ms gives 62 s, shown as
   * "01:02", and one hour gives "60:00".
   */
  public static String formatTimeMillis(long time) {
    time += 500;
    time /= 1000;

    int minutes = (int) time / 60;
    int seconds = (int) time % 60;

    return (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
  }

  public static String formatInterval(ReadableInstant interval) {
    return formatter.print(interval);
  }

}
