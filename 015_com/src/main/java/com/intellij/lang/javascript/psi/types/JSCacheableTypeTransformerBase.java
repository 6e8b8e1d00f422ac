package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSRecursiveTypeTransformer;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.util.Function;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import org.jetbrains.annotations.NotNull;

/**
 * A transformation of a type hierarchy that transforms each type once: a type met again gets the result it got
 * before, and a type met again inside its own transformation stays as it is, so that a recursive type's
 * transformation ends.
 */
public abstract class JSCacheableTypeTransformerBase implements JSRecursiveTypeTransformer {
  private final Map<Object, JSType> myCache;

  protected JSCacheableTypeTransformerBase() {
    myCache = useResolvedIdKeys() ? new HashMap<>() : new IdentityHashMap<>();
  }

  /** The key a type's result is kept under: the type itself. */
  protected @NotNull Object getCacheKey(@NotNull JSType type) {
    return type;
  }

  protected boolean useResolvedIdKeys() {
    return false;
  }

  @Override
  public @NotNull JSType transformRecursive(@NotNull JSType type,
                                            @NotNull java.util.function.Function<Function<JSType, JSType>, JSType> step) {
    Object key = getCacheKey(type);
    JSType cached = myCache.get(key);
    if (cached != null) return cached;
    myCache.put(key, type);
    JSType result = step.apply(this);
    myCache.put(key, result);
    return result;
  }
}
