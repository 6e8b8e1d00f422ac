package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSResolvedTypeId;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.openapi.util.Key;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The results of assignability checks between types, by the ids of the two types, kept apart for each kind of
 * comparison (a call or not, subtyping or assignability); the project drops it when code changes.
 */
public final class JSTypeComparingCache {
  /** Set in a processing context that checks subtyping rather than assignability. */
  public static final Key<Boolean> SUBTYPING_CONTEXT = Key.create("js.type.subtyping.context");
  /** The results for the kind of comparison a processing context makes, kept in the context; cleared when the context changes kind. */
  public static final Key<Map<List<JSResolvedTypeId>, JSTypeCastUtil.AssignableResult>> CONTEXT_MAP_KEY = Key.create("js.type.comparing.results");

  private final Map<List<Boolean>, Map<List<JSResolvedTypeId>, JSTypeCastUtil.AssignableResult>> myResultsByKind = new ConcurrentHashMap<>();

  /** The result kept for the two types, {@code NOT_SURE} where none is, {@code NO_CACHE} where they have no ids to keep it by. */
  public @NotNull JSTypeCastUtil.AssignableResult areAssignableTypes(@NotNull JSTypeBaseImpl type, @NotNull JSType elementType,
                                                                     @NotNull ProcessingContext context) {
    List<JSResolvedTypeId> key = key(type, elementType);
    if (key == null) return JSTypeCastUtil.AssignableResult.NO_CACHE;
    JSTypeCastUtil.AssignableResult result = results(context).get(key);
    return result == null ? JSTypeCastUtil.AssignableResult.NOT_SURE : result;
  }

  public void putAssignableTypes(@NotNull JSTypeBaseImpl type, @NotNull JSType elementType, @NotNull ProcessingContext context,
                                 @NotNull JSTypeCastUtil.AssignableResult result) {
    List<JSResolvedTypeId> key = key(type, elementType);
    if (key != null && result != JSTypeCastUtil.AssignableResult.NO_CACHE) results(context).put(key, result);
  }

  private @NotNull Map<List<JSResolvedTypeId>, JSTypeCastUtil.AssignableResult> results(@NotNull ProcessingContext context) {
    Map<List<JSResolvedTypeId>, JSTypeCastUtil.AssignableResult> results = context.get(CONTEXT_MAP_KEY);
    if (results == null) {
      List<Boolean> kind = Arrays.asList(context.get(JSTypeBaseImpl.CALL_ENV_KEY) == Boolean.TRUE, context.get(SUBTYPING_CONTEXT) == Boolean.TRUE);
      results = myResultsByKind.computeIfAbsent(kind, k -> new ConcurrentHashMap<>());
      context.put(CONTEXT_MAP_KEY, results);
    }
    return results;
  }

  private static @Nullable List<JSResolvedTypeId> key(@NotNull JSType type, @NotNull JSType elementType) {
    JSResolvedTypeId first = type.getResolvedTypeId();
    JSResolvedTypeId second = elementType.getResolvedTypeId();
    return first == null || second == null ? null : Arrays.asList(first, second);
  }
}
