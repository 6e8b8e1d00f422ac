package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A row source that later ones may see into (LATERAL): its type as seen from a place inside it. */
public interface SqlLateralAwareExpression extends SqlExpression {
  /** The type as seen up to the element; the whole type for none. */
  @NotNull SqlType getSqlType(@Nullable PsiElement end);
}
