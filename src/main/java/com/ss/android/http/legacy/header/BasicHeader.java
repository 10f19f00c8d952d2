package com.ss.android.http.legacy.header;

import com.ss.android.http.legacy.Header;

/**
 * A class for {@link Header} objects.
 */
@Deprecated
public class BasicHeader implements Header, Cloneable {


  /**
     * String name.
     */
  private final String name;
    
  /**
     * String value.
     */
  private final String value;
    
  /**
   * Creates a header with the given name and value.
   *
   * @param name
   * @param value
   * @throws IllegalArgumentException
   */
  public BasicHeader(final String name, final String value) {
    super();
    // A null name is rejected because formatting reads its length; a null value is allowed and
    // formats as "name: ".
    if (name == null) {
      throw new IllegalArgumentException("Name may not be null");
    }
    this.name = name;
    this.value = value;
  }
    
    
  @Override
  public String getName() {
    return this.name;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  @Override
  public String getValue() {
    return this.value;
  }
    
    
  /**
   * Formats this header as "name: value".
   *
   * <p>This implementation never returns <code>null</code>.
   */
  @Override
  public String toString() {
    // Passing null makes the formatter allocate a fresh buffer, so each call builds a new string.
    return BasicHeaderValueFormatter.DEFAULT.
      format(null, this).toString();
  }

}
