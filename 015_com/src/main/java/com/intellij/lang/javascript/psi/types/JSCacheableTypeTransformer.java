/*
 * Adapts a plain type function to JSCacheableTypeTransformerBase, so that the function runs
 * through that base's per-type cache when types are transformed recursively.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;

/** A plain function over types made a cacheable transformation. */
public class JSCacheableTypeTransformer extends JSCacheableTypeTransformerBase {
  private final @NotNull Function<JSType, JSType> myFunction;

  public JSCacheableTypeTransformer(@NotNull Function<JSType, JSType> function) {
    myFunction = function;
  }

  @Override
  public JSType fun(JSType type) {
    return myFunction.fun(type);
  }
}
