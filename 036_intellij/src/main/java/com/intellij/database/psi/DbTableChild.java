package com.intellij.database.psi;

import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.ObjectKind;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table's column, key or index as the code model shows it. */
public interface DbTableChild extends DbElement, DasTableChild {
  @Override
  @Nullable DbTable getTable();

  @Override
  @Nullable DbElement getDasParent();

  @Override
  @NotNull JBIterable<? extends DbElement> getDasChildren(@Nullable ObjectKind kind);
}
