package cz.quatano.android.taxi.ta.api;

/**
 * A driver exposing his nick, his id and his phone number.
 */
public abstract interface ApiInfo
{
  public abstract String getNick();

  public abstract int getDriverId();

  public abstract String getPhoneNumber();
}
