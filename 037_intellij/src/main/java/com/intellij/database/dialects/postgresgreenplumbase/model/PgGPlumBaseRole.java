package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;

/** A role of the server; one that can log in is a user. */
public interface PgGPlumBaseRole extends BasicModNamedElement, BasicModIdentifiedElement {
  boolean getCanLogin();
  void setCanLogin(boolean canLogin);
}
