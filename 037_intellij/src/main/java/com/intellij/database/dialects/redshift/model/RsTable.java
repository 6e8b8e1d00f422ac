/*
 * Models a table in a Redshift schema with its columns, keys, foreign keys and checks. It holds
 * Redshift storage settings (distribution style, backup mode, temporary flag), an owner, an ACL,
 * and faceless and system flags. hasInterleavedSortKey derives its answer from each
 * RsTableColumn's sort key order. Keys and columns reach their table by casting their parent back
 * to RsTable.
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

/** A table of the Redshift model. */
public interface RsTable extends BasicTable, BasicModTableOrView, BasicModIdentifiedElement {
  BasicMetaProperty<Boolean> TEMPORARY =
    BasicMetaProperty.of("temporary", RsTable.class, "isTemporary", RsTable.class, "setTemporary", boolean.class);
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", RsTable.class, "getObjectId", RsTable.class, "setObjectId", long.class);
  BasicMetaProperty<List<PgAclItem>> ACL =
    BasicMetaProperty.of("acl", RsTable.class, "getAcl", RsTable.class, "setAcl", List.class);
  /**
   * Enum-valued properties pass the enum class itself, and their getters below are annotated
   * non-null.
   */
  BasicMetaProperty<RsTableBackupMode> BACKUP_MODE =
    BasicMetaProperty.of("backupMode", RsTable.class, "getBackupMode", RsTable.class, "setBackupMode", RsTableBackupMode.class);
  BasicMetaProperty<RsTableDistStyle> DIST_STYLE =
    BasicMetaProperty.of("distStyle", RsTable.class, "getDistStyle", RsTable.class, "setDistStyle", RsTableDistStyle.class);
  BasicMetaProperty<Boolean> FACELESS =
    BasicMetaProperty.of("faceless", RsTable.class, "isFaceless", RsTable.class, "setFaceless", boolean.class);
  BasicMetaProperty<String> OWNER =
    BasicMetaProperty.of("owner", RsTable.class, "getOwner", RsTable.class, "setOwner", String.class);
  BasicMetaProperty<Long> STATE_NUMBER =
    BasicMetaProperty.of("stateNumber", RsTable.class, "getStateNumber", RsTable.class, "setStateNumber", long.class);
  BasicMetaProperty<Boolean> SYSTEM =
    BasicMetaProperty.of("system", RsTable.class, "isSystem", RsTable.class, "setSystem", boolean.class);

  @NotNull ModNamingFamily<? extends BasicModCheck> getChecks();
  @NotNull ModPositioningNamingFamily<? extends RsTableColumn> getColumns();
  /**
   * Keys in this family are RsKey elements, whose getTable casts the parent back to this
   * interface.
   */
  @NotNull ModNamingIdentifyingFamily<? extends RsKey> getKeys();
  @NotNull ModNamingIdentifyingFamily<? extends RsForeignKey> getForeignKeys();
  @NotNull List<PgAclItem> getAcl();
  void setAcl(@Nullable List<PgAclItem> acl);
  void setAcl(PgAclItem... acl);
  @Nullable String getOwner();
  void setOwner(@Nullable String owner);
  boolean isFaceless();
  void setFaceless(boolean faceless);
  boolean isSystem();
  void setSystem(boolean system);
  long getStateNumber();
  void setStateNumber(long stateNumber);
  @NotNull RsTableDistStyle getDistStyle();
  void setDistStyle(@NotNull RsTableDistStyle distStyle);
  @NotNull RsTableBackupMode getBackupMode();
  void setBackupMode(@NotNull RsTableBackupMode backupMode);
  void setTemporary(boolean temporary);

  /** Its sort key is interleaved: Redshift gives the order of an interleaved key's columns alternately negative. */
  default boolean hasInterleavedSortKey() {
    // Returns at the first negative order found, and an empty column family returns false.
    // Example: orders 1, 0, -2 give true at the third column, while orders 1, 2, 0 give false.
    for (RsTableColumn column : getColumns()) {
      if (column.getSortKeyOrder() < 0) return true;
    }
    return false;
  }

  /**
   * Narrows getSchema by casting the parent to RsSchema; null stays null, and any other parent
   * type throws ClassCastException.
   */
  @Override
  default @Nullable RsSchema getSchema() {
    return (RsSchema)getParent();
  }
}
