package cz.quatano.android.taxi.ta.api;

/**
 * An entry exposing a name, a numeric id and a string value.
 */
public abstract interface ApiInfo
{
  public abstract String getName();

  public abstract int getId();

  public abstract String getValue();
}
