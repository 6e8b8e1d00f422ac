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
  @NotNull BasicTable getTable();

  @Override
  @Nullable String getComment();

  @Override
  @NotNull JBIterable<? extends BasicElement> getDasChildren(@Nullable ObjectKind kind);

  @Override
  default @Nullable DasObject getDasParent() {
    return getParent();
  }

  @Nullable SequenceIdentity getSequenceIdentity();
}
