package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.*;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A primary or unique key of a table. */
public interface MsKey extends BasicModKey, BasicModIdentifiedElement, MsExtendedPropertiesHolder {
  /** The index of the table that the key is enforced by. */
  @Override
  default @Nullable MsIndex getUnderlyingIndex() {
    String name = getUnderlyingIndexName();
    return name != null && getParent() instanceof MsTable table ? table.getIndices().get(name) : null;
  }
}
