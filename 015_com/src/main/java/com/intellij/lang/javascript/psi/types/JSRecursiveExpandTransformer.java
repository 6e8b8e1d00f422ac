package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;

/**
 * A transformation of a type hierarchy that first expands each type ({@link #expand}): a type expanded to another is
 * replaced by the other, transformed in turn; a type that stays is handed to {@link #processExpanded}, whose result
 * is used as {@link JSTypeBaseImpl#transformTypeHierarchy} uses a transformation's (the type itself to go on into its
 * nested types). Where results are cached, each type is transformed once.
 */
public abstract class JSRecursiveExpandTransformer extends JSCacheableTypeTransformerBase {
  private final boolean myCacheResults;

  protected JSRecursiveExpandTransformer(boolean cacheResults) {
    myCacheResults = cacheResults;
  }

  /** The type the type stands for, or the type itself. */
  protected abstract @NotNull JSType expand(@NotNull JSType type);

  /** The transformation of a type that does not expand further. */
  protected abstract @NotNull JSType processExpanded(@NotNull JSType type);

  @Override
  public JSType fun(JSType type) {
    JSType expanded = expand(type);
    if (expanded == type) return processExpanded(type);
    JSType result = expanded.transformTypeHierarchy(this);
    return result == type ? JSTypeBaseImpl.getSelfNoTransformationType() : result;
  }

  @Override
  public @NotNull JSType transformRecursive(@NotNull JSType type,
                                            @NotNull java.util.function.Function<Function<JSType, JSType>, JSType> step) {
    return myCacheResults ? super.transformRecursive(type, step) : step.apply(this);
  }
}
