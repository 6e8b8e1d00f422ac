// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

public class ReadOnlyGenericValue<T> implements GenericValue<T> {
  private final T myValue;

  private ReadOnlyGenericValue(T value) {
    myValue = value;
  }

  public static <T> GenericValue<T> getInstance(T value) {
    return new ReadOnlyGenericValue<>(value);
  }

  @Override
  public T getValue() {
    return myValue;
  }

  @Override
  public String getStringValue() {
    return myValue == null ? null : myValue.toString();
  }
}
