/*
 * Adds the value's type to the name and value pair; the type takes part in equality and hashing.
 */
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

/** A named value of an object's options, with the value's type. */
public class NameValueType extends NameValue {
  private final String myType;

  public NameValueType(@NotNull String name, @NotNull String value, @NotNull String type) {
    super(name, value);
    myType = type;
  }

  public @NotNull String getType() {
    return myType;
  }

  @Override
  public boolean equals(Object o) {
    // The parent's equals has already required the same class, so this cast cannot fail.
    return super.equals(o) && myType.equals(((NameValueType)o).myType);
  }

  @Override
  public int hashCode() {
    return super.hashCode() * 31 + myType.hashCode();
  }
}
