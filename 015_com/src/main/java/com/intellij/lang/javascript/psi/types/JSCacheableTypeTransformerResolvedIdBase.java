package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;

/** A cacheable transformation that gives equivalent types (types with equal resolved ids) one result. */
public abstract class JSCacheableTypeTransformerResolvedIdBase extends JSCacheableTypeTransformerBase {
  @Override
  protected boolean useResolvedIdKeys() {
    return true;
  }

  @Override
  protected @NotNull Object getCacheKey(@NotNull JSType type) {
    return type.getResolvedTypeId();
  }
}
