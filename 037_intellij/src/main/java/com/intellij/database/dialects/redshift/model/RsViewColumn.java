/*
 * Declares a Redshift view column: its access list and state number as BasicMetaProperty constants
 * bound to their accessors by name, and getView, which reads the column's parent as its view.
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

/** A view column of the Redshift model. */
public interface RsViewColumn extends BasicModTableOrViewColumn {
  BasicMetaProperty<List<PgAclItem>> ACL =
    BasicMetaProperty.of("acl", RsViewColumn.class, "getAcl", RsViewColumn.class, "setAcl", List.class);
  BasicMetaProperty<Long> STATE_NUMBER =
    BasicMetaProperty.of("stateNumber", RsViewColumn.class, "getStateNumber", RsViewColumn.class, "setStateNumber", long.class);

  void setComputed(boolean computed);
  /**
   * Unlike RsView.getAcl, this getter carries no not-null annotation.
   */
  List<PgAclItem> getAcl();
  void setAcl(@Nullable List<PgAclItem> acl);
  void setAcl(PgAclItem... acl);
  long getStateNumber();
  void setStateNumber(long stateNumber);

  /**
   * A null parent gives null; a parent that is not an RsView throws ClassCastException.
   */
  default @Nullable RsView getView() {
    return (RsView)getParent();
  }
}
