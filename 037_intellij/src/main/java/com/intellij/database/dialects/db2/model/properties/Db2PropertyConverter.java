/*
 * Converts stored text into the Db2 model's enum property values. There is one static method per
 * enum type. Each passes its enum class and the text to PropertyConverter.importEnum and returns
 * that result, which may be null.
 */
package com.intellij.database.dialects.db2.model.properties;

import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/** The Db2 model's own property values as their text stores them. */
public final class Db2PropertyConverter {
  /**
   * Private, so this final, all-static class is never instantiated.
   */
  private Db2PropertyConverter() {
  }

  /**
   * Every method here has this shape and only the enum class passed differs, so a new enum
   * property needs a new method like this one.
   */
  public static @Nullable Db2PartitionMode importDb2PartitionMode(@Nullable String text) {
    return PropertyConverter.importEnum(Db2PartitionMode.class, text);
  }

  /**
   * The enum class argument decides which constants the text can match.
   */
  public static @Nullable Db2TableClustering importDb2TableClustering(@Nullable String text) {
    return PropertyConverter.importEnum(Db2TableClustering.class, text);
  }

  public static @Nullable Db2GeneratedColumnKind importDb2GeneratedColumnKind(@Nullable String text) {
    return PropertyConverter.importEnum(Db2GeneratedColumnKind.class, text);
  }

  public static @Nullable Db2IndexXmlTypeModel importDb2IndexXmlTypeModel(@Nullable String text) {
    return PropertyConverter.importEnum(Db2IndexXmlTypeModel.class, text);
  }

  public static @Nullable Db2DataTypeSubKind importDb2DataTypeSubKind(@Nullable String text) {
    return PropertyConverter.importEnum(Db2DataTypeSubKind.class, text);
  }

  public static @Nullable Db2CommitOnReturnPolicy importDb2CommitOnReturnPolicy(@Nullable String text) {
    return PropertyConverter.importEnum(Db2CommitOnReturnPolicy.class, text);
  }

  public static @Nullable Db2NullInputAction importDb2NullInputAction(@Nullable String text) {
    return PropertyConverter.importEnum(Db2NullInputAction.class, text);
  }

  public static @Nullable Db2ParameterStyle importDb2ParameterStyle(@Nullable String text) {
    return PropertyConverter.importEnum(Db2ParameterStyle.class, text);
  }

  public static @Nullable Db2ProgramType importDb2ProgramType(@Nullable String text) {
    return PropertyConverter.importEnum(Db2ProgramType.class, text);
  }

  /**
   * The result is typed to the routine SQL access enum, so a caller gets no constant of any other
   * enum.
   */
  public static @Nullable Db2RoutineSqlAccess importDb2RoutineSqlAccess(@Nullable String text) {
    return PropertyConverter.importEnum(Db2RoutineSqlAccess.class, text);
  }

  public static @Nullable Db2SavepointLevel importDb2SavepointLevel(@Nullable String text) {
    return PropertyConverter.importEnum(Db2SavepointLevel.class, text);
  }
}
