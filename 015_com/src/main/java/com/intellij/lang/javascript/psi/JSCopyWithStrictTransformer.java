package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.types.JSCacheableTypeTransformerBase;
import org.jetbrains.annotations.NotNull;

/** Makes a type and every type inside it strict, or not strict. */
public class JSCopyWithStrictTransformer extends JSCacheableTypeTransformerBase {
  private final boolean myStrict;

  public JSCopyWithStrictTransformer(boolean strict) {
    myStrict = strict;
  }

  @Override
  public JSType fun(@NotNull JSType type) {
    JSType copy = type.copyWithStrict(myStrict);
    // The copy's own types are made strict through it; an unchanged type has them copied by its hierarchy.
    return copy == type ? type : copy.transformTypeHierarchy(this);
  }
}
