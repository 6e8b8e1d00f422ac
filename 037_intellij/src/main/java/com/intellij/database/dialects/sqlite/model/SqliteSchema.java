/*
 * Describes a SQLite schema under the model root. It owns families of tables, virtual tables and
 * views. It also records when and with what version it was last introspected, both registered as
 * meta properties. The root is reached by casting the parent element.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModMateNamespace;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.Date;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A schema of the SQLite model. */
public interface SqliteSchema extends BasicModSchema, BasicModMateNamespace {
  BasicMetaProperty<Date> INTROSPECTION_TIMESTAMP =
    BasicMetaProperty.of("introspectionTimestamp", SqliteSchema.class, "getIntrospectionTimestamp", SqliteSchema.class, "setIntrospectionTimestamp", Date.class);
  /**
   * Registered with primitive int, matching the int getter, so the version is never null.
   */
  BasicMetaProperty<Integer> INTROSPECTION_VERSION =
    BasicMetaProperty.of("introspectionVersion", SqliteSchema.class, "getIntrospectionVersion", SqliteSchema.class, "setIntrospectionVersion", int.class);

  /**
   * Casts the parent to SqliteRoot; a parent of another type throws ClassCastException.
   */
  default @Nullable SqliteRoot getRoot() {
    return (SqliteRoot)getParent();
  }

  @NotNull ModNamingFamily<? extends SqliteTable> getTables();
  @NotNull ModNamingFamily<? extends SqliteVirtualTable> getVirtualTables();
  @NotNull ModNamingFamily<? extends SqliteView> getViews();
  int getIntrospectionVersion();
  void setIntrospectionVersion(int introspectionVersion);
  /**
   * Nullable, unlike the version, which is a primitive int.
   */
  @Nullable Date getIntrospectionTimestamp();
  void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp);
}
