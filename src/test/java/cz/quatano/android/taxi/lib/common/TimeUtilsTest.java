/*
 * Checks TimeUtils' formatting and conversions with the clock held still. Before each test the
 * default locale is set to US, the default zone to UTC, and Joda's current time to a fixed moment
 * at noon. After each test the system clock and the saved zone are put back. Labels such as Today
 * therefore depend on that fixed day.
 */
package cz.quatano.android.taxi.lib.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.joda.time.DateTime;
import org.joda.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

  private final Context context = RuntimeEnvironment.getApplication();
  private DateTimeZone zone;

  @Before
  public void fixClock() {
    Locale.setDefault(Locale.US);
    // The previous zone is saved so releaseClock can restore it.
    zone = DateTimeZone.getDefault();
    DateTimeZone.setDefault(DateTimeZone.UTC);
    DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 6, 15, 12, 0).getMillis());
  }

  @After
  public void releaseClock() {
    DateTimeUtils.setCurrentMillisSystem();
    DateTimeZone.setDefault(zone);
  }

  @Test
  public void formatsMinutesAndDurations() {
    // 125 minutes print as hours and the remaining minutes. A zero remainder drops the minutes
    // part, and zero minutes still print.
    assertEquals("2 h, 5 min", TimeUtils.formatMinutes(context, 125));
    assertEquals("2 h", TimeUtils.formatMinutes(context, 120));
    assertEquals("0 min", TimeUtils.formatMinutes(context, 0));
    // 20 minutes from now to an order's start; seconds below a minute are dropped
    final DateTime start = new DateTime(new DateTime().getMillis() + 20 * 60000L + 59000L);
    // 20 minutes 59 seconds still print as 20 min.
    assertEquals("20 min", TimeUtils.formatDuration(context, new Duration(new DateTime(), start)));
    assertEquals("1 h, 30 min", TimeUtils.formatDuration(context, new Duration(90 * 60000L)));
  }

  @Test
  public void formatsTimesAndDatesByDistanceFromToday() {
    assertEquals("14:30", TimeUtils.formatTime(new DateTime(new DateTime(2026, 6, 15, 14, 30).getMillis())));
    assertEquals("Today, 14:30", TimeUtils.formatDateTime(context, new DateTime(new DateTime(2026, 6, 15, 14, 30).getMillis())));
    // A date earlier in the same year shows the day and the month's name. A date in another year
    // shows the full numeric date.
    assertEquals("5.March, 08:07", TimeUtils.formatDateTime(context, new DateTime(new DateTime(2026, 3, 5, 8, 7).getMillis())));
    assertEquals("24.12.2024, 18:00", TimeUtils.formatDateTime(context, new DateTime(new DateTime(2024, 12, 24, 18, 0).getMillis())));
  }

  @Test
  public void convertsEpochSecondsAndCountdowns() {
    // fromEpochSeconds multiplies by 1000, and toEpochSeconds drops the milliseconds, even 999 of
    // them.
    assertEquals(1500000000000L, TimeUtils.fromEpochSeconds(1500000000L).getMillis());
    assertEquals(1500000000L, TimeUtils.toEpochSeconds(new DateTime(1500000000999L)));
    // formatTimeMillis prints minutes and seconds and drops milliseconds: 61499 gives 01:01. An
    // hour prints as 60:00, so minutes never roll over into hours.
    assertEquals("01:01", TimeUtils.formatTimeMillis(61499));
    assertEquals("60:00", TimeUtils.formatTimeMillis(3600000));
  }
}
