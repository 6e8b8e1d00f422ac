package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSExpression;
import org.jetbrains.annotations.Nullable;

/** A meta property: {@code import.meta} or {@code new.target}. */
public interface Es6MetaProperty extends JSExpression {
  enum Kind {
    ImportMeta,
    NewTarget
  }

  /** Which one it is; null where the name after the dot is neither. */
  @Nullable Kind getKind();
}
