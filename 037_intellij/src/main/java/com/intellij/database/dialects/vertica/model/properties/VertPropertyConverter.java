package com.intellij.database.dialects.vertica.model.properties;

import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/** The Vertica model's own property values as their text stores them. */
public final class VertPropertyConverter {
  private VertPropertyConverter() {
  }

  public static @Nullable VertRoutineType importVertRoutineType(@Nullable String text) {
    return PropertyConverter.importEnum(VertRoutineType.class, text);
  }
}
