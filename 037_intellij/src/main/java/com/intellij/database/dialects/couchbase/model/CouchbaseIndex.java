/*
 * Declares the Couchbase index element, whose table is its parent. Eight meta properties pair each
 * index setting with its getter and setter by name: condition, definition, nodes, partition,
 * partition and replica counts, the deferred build flag and the using value. Clustering has
 * accessors but no meta property here.
 */
package com.intellij.database.dialects.couchbase.model;

import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.Nullable;

/** An index of the Couchbase model. */
public interface CouchbaseIndex extends BasicModIndex {
  /**
   * Each entry holds the property name, then the getter and setter names as text, then the value
   * class. The text must stay equal to the accessors declared below.
   */
  BasicMetaProperty<String> CONDITION =
    BasicMetaProperty.of("condition", CouchbaseIndex.class, "getCondition", CouchbaseIndex.class, "setCondition", String.class);
  BasicMetaProperty<Boolean> DEFER_BUILD =
    BasicMetaProperty.of("deferBuild", CouchbaseIndex.class, "isDeferBuild", CouchbaseIndex.class, "setDeferBuild", boolean.class);
  BasicMetaProperty<String> DEFINITION =
    BasicMetaProperty.of("definition", CouchbaseIndex.class, "getDefinition", CouchbaseIndex.class, "setDefinition", String.class);
  BasicMetaProperty<String> NODES =
    BasicMetaProperty.of("nodes", CouchbaseIndex.class, "getNodes", CouchbaseIndex.class, "setNodes", String.class);
  /**
   * The value class is int.class while the property type is Integer: the primitive matches the
   * accessor's type, and the boxed one fills the generic parameter.
   */
  BasicMetaProperty<Integer> NUM_PARTITION =
    BasicMetaProperty.of("numPartition", CouchbaseIndex.class, "getNumPartition", CouchbaseIndex.class, "setNumPartition", int.class);
  BasicMetaProperty<Integer> NUM_REPLICA =
    BasicMetaProperty.of("numReplica", CouchbaseIndex.class, "getNumReplica", CouchbaseIndex.class, "setNumReplica", int.class);
  BasicMetaProperty<String> PARTITION =
    BasicMetaProperty.of("partition", CouchbaseIndex.class, "getPartition", CouchbaseIndex.class, "setPartition", String.class);
  BasicMetaProperty<String> USING =
    BasicMetaProperty.of("using", CouchbaseIndex.class, "getUsing", CouchbaseIndex.class, "setUsing", String.class);

  /**
   * A parent other than a CouchbaseTable throws ClassCastException, and a null parent gives null.
   */
  default @Nullable CouchbaseTable getTable() {
    return (CouchbaseTable)getParent();
  }

  boolean isClustering();
  void setClustering(boolean newValue);
  @Nullable String getUsing();
  void setUsing(@Nullable String value);
  @Nullable String getPartition();
  void setPartition(@Nullable String value);
  int getNumPartition();
  void setNumPartition(int value);
  @Nullable String getCondition();
  void setCondition(@Nullable String value);
  @Nullable String getDefinition();
  void setDefinition(@Nullable String value);
  boolean isDeferBuild();
  void setDeferBuild(boolean value);
  @Nullable String getNodes();
  void setNodes(@Nullable String value);
  int getNumReplica();
  void setNumReplica(int value);
}
