package com.intellij.database.extractors.tz;

import com.intellij.database.util.JdbcInjectable;
import org.jetbrains.annotations.NotNull;

import java.util.Objects;

/** A time or timestamp with its offset from UTC, as a cell of the grid holds it and binds it back. */
public abstract class TimeZonedValue<T> implements JdbcInjectable {
  private final T myValue;

  protected TimeZonedValue(@NotNull T value) {
    myValue = value;
  }

  public @NotNull T getValue() {
    return myValue;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(myValue);
  }

  @Override
  public String toString() {
    return String.valueOf(myValue);
  }
}
