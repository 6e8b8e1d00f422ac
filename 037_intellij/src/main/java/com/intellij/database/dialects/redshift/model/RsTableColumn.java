/*
 * Models a Redshift table column with a distribution-key flag, a sort key order, a compression
 * encoding, an ACL and a state number. isDefaultEncoding works out the encoding Redshift would
 * pick from the data type name and the sort key order, then compares it with the stored encoding.
 * RsTable.hasInterleavedSortKey reads the same sort key order across all of a table's columns.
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

/** A table column of the Redshift model. */
public interface RsTableColumn extends BasicModDistTableColumn {
  BasicMetaProperty<List<PgAclItem>> ACL =
    BasicMetaProperty.of("acl", RsTableColumn.class, "getAcl", RsTableColumn.class, "setAcl", List.class);
  BasicMetaProperty<Boolean> DIST_KEY =
    BasicMetaProperty.of("distKey", RsTableColumn.class, "isDistKey", RsTableColumn.class, "setDistKey", boolean.class);
  BasicMetaProperty<String> ENCODING =
    BasicMetaProperty.of("encoding", RsTableColumn.class, "getEncoding", RsTableColumn.class, "setEncoding", String.class);
  /**
   * Zero means the column is outside the sort key; any other value, negative included, counts as a
   * sort key column in isDefaultEncoding.
   */
  BasicMetaProperty<Integer> SORT_KEY_ORDER =
    BasicMetaProperty.of("sortKeyOrder", RsTableColumn.class, "getSortKeyOrder", RsTableColumn.class, "setSortKeyOrder", int.class);
  BasicMetaProperty<Long> STATE_NUMBER =
    BasicMetaProperty.of("stateNumber", RsTableColumn.class, "getStateNumber", RsTableColumn.class, "setStateNumber", long.class);

  void setAutoInc(boolean autoInc);
  void setComputed(boolean computed);
  List<PgAclItem> getAcl();
  void setAcl(@Nullable List<PgAclItem> acl);
  void setAcl(PgAclItem... acl);
  long getStateNumber();
  void setStateNumber(long stateNumber);
  String getEncoding();
  void setEncoding(@Nullable String encoding);
  boolean isDistKey();
  void setDistKey(boolean distKey);
  int getSortKeyOrder();
  void setSortKeyOrder(int sortKeyOrder);

  /**
   * The encoding is Redshift's default for the column: raw ("none") for a sort key's columns, booleans, floats and
   * spatial types, az64 for integers, decimals, dates and times, lzo for characters.
   */
  default boolean isDefaultEncoding() {
    // Lowercases with Locale.ROOT so the patterns below match regardless of the default locale.
    String type = getDataType().typeName.toLowerCase(java.util.Locale.ROOT);
    // A nonzero sort key order wins over the type, and String.matches must cover the whole name.
    // Example: integer with order 0 gives az64, timestamp matches time.* and gives az64, varchar
    // with order 2 gives raw, and an unlisted type gives null.
    String def = getSortKeyOrder() != 0 || type.matches("bool(ean)?|real|float[48]?|double precision|geometry|geography") ? "raw"
               : type.matches("smallint|integer|bigint|int[248]?|decimal|numeric|date|time.*") ? "az64"
               : type.matches("(n|var|nvar)?char|character( varying)?|bpchar|text") ? "lzo" : null;
    String encoding = getEncoding();
    // && binds tighter than ||, and a null encoding always passes. Otherwise the encoding must
    // equal def ignoring case, or be none when def is raw. When def is null only a null encoding
    // passes, since equalsIgnoreCase(null) is false.
    return encoding == null || encoding.equalsIgnoreCase(def) || "raw".equals(def) && encoding.equalsIgnoreCase("none");
  }

  /**
   * Casts the parent to RsTable; null stays null, and any other parent type throws
   * ClassCastException.
   */
  default @Nullable RsTable getTable() {
    return (RsTable)getParent();
  }
}
