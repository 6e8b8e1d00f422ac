/*
 * ClickHouse database, held as a schema under the root, with its tables, views and materialized
 * views in three separate collections. It also stores when it was last introspected, and with
 * which version.
 */
package com.intellij.database.dialects.clickhouse.model;

import com.intellij.database.model.basic.BasicModMateNamespace;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.Date;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A schema of the ClickHouse model. */
public interface CHouseSchema extends BasicModSchema, BasicModMateNamespace {
  /**
   * The strings name the accessors declared below.
   */
  BasicMetaProperty<Date> INTROSPECTION_TIMESTAMP =
    BasicMetaProperty.of("introspectionTimestamp", CHouseSchema.class, "getIntrospectionTimestamp", CHouseSchema.class, "setIntrospectionTimestamp", Date.class);
  BasicMetaProperty<Integer> INTROSPECTION_VERSION =
    BasicMetaProperty.of("introspectionVersion", CHouseSchema.class, "getIntrospectionVersion", CHouseSchema.class, "setIntrospectionVersion", int.class);

  /**
   * The parent is taken to be the root.
   */
  default @Nullable CHouseRoot getRoot() {
    return (CHouseRoot)getParent();
  }

  /**
   * A table row goes to one of these three by engine: View, MaterializedView, or any other engine
   * for tables.
   */
  @NotNull ModNamingFamily<? extends CHouseTable> getTables();
  @NotNull ModNamingFamily<? extends CHouseView> getViews();
  @NotNull ModNamingFamily<? extends CHouseMatView> getMatViews();
  int getIntrospectionVersion();
  void setIntrospectionVersion(int introspectionVersion);
  @Nullable Date getIntrospectionTimestamp();
  void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp);
}
