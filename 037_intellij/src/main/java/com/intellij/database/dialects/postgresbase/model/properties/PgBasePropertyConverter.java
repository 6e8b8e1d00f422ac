/*
 * Converts the PostgreSQL-family property values to and from their stored text. PropertyConverter
 * does the encoding of a collection of lines, and ContainerUtil.map converts each element. Access
 * list entries and time zones go both ways through their text, while the four enum kinds are only
 * read back, each by PropertyConverter.importEnum.
 */
package com.intellij.database.dialects.postgresbase.model.properties;

import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The PostgreSQL-based models' own property values as their text stores them (access lists and time zones a line each). */
public final class PgBasePropertyConverter {
  /**
   * Holds static helpers only, and the private constructor keeps the class from being
   * instantiated.
   */
  private PgBasePropertyConverter() {
  }

  public static @Nullable String exportListOfPgAclItem(@NotNull List<PgAclItem> acl) {
    // Each entry exports as its text, one item of the string collection, so the list order is
    // kept.
    return PropertyConverter.exportCollectionOfString(ContainerUtil.map(acl, PgAclItem::text));
  }

  public static @NotNull List<PgAclItem> importListOfPgAclItem(@Nullable String text) {
    // Wraps each imported line as an entry, in the order of the lines.
    return ContainerUtil.map(PropertyConverter.importListOfString(text), PgAclItem::new);
  }

  /** Each zone as {@code name=text}. */
  public static @Nullable String exportMapOfStringPgTimeZone(@NotNull Map<String, PgTimeZone> zones) {
    return PropertyConverter.exportCollectionOfString(ContainerUtil.map(zones.entrySet(), e -> e.getKey() + "=" + e.getValue().text()));
  }

  public static @NotNull Map<String, PgTimeZone> importMapOfStringPgTimeZone(@Nullable String text) {
    // A LinkedHashMap keeps the zones in the order of their lines, so an import followed by an
    // export writes them back unchanged. A duplicate name keeps the last line's zone.
    Map<String, PgTimeZone> zones = new LinkedHashMap<>();
    for (String line : PropertyConverter.importListOfString(text)) {
      // Splits at the first '=', so line a=b=c gives name a and text b=c; a line with no '=' gives
      // eq -1, and substring(0, -1) then throws StringIndexOutOfBoundsException.
      int eq = line.indexOf('=');
      zones.put(line.substring(0, eq), new PgTimeZone(line.substring(eq + 1)));
    }
    return zones;
  }

  public static @Nullable PgDateInputStyle importPgDateInputStyle(@Nullable String text) {
    return PropertyConverter.importEnum(PgDateInputStyle.class, text);
  }

  public static @Nullable PgDataTypeSubKind importPgDataTypeSubKind(@Nullable String text) {
    return PropertyConverter.importEnum(PgDataTypeSubKind.class, text);
  }

  public static @Nullable PgVolatilityKind importPgVolatilityKind(@Nullable String text) {
    return PropertyConverter.importEnum(PgVolatilityKind.class, text);
  }

  public static @Nullable PgOperatorKind importPgOperatorKind(@Nullable String text) {
    return PropertyConverter.importEnum(PgOperatorKind.class, text);
  }
}
