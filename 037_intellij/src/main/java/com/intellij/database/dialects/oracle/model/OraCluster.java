/*
 * Declares the Oracle cluster element. Six property descriptors bind its stored values to a value
 * class and to getters and setters named by string. The accessors expose the key columns as a
 * positioning naming family and the cluster indexes as a naming family, plus the cluster type,
 * hash cardinality and hash expression, single-table flag, block size and tablespace name.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A cluster of the Oracle model: tables stored together by the cluster key's columns, by an index or by a hash. */
public interface OraCluster extends BasicModNamedElement, BasicModIdentifiedElement, BasicSchemaObject {
  /**
   * Every descriptor here names its accessors as strings, so the compiler does not tie them to the
   * methods below; renaming a method means editing its descriptor too.
   */
  BasicMetaProperty<com.intellij.database.model.ClusterType> CLUSTER_TYPE =
    BasicMetaProperty.of("clusterType", OraCluster.class, "getClusterType", OraCluster.class, "setClusterType", com.intellij.database.model.ClusterType.class);
  BasicMetaProperty<Long> HASH_CARDINALITY =
    BasicMetaProperty.of("hashCardinality", OraCluster.class, "getHashCardinality", OraCluster.class, "setHashCardinality", long.class);
  BasicMetaProperty<String> HASH_EXPRESSION =
    BasicMetaProperty.of("hashExpression", OraCluster.class, "getHashExpression", OraCluster.class, "setHashExpression", String.class);
  BasicMetaProperty<Boolean> SINGLE_TABLE =
    BasicMetaProperty.of("singleTable", OraCluster.class, "isSingleTable", OraCluster.class, "setSingleTable", boolean.class);
  BasicMetaProperty<Integer> BLOCK_SIZE =
    BasicMetaProperty.of("blockSize", OraCluster.class, "getBlockSize", OraCluster.class, "setBlockSize", int.class);
  BasicMetaProperty<String> TABLESPACE_NAME =
    BasicMetaProperty.of("tablespaceName", OraCluster.class, "getTablespaceName", OraCluster.class, "setTablespaceName", String.class);

  @NotNull ModPositioningNamingFamily<? extends OraClusterColumn> getColumns();
  @NotNull ModNamingFamily<? extends OraClusterIndex> getIndices();
  @Nullable com.intellij.database.model.ClusterType getClusterType();
  void setClusterType(@Nullable com.intellij.database.model.ClusterType clusterType);
  /**
   * In OraImplModel's light cluster, 0 is the default for hash cardinality and block size. Export
   * leaves 0 out, and import restores it when the key is missing.
   */
  long getHashCardinality();
  void setHashCardinality(long hashCardinality);
  @Nullable String getHashExpression();
  void setHashExpression(@Nullable String hashExpression);
  boolean isSingleTable();
  void setSingleTable(boolean singleTable);
  int getBlockSize();
  void setBlockSize(int blockSize);
  @Nullable String getTablespaceName();
  void setTablespaceName(@Nullable String tablespaceName);
}
