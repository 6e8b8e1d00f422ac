/*
 * Holds an immutable name and value of an object's options, equal by both fields and printed as
 * "name=value".
 */
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

/** A named value of an object's options. */
public class NameValue {
  private final String myName;
  private final String myValue;

  public NameValue(@NotNull String name, @NotNull String value) {
    myName = name;
    myValue = value;
  }

  public @NotNull String getName() {
    return myName;
  }

  public @NotNull String getValue() {
    return myValue;
  }

  @Override
  public boolean equals(Object o) {
    // Requires the exact same class, so a NameValue never equals a NameValueType of the same name
    // and value, keeping equality symmetric with the subclass.
    return o != null && o.getClass() == getClass() && myName.equals(((NameValue)o).myName) && myValue.equals(((NameValue)o).myValue);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myName, myValue);
  }

  @Override
  public String toString() {
    return myName + "=" + myValue;
  }
}
