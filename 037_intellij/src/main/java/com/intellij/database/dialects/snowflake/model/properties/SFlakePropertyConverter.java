package com.intellij.database.dialects.snowflake.model.properties;

import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/** The Snowflake model's own property values as their text stores them. */
public final class SFlakePropertyConverter {
  private SFlakePropertyConverter() {
  }

  public static @Nullable SFlakeTableKind importSFlakeTableKind(@Nullable String text) {
    return PropertyConverter.importEnum(SFlakeTableKind.class, text);
  }
}
