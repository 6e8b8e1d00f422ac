/*
 * Models the top of a Redshift model tree: its date input style, a map of time zones keyed by
 * string, and the families of databases and users beneath it.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.properties.*;
import com.intellij.database.dialects.redshift.model.properties.*;
import com.intellij.database.model.DataType;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.properties.SourceError;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Date;
import java.util.List;
import java.util.Map;

/** A root of the Redshift model. */
public interface RsRoot extends BasicModMultiDatabaseRoot {
  BasicMetaProperty<PgDateInputStyle> DATE_STYLE =
    BasicMetaProperty.of("dateStyle", RsRoot.class, "getDateStyle", RsRoot.class, "setDateStyle", PgDateInputStyle.class);
  /**
   * Passes the raw Map.class because generics are erased at run time; the String-to-PgTimeZone
   * detail exists only in the compile-time type.
   */
  BasicMetaProperty<Map<String, PgTimeZone>> TIME_ZONES =
    BasicMetaProperty.of("timeZones", RsRoot.class, "getTimeZones", RsRoot.class, "setTimeZones", Map.class);

  @Nullable PgDateInputStyle getDateStyle();
  void setDateStyle(@Nullable PgDateInputStyle dateStyle);
  @NotNull Map<String, PgTimeZone> getTimeZones();
  void setTimeZones(@Nullable Map<String, PgTimeZone> timeZones);
  @NotNull ModNamingIdentifyingFamily<? extends RsDatabase> getDatabases();
  /**
   * Users hang directly off the root; RsUser.getRoot casts its parent back to this type.
   */
  @NotNull ModNamingIdentifyingFamily<? extends RsUser> getUsers();
}
