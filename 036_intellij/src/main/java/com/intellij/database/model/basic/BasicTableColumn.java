/*
 * Read side of a table column, bridging the model element to DasColumn. Its parent serves as both
 * the table and the DAS parent, and its default expression serves as the default; it also carries
 * the sequence identity and the auto-increment flag.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicTableColumn extends BasicTableOrViewColumn, DasColumn {
  @Override
  default @NotNull BasicTable getTable() {
    // The column's parent must be a BasicTable; any other parent makes this cast throw
    // ClassCastException.
    return (BasicTable)getParent();
  }

  @Override
  @Nullable String getComment();

  @Override
  @NotNull JBIterable<? extends BasicElement> getDasChildren(@Nullable ObjectKind kind);

  @Override
  default @Nullable DasObject getDasParent() {
    return getParent();
  }

  @Nullable SequenceIdentity getSequenceIdentity();

  /** Whether the column takes its values from a counter (auto-increment, identity). */
  boolean isAutoInc();

  @Override
  default @Nullable String getDefault() {
    // DAS callers see the typed element's default expression as it is.
    return getDefaultExpression();
  }
}
