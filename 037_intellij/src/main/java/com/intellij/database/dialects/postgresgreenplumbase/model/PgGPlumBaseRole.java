package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;

/** A role of the server; one that can log in is a user. */
public interface PgGPlumBaseRole extends BasicModNamedElement, BasicModIdentifiedElement {
  boolean isCanLogin();
  void setCanLogin(boolean canLogin);
  boolean isSuperRole();
  void setSuperRole(boolean superRole);
  boolean isInherit();
  void setInherit(boolean inherit);
  boolean isCreateRole();
  void setCreateRole(boolean createRole);
  boolean isCreateDb();
  void setCreateDb(boolean createDb);
  /** The most connections it may hold at once; -1 for no limit. */
  long getConnectionLimit();
  void setConnectionLimit(long connectionLimit);
  @Nullable String getValidUntil();
  void setValidUntil(@Nullable String validUntil);
}
