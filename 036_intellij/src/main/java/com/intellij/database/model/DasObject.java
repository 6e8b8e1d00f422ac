package com.intellij.database.model;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Comparator;

/** An object of a database: a schema, a table, a column. */
public interface DasObject extends DasNamed {
  /** Orders objects by name, numbers in names by their value. */
  Comparator<DasObject> NATURAL_COMPARATOR = (o1, o2) -> StringUtil.naturalCompare(o1.getName(), o2.getName());

  @Nullable String getComment();

  @Nullable DasObject getDasParent();

  /** The children of the kind, or all children for null. */
  @NotNull JBIterable<? extends DasObject> getDasChildren(@Nullable ObjectKind kind);
}
