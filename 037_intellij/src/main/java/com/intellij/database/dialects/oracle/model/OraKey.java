package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A primary or unique key of the Oracle model. */
public interface OraKey extends BasicModKey {
  /** The index of the table that the key is enforced by. */
  @Override
  default @Nullable OraIndex getUnderlyingIndex() {
    String name = getUnderlyingIndexName();
    return name != null && getParent() instanceof OraTable table ? table.getIndices().get(name) : null;
  }
}
