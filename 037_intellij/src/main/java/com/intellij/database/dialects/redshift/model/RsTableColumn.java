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
public interface RsTableColumn extends BasicModTableColumn {
  BasicMetaProperty<List<PgAclItem>> ACL =
    BasicMetaProperty.of("acl", RsTableColumn.class, "getAcl", RsTableColumn.class, "setAcl", List.class);
  BasicMetaProperty<Boolean> DIST_KEY =
    BasicMetaProperty.of("distKey", RsTableColumn.class, "isDistKey", RsTableColumn.class, "setDistKey", boolean.class);
  BasicMetaProperty<String> ENCODING =
    BasicMetaProperty.of("encoding", RsTableColumn.class, "getEncoding", RsTableColumn.class, "setEncoding", String.class);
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

  default @Nullable RsTable getTable() {
    return (RsTable)getParent();
  }
}
