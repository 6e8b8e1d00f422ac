/*
 * Describes a schema whose parent is the server root, listing its tables, views, routines and
 * events. It keeps a collation plus the time and version of its last introspection.
 * MysqlBaseForeignKey.getRefSchema climbs through getRoot to find a referenced schema by name
 * among the root's schemas.
 */
package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModMateNamespace;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.Date;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A schema (a database, in the server's words). */
public interface MysqlBaseSchema extends BasicModSchema, BasicModMateNamespace {
  /** The server's root, whose databases the schemas are. */
  default @Nullable MysqlBaseRoot getRoot() {
    // A null parent gives null; a parent of any other type makes the cast throw
    // ClassCastException.
    return (MysqlBaseRoot)getParent();
  }

  BasicMetaProperty<Date> INTROSPECTION_TIMESTAMP =
    BasicMetaProperty.of("introspectionTimestamp", MysqlBaseSchema.class, "getIntrospectionTimestamp", MysqlBaseSchema.class, "setIntrospectionTimestamp", Date.class);
  /**
   * Declared with int.class because the accessors use a primitive int, while the descriptor's type
   * argument is Integer.
   */
  BasicMetaProperty<Integer> INTROSPECTION_VERSION =
    BasicMetaProperty.of("introspectionVersion", MysqlBaseSchema.class, "getIntrospectionVersion", MysqlBaseSchema.class, "setIntrospectionVersion", int.class);
  BasicMetaProperty<String> COLLATION =
    BasicMetaProperty.of("collation", MysqlBaseSchema.class, "getCollation", MysqlBaseSchema.class, "setCollation", String.class);

  @NotNull ModNamingFamily<? extends MysqlBaseTable> getTables();
  @NotNull ModNamingFamily<? extends MysqlBaseView> getViews();
  @NotNull ModNamingFamily<? extends MysqlBaseRoutine> getRoutines();
  @NotNull ModNamingFamily<? extends MysqlBaseEvent> getEvents();
  int getIntrospectionVersion();
  void setIntrospectionVersion(int value);
  @Nullable Date getIntrospectionTimestamp();
  void setIntrospectionTimestamp(@Nullable Date value);
  @Nullable String getCollation();
  void setCollation(@Nullable String value);
}
