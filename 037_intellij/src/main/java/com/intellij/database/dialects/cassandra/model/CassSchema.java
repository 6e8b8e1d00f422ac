/*
 * Describes a Cassandra keyspace: the families of tables, materialized views, functions,
 * aggregates and user-defined types it contains, plus its replication text, durable-writes flag
 * and the version and timestamp of its introspection. Each scalar value is reachable through plain
 * accessors and through a meta property that names those accessors, so generic model code can read
 * and write it by property.
 */
package com.intellij.database.dialects.cassandra.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.cassandra.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A Cassandra keyspace. */
public interface CassSchema extends BasicModSchema, BasicModMateNamespace {
  /**
   * Each property names its getter and setter as strings and gives the value class; boolean.class
   * and int.class are primitives, while the type parameter is the boxed Boolean or Integer.
   */
  BasicMetaProperty<Boolean> DURABLE_WRITES =
    BasicMetaProperty.of("durableWrites", CassSchema.class, "isDurableWrites", CassSchema.class, "setDurableWrites", boolean.class);
  BasicMetaProperty<Date> INTROSPECTION_TIMESTAMP =
    BasicMetaProperty.of("introspectionTimestamp", CassSchema.class, "getIntrospectionTimestamp", CassSchema.class, "setIntrospectionTimestamp", Date.class);
  BasicMetaProperty<Integer> INTROSPECTION_VERSION =
    BasicMetaProperty.of("introspectionVersion", CassSchema.class, "getIntrospectionVersion", CassSchema.class, "setIntrospectionVersion", int.class);
  BasicMetaProperty<String> REPLICATION =
    BasicMetaProperty.of("replication", CassSchema.class, "getReplication", CassSchema.class, "setReplication", String.class);

  @NotNull ModNamingFamily<? extends CassTable> getTables();
  @NotNull ModNamingFamily<? extends CassMatView> getMatViews();
  @NotNull ModNamingFamily<? extends CassFunction> getFunctions();
  @NotNull ModNamingFamily<? extends CassAggregate> getAggregates();
  @NotNull ModNamingFamily<? extends CassDefType> getDefTypes();
  /**
   * Replication is kept as a single string, not a structured map, and may be null.
   */
  @Nullable String getReplication();
  void setReplication(@Nullable String replication);
  boolean isDurableWrites();
  void setDurableWrites(boolean durableWrites);
  int getIntrospectionVersion();
  void setIntrospectionVersion(int introspectionVersion);
  /**
   * Unlike the int version, the timestamp can be null, meaning no time is recorded.
   */
  @Nullable Date getIntrospectionTimestamp();
  void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp);
}
