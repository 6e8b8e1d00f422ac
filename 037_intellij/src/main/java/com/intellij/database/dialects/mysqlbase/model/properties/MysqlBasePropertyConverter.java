/*
 * Converts the MySQL models' event status and grant lists between values and stored text by
 * handing the work to PropertyConverter. An event status goes through the generic enum import. A
 * grant list maps to its grants' texts on export, and on import each string becomes a new record
 * holding it.
 */
package com.intellij.database.dialects.mysqlbase.model.properties;

import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** The MySQL models' own property values as their text stores them: event statuses and grants (one grant a line). */
public final class MysqlBasePropertyConverter {
  /**
   * No instances; every member is static.
   */
  private MysqlBasePropertyConverter() {
  }

  public static @Nullable MysqlEventStatus importMysqlEventStatus(@Nullable String text) {
    return PropertyConverter.importEnum(MysqlEventStatus.class, text);
  }

  public static @Nullable String exportListOfMysqlObjectGrant(@NotNull List<MysqlObjectGrant> grants) {
    return PropertyConverter.exportCollectionOfString(ContainerUtil.map(grants, MysqlObjectGrant::text));
  }

  /**
   * Records are equal when their texts are, so an imported grant compares equal to any other
   * record built from the same string.
   */
  public static @NotNull List<MysqlObjectGrant> importListOfMysqlObjectGrant(@Nullable String text) {
    return ContainerUtil.map(PropertyConverter.importListOfString(text), MysqlObjectGrant::new);
  }

  public static @Nullable String exportListOfMysqlRoleGrant(@NotNull List<MysqlRoleGrant> grants) {
    return PropertyConverter.exportCollectionOfString(ContainerUtil.map(grants, MysqlRoleGrant::text));
  }

  public static @NotNull List<MysqlRoleGrant> importListOfMysqlRoleGrant(@Nullable String text) {
    return ContainerUtil.map(PropertyConverter.importListOfString(text), MysqlRoleGrant::new);
  }
}
