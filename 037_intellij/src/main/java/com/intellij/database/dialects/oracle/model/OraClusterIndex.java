package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The index of an index cluster of the Oracle model. */
public interface OraClusterIndex extends BasicModNamedElement {
  @Nullable String getTablespaceName();
  void setTablespaceName(@Nullable String tablespaceName);
}
