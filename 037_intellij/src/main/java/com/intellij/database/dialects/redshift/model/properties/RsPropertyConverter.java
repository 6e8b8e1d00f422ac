/*
 * Turns stored text into the Redshift property enums (distribution style, backup mode, external
 * storage format), each by handing its enum class and the text to PropertyConverter.importEnum.
 */
package com.intellij.database.dialects.redshift.model.properties;

import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/** The Redshift model's own property values as their text stores them. */
public final class RsPropertyConverter {
  /**
   * Only static helpers; the private constructor keeps the class from being instantiated.
   */
  private RsPropertyConverter() {
  }

  public static @Nullable RsTableDistStyle importRsTableDistStyle(@Nullable String text) {
    return PropertyConverter.importEnum(RsTableDistStyle.class, text);
  }

  public static @Nullable RsTableBackupMode importRsTableBackupMode(@Nullable String text) {
    return PropertyConverter.importEnum(RsTableBackupMode.class, text);
  }

  public static @Nullable RsExternalTableStorageType importRsExternalTableStorageType(@Nullable String text) {
    return PropertyConverter.importEnum(RsExternalTableStorageType.class, text);
  }
}
