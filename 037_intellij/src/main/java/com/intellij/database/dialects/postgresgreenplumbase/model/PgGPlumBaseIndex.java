/*
 * Declares a PostgreSQL or Greenplum index and finds its related objects by walking up the model
 * tree. The table comes from the direct parent, and the schema and database sit above it. The
 * access method is then looked up in the database and the tablespace in the server root, both by
 * object id. Each derived getter returns null as soon as one step of that walk is missing.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;

/** An index of a table: its access method, included columns, tablespace and each column's collation and operator class (by id, else by name). */
public interface PgGPlumBaseIndex extends BasicModIndex, BasicModIdentifiedElement {
  long getAccessMethodId();
  void setAccessMethodId(long accessMethodId);
  /**
   * PgIncludedColumnsWriter resolves each name against the table's columns, and it still writes a
   * name that matches no column as its raw text.
   */
  @NotNull List<String> getIncludedColNames();
  void setIncludedColNames(@NotNull List<String> includedColNames);
  long getTablespaceId();
  void setTablespaceId(long tablespaceId);
  @NotNull List<Long> getCollationIds();
  void setCollationIds(@NotNull List<Long> collationIds);
  @NotNull List<String> getCollationNames();
  void setCollationNames(@NotNull List<String> collationNames);
  @NotNull List<Long> getClassIds();
  void setClassIds(@NotNull List<Long> classIds);
  @NotNull List<String> getClassNames();
  void setClassNames(@NotNull List<String> classNames);

  default @Nullable PgGPlumBaseTable getTable() {
    // Gives null for any parent that is not a table, not only a missing one.
    return getParent() instanceof PgGPlumBaseTable t ? t : null;
  }

  @Override
  default @Nullable PgGPlumBaseSchema getSchema() {
    return BasicMixinElement.parent(this, PgGPlumBaseSchema.class);
  }

  default @Nullable PgGPlumBaseAccessMethod getAccessMethod() {
    PgGPlumBaseSchema schema = getSchema();
    PgGPlumBaseDatabase database = schema == null ? null : schema.getDatabase();
    // A missing schema or database gives null before any lookup by id.
    return database == null ? null : database.getAccessMethods().getByObjectId(getAccessMethodId());
  }

  /** The tablespace, found in the server's tablespaces. */
  default @Nullable PgGPlumBaseTablespace getTablespace() {
    PgGPlumBaseSchema schema = getSchema();
    PgGPlumBaseDatabase database = schema == null ? null : schema.getDatabase();
    // Tablespaces belong to the server root rather than the database, so the walk goes one level
    // further up. A database parent that is not a PgGPlumBaseRoot gives null.
    return database != null && database.getParent() instanceof PgGPlumBaseRoot root ? root.getTablespaces().getByObjectId(getTablespaceId()) : null;
  }
}
