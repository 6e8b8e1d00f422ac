package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;

/** A primary, unique or exclusion key: an exclusion key names each column's operator (by id, else by name). */
public interface PgGPlumBaseKey extends BasicModKey, BasicModIdentifiedElement {
  @NotNull List<Long> getExclusionOperatorIds();
  void setExclusionOperatorIds(@NotNull List<Long> exclusionOperatorIds);
  @NotNull List<String> getExclusionOperatorNames();
  void setExclusionOperatorNames(@NotNull List<String> exclusionOperatorNames);
}
