// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.util;

import java.util.Objects;

/** A constant value computed for an expression. */
public class Value<T> {
  private final T myValue;

  public Value(T value) {
    myValue = value;
  }

  public T getValue() {
    return myValue;
  }

  public String getString() {
    return myValue instanceof String ? (String)myValue : null;
  }

  /** The value as a whole number, or null when it is none. */
  public Long getInteger() {
    return myValue instanceof Integer || myValue instanceof Long ? ((Number)myValue).longValue() : null;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Value && Objects.equals(myValue, ((Value<?>)o).myValue);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(myValue);
  }

  @Override
  public String toString() {
    return String.valueOf(myValue);
  }

  public Complex getComplex() {
    return myValue instanceof Complex ? (Complex)myValue : myValue instanceof Number ? new Complex(((Number)myValue).doubleValue(), 0) : null;
  }

  public Double getDouble() {
    return myValue instanceof Number ? ((Number)myValue).doubleValue() : null;
  }
}
