package com.intellij.database.remote.jdbc.impl;

import java.io.Serializable;
import java.util.Objects;

/** A time or timestamp with time zone as the driver gives it: its text, read into a typed value on the IDE's side. */
public final class ZonedValue implements Serializable {
  private final String myStringRepresentation;

  public ZonedValue(String stringRepresentation) {
    myStringRepresentation = stringRepresentation;
  }

  public String getStringRepresentation() {
    return myStringRepresentation;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ZonedValue z && Objects.equals(z.myStringRepresentation, myStringRepresentation);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(myStringRepresentation);
  }

  @Override
  public String toString() {
    return myStringRepresentation;
  }
}
