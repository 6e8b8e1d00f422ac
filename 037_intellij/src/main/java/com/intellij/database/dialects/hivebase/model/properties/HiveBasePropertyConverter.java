/*
 * Reads the two Hive column enums from stored text by passing each enum class to
 * PropertyConverter.importEnum.
 */
package com.intellij.database.dialects.hivebase.model.properties;

import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/** The Hive models' own property values as their text stores them. */
public final class HiveBasePropertyConverter {
  /**
   * Only static methods; no instances are made.
   */
  private HiveBasePropertyConverter() {
  }

  /**
   * Null text, and text naming no constant, are left to importEnum; the result may be null.
   */
  public static @Nullable HiveTableColumnType importHiveTableColumnType(@Nullable String text) {
    return PropertyConverter.importEnum(HiveTableColumnType.class, text);
  }

  public static @Nullable HiveTableColumnSortingOrder importHiveTableColumnSortingOrder(@Nullable String text) {
    return PropertyConverter.importEnum(HiveTableColumnSortingOrder.class, text);
  }
}
