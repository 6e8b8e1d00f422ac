/*
 * Caches data derived from a resolved type id: values keyed by a `Key`, and the record type built
 * for a type. Each computation runs under a static recursion guard that also tracks evaluation
 * complexity. `getLocalCachedValue` keeps one inner map per id and stores a self-type marker in
 * place of the owner type, turning it back into the owner on return. `buildRecordType` looks up or
 * builds the record, substitutes a fallback when the guard yields null, then applies the caller's
 * strictness. Both maps hold weak keys and soft values, so entries can disappear and are rebuilt
 * on the next call.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSResolvedTypeId;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeWithIncompleteSubstitution;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.resolve.JSComplexityAwareRecursionGuard;
import com.intellij.lang.javascript.psi.resolve.JSEvaluatorComplexityTracker;
import com.intellij.lang.javascript.psi.resolve.JSImportHandlingUtil;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.types.primitives.JSObjectType;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSResolvedTypeIdCache {
  /**
   * Record types keyed by resolved id alone, so types sharing an id share one cached candidate.
   */
  private final @NotNull ConcurrentMap<JSResolvedTypeId, JSComplexityAwareRecursionGuard.JSComplexityAwareCachedValue<JSRecordType>>
    myCachedRecordTypes = ContainerUtil.createConcurrentWeakKeySoftValueMap();

  /**
   * Static, so recursion is detected across all cache instances; keys come from
   * `getIdForPreventingRecursion`.
   */
  private static final JSComplexityAwareRecursionGuard<Object> ourRecordTypesGuard = new JSComplexityAwareRecursionGuard<>("js.record.type.guard");

  /**
   * Per id, an inner map from `Key` to cached value; the wildcard lets keys of different value
   * types share one map, cast back in `getGet` and `putIfAbsent`.
   */
  private final @NotNull ConcurrentMap<JSResolvedTypeId, Map<?, ?>> myCachedValues =
    ContainerUtil.createConcurrentWeakKeySoftValueMap();

  /**
   * Guarding on the (id, key) pair keeps different keys under one id, or one key under different
   * ids, from blocking each other.
   */
  private static final JSComplexityAwareRecursionGuard<Pair<JSResolvedTypeId, Key<?>>> ourValuesGuard = new JSComplexityAwareRecursionGuard<>("js.values.guard");

  /**
   * Reads or computes the value for (id, key) through the guard, which reads via
   * `getValueFromCache` and stores via `cacheValue`; the result may be null.
   */
  public @Nullable <T> T getLocalCachedValue(@NotNull JSResolvedTypeId id, @NotNull Key<T> key, @NotNull Supplier<? extends T> supplier) {
    Map<Key<T>, JSComplexityAwareRecursionGuard.JSComplexityAwareCachedValue<T>> map = getGet(id);

    // Two threads may each create a map here; `putIfAbsent` keeps the first, and the other adopts
    // it so every caller writes into one shared inner map.
    if (map == null) {
      map = ContainerUtil.createConcurrentWeakKeySoftValueMap();

      Map<Key<T>, JSComplexityAwareRecursionGuard.JSComplexityAwareCachedValue<T>> oldMap = putIfAbsent(id, map);
      if (oldMap != null) {
        map = oldMap;
      }
    }

    Map<Key<T>, JSComplexityAwareRecursionGuard.JSComplexityAwareCachedValue<T>> cachedValues = map;
    Supplier<JSComplexityAwareRecursionGuard.JSComplexityAwareCachedValue<T>> getValueFromCache = () -> cachedValues.get(key);

    // Null results are not stored, so a later call computes again.
    Consumer<JSComplexityAwareRecursionGuard.JSComplexityAwareCachedValue<T>> cacheValue = (result) -> {
      if (result != null) {
        cachedValues.put(key, result);
      }
    };

    JSType ownerType = id.getOwnerType();

    T result = ourValuesGuard.getCachedValue(Pair.create(id, key), JSEvaluatorComplexityTracker.getDefaultInstance(), getValueFromCache, cacheValue,
                                             (x) -> {
                                               // if result from supplier is the owner type itself we should return sign object - "self-type marker" instead
                                               T value = supplier.get();

                                               // Identity comparison: only the very owner instance
                                               // is replaced, while an equal but distinct type is
                                               // stored as is.
                                               return value == ownerType ? (T)JSTypeBaseImpl.getSelfNoTransformationType() : value;
                                             });


    // now if result is "self-type marker" we should return just current type
    return (result == JSTypeBaseImpl.getSelfNoTransformationType()) ? (T)ownerType : result;
  }

  /**
   * Unchecked cast; each `Key<T>` is only ever put with values of its own `T`, so reads through
   * the same key match.
   */
  private <T> Map<Key<T>, JSComplexityAwareRecursionGuard.JSComplexityAwareCachedValue<T>> getGet(@NotNull JSResolvedTypeId id) {
    return (Map<Key<T>, JSComplexityAwareRecursionGuard.JSComplexityAwareCachedValue<T>>)myCachedValues.get(id);
  }

  /**
   * Returns the map already present for the id, or null when the given map was installed.
   */
  private <T> Map<Key<T>, JSComplexityAwareRecursionGuard.JSComplexityAwareCachedValue<T>> putIfAbsent(@NotNull JSResolvedTypeId id,
                                                                                                       @NotNull Map<Key<T>, JSComplexityAwareRecursionGuard.JSComplexityAwareCachedValue<T>> map) {
    return (Map<Key<T>, JSComplexityAwareRecursionGuard.JSComplexityAwareCachedValue<T>>)myCachedValues.putIfAbsent(id, map);
  }

  /**
   * Returns the record type for `type`, never null: cached or built candidate, else a fallback.
   */
  public @NotNull JSRecordType buildRecordType(@NotNull JSType type, @NotNull PsiElement sourceElement) {

    JSResolvedTypeId id = type.getResolvedTypeId();

    Supplier<JSComplexityAwareRecursionGuard.JSComplexityAwareCachedValue<JSRecordType>> getValueFromCache = () -> myCachedRecordTypes.get(id);

    Consumer<JSComplexityAwareRecursionGuard.JSComplexityAwareCachedValue<JSRecordType>> cacheValue = (result) -> {
      if (result != null) {
        myCachedRecordTypes.put(id, result);
      }
    };

    // For generics the guard key differs from the cache key: recursion is tracked on base id plus
    // argument sources, while the cache stays keyed by `id`.
    Object idForPreventingRecursion = getIdForPreventingRecursion(type);

    JSRecordType candidate = ourRecordTypesGuard.getCachedValue(idForPreventingRecursion, JSEvaluatorComplexityTracker.getDefaultInstance(), getValueFromCache, cacheValue,
                                                                 (x) -> buildRecordTypeNoCache(type, sourceElement));

    // The guard gave no value; JavaScript types get the shared no-record marker, others an empty
    // record sourced from the type.
    if (candidate == null) {
      return type.isJavaScript() ? JSTypeCastUtil.NO_RECORD_TYPE : new JSRecordTypeImpl(type.getSource(), ContainerUtil.emptyList());
    }

    // The candidate is shared across callers, so strictness is applied on each call rather than
    // stored.
    return copyWithStrict(type, candidate);
  }

  /**
   * Example: for `Foo<A, B>` the key is (id of `Foo`, {source of `A`, source of `B`}); arguments
   * with no source element are dropped and equal sources collapse in the set.
   */
  private static @NotNull Object getIdForPreventingRecursion(@NotNull JSType type) {
    if (type instanceof JSGenericTypeImpl) {
      return Pair.create(
        ((JSGenericTypeImpl)type).getType().getResolvedTypeId(),
        StreamEx.of(((JSGenericTypeImpl)type).getArguments())
          .map(JSType::getSourceElement).nonNull().collect(Collectors.toSet())
      );
    }

    return type.getResolvedTypeId();
  }

  /**
   * The no-record marker is returned unchanged so callers can still compare it by identity.
   */
  private static @NotNull JSRecordType copyWithStrict(@NotNull JSType type, @NotNull JSRecordType candidate) {
    if (candidate == JSTypeCastUtil.NO_RECORD_TYPE) {
      return candidate;
    }

    return (JSRecordType)candidate.copyWithStrict(type.isSourceStrict());
  }

  private static @NotNull JSRecordType buildRecordTypeNoCache(@NotNull JSType type, @NotNull PsiElement sourceElement) {
    JSType substituted = JSTypeWithIncompleteSubstitution.substituteCompletely(type);

    // Throws if the current operation was cancelled, before the resolve work below.
    ProgressManager.checkCanceled();

    // Substitution produced a new type, so its own record type is used and resolving is skipped.
    if (substituted != type) {
      return substituted.asRecordType();
    }

    Collection<? extends PsiElement> resolveElements = resolveElementsForRecordType(type, sourceElement);

    // For JavaScript types the marker is returned when the type is an object type, nothing
    // resolved, or a `JSTypeImpl` (or generic over one) resolves only to functions, variables,
    // definition expressions or implicit elements.
    if (type.isJavaScript() &&
        (type instanceof JSObjectType || resolveElements.isEmpty() ||
         (((type instanceof JSTypeImpl) || (type instanceof JSGenericTypeImpl && ((JSGenericTypeImpl)type).getType() instanceof JSTypeImpl)) &&
          resolveElements.stream().allMatch(el -> el instanceof JSFunction || el instanceof JSVariable || el instanceof JSDefinitionExpression ||
                                                  el instanceof JSImplicitElement))
        )) {

      // plain JavaScript symbols are not turned into a record type

      return JSTypeCastUtil.NO_RECORD_TYPE;
    }

    // Every other case builds the record from the resolved declarations.
    return TypeScriptTypeParser.buildResolvedType(resolveElements, type);
  }

  private static @NotNull Collection<? extends PsiElement> resolveElementsForRecordType(@NotNull JSType type, @NotNull PsiElement sourceElement) {
    return JSImportHandlingUtil.resolveElementsByType(type, sourceElement);
  }

}
