/*
 * Declares an Oracle table with its columns, keys, foreign keys, indices and triggers. It also
 * stores storage details: its cluster and cluster columns, organization, object row type, table
 * type, tablespace and temporary behaviour. Each stored detail has a meta property bound by name
 * strings to the getter and setter declared below, so renaming a method means changing its string
 * too. getSchema and getSchemaName derive the schema from the parent instead of storing it.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table of the Oracle model: a heap, index-organized, clustered, temporary or object table. */
public interface OraTable extends BasicModTable, BasicModIdentifiedElement {
  /**
   * The cluster name may be null, while the getter for its column list is declared non-null.
   */
  BasicMetaProperty<String> CLUSTER_NAME =
    BasicMetaProperty.of("clusterName", OraTable.class, "getClusterName", OraTable.class, "setClusterName", String.class);
  BasicMetaProperty<java.util.List<String>> CLUSTER_COL_NAMES =
    BasicMetaProperty.of("clusterColNames", OraTable.class, "getClusterColNames", OraTable.class, "setClusterColNames", java.util.List.class);
  /**
   * One of HEAP, INDEX, ORA_CLUSTERED_BY_INDEX or ORA_CLUSTERED_BY_HASH; the getter is nullable.
   */
  BasicMetaProperty<com.intellij.database.dialects.oracle.model.properties.TableOrganization> ORGANIZATION =
    BasicMetaProperty.of("organization", OraTable.class, "getOrganization", OraTable.class, "setOrganization", com.intellij.database.dialects.oracle.model.properties.TableOrganization.class);
  /**
   * The schema name and the object name of the row type are kept as two separate plain strings,
   * not as a link to an OraObjectType.
   */
  BasicMetaProperty<String> ROW_TYPE_SCHEMA_NAME =
    BasicMetaProperty.of("rowTypeSchemaName", OraTable.class, "getRowTypeSchemaName", OraTable.class, "setRowTypeSchemaName", String.class);
  BasicMetaProperty<String> ROW_TYPE_OBJECT_NAME =
    BasicMetaProperty.of("rowTypeObjectName", OraTable.class, "getRowTypeObjectName", OraTable.class, "setRowTypeObjectName", String.class);
  /**
   * Nullable; the enum's only values are MAT_VIEW and MAT_LOG.
   */
  BasicMetaProperty<com.intellij.database.dialects.oracle.model.properties.OraTableType> TABLE_TYPE =
    BasicMetaProperty.of("tableType", OraTable.class, "getTableType", OraTable.class, "setTableType", com.intellij.database.dialects.oracle.model.properties.OraTableType.class);
  BasicMetaProperty<Boolean> SECONDARY =
    BasicMetaProperty.of("secondary", OraTable.class, "isSecondary", OraTable.class, "setSecondary", boolean.class);
  BasicMetaProperty<String> TABLESPACE_NAME =
    BasicMetaProperty.of("tablespaceName", OraTable.class, "getTablespaceName", OraTable.class, "setTablespaceName", String.class);
  /**
   * Reuses the base table's own property, while TEMPORARY_PRESERVE is declared here for Oracle
   * alone.
   */
  BasicMetaProperty<Boolean> TEMPORARY = BasicModTable.TEMPORARY;
  BasicMetaProperty<Boolean> TEMPORARY_PRESERVE =
    BasicMetaProperty.of("temporaryPreserve", OraTable.class, "isTemporaryPreserve", OraTable.class, "setTemporaryPreserve", boolean.class);

  /**
   * Narrows the base column family to Oracle columns; OraSequence.getHostTableColumn looks columns
   * up here by name.
   */
  @Override
  @NotNull ModPositioningNamingFamily<? extends OraTableColumn> getColumns();
  @NotNull ModNamingFamily<? extends OraKey> getKeys();
  @NotNull ModNamingFamily<? extends OraForeignKey> getForeignKeys();
  @NotNull ModNamingFamily<? extends OraIndex> getIndices();
  @NotNull ModNamingFamily<? extends OraTrigger> getTriggers();
  @Nullable String getClusterName();
  void setClusterName(@Nullable String clusterName);
  @NotNull java.util.List<String> getClusterColNames();
  void setClusterColNames(@NotNull java.util.List<String> clusterColNames);
  @Nullable com.intellij.database.dialects.oracle.model.properties.TableOrganization getOrganization();
  void setOrganization(@Nullable com.intellij.database.dialects.oracle.model.properties.TableOrganization organization);
  @Nullable String getRowTypeSchemaName();
  void setRowTypeSchemaName(@Nullable String rowTypeSchemaName);
  @Nullable String getRowTypeObjectName();
  void setRowTypeObjectName(@Nullable String rowTypeObjectName);
  @Nullable com.intellij.database.dialects.oracle.model.properties.OraTableType getTableType();
  void setTableType(@Nullable com.intellij.database.dialects.oracle.model.properties.OraTableType tableType);
  boolean isSecondary();
  void setSecondary(boolean secondary);
  @Nullable String getTablespaceName();
  void setTablespaceName(@Nullable String tablespaceName);
  boolean isTemporaryPreserve();
  void setTemporaryPreserve(boolean temporaryPreserve);

  /**
   * The parent must be an OraSchema or null: the cast passes null through and throws
   * ClassCastException for any other parent.
   */
  @Override
  default @Nullable OraSchema getSchema() {
    return (OraSchema)getParent();
  }

  /** The name of the table's schema. */
  default @Nullable String getSchemaName() {
    // Goes through getSchema, so it carries the same cast; a table with no parent yields null
    // rather than a name.
    BasicSchema schema = getSchema();
    return schema == null ? null : schema.getName();
  }
}
