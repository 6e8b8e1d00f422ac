/*
 * Narrows a column's parent and children to code-model elements, so a caller walking from a column
 * stays among wrappers rather than raw model objects.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.ObjectKind;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table's column as the code model shows it. */
public interface DbColumn extends DbTableChild, DasColumn {
  @Override
  @Nullable DbElement getDasParent();

  @Override
  @NotNull JBIterable<? extends DbElement> getDasChildren(@Nullable ObjectKind kind);
}
