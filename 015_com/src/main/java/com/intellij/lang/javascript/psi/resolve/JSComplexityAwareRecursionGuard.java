package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.resolve.complexity.JSNamedEvaluationTask;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.RecursionGuard;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.Ref;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A recursion guard which delegates to a {@link RecursionGuard} and additionally takes the depth
 * tracked by {@link JSEvaluatorComplexityTracker} into account:
 * a cached value is reused only if the depth it needed fits into the currently available depth.
 */
public class JSComplexityAwareRecursionGuard<K> {
  @NotNull
  private final RecursionGuard<K> myDelegate;

  /**
   * The id is passed unchanged to RecursionManager.createGuard. Reentrancy is detected per guard
   * and per place.
   */
  public JSComplexityAwareRecursionGuard(@NotNull @NonNls String id) {
    myDelegate = RecursionManager.createGuard(id);
  }

  /**
   * Returns the cached value if the depth it needed is not greater than the available depth;
   * otherwise computes the value with recursion prevention and caches it when the stack allows caching.
   *
   * @param place              an id for this recursion guard; reentrant calls from inside provider no longer recompute the value
   * @param complexityTracker  an object which tracks the available depth
   * @param getValueFromCache  a cache strategy; obtains cached value or nothing
   * @param cacheNewValue      a cache strategy; caches value
   * @param provider           a computation to result the value
   * @return                   the cached or newly computed value, or null if the value was not computed
   */
  @Nullable
  public <V> V getCachedValue(@NotNull K place,
                              @NotNull JSEvaluatorComplexityTracker complexityTracker,
                              @NotNull Supplier<@Nullable JSComplexityAwareCachedValue<V>> getValueFromCache,
                              @NotNull Consumer<@NotNull JSComplexityAwareCachedValue<V>> cacheNewValue,
                              @NotNull Function<K, V> provider) {
    JSComplexityAwareCachedValue<V> valueFromCache = getValueFromCache.get();

    if (valueFromCache != null) {
      // A cache hit counts only if the depth it needed fits the budget left. Otherwise it is
      // recomputed, so a value found under a larger budget is not served to a caller with less
      // depth.
      if (valueFromCache.myDepthUsed <= complexityTracker.getAvailableDepth()) {
        // Reusing a cached value charges the tracker the same depth its computation took, so reuse
        // and recomputation cost the same budget.
        complexityTracker.useDepth(valueFromCache.myDepthUsed);
        JSEvaluationLogger.getInstance().cachedValueUsed(valueFromCache.myDepthUsed, place, valueFromCache.getValue());
        return valueFromCache.myValue;
      }
    }

    // The stack is marked before computing so mayCacheNow below can tell whether a reentrant call
    // was cut short during the computation.
    final RecursionGuard.StackStamp stamp = RecursionManager.markStack();

    JSComplexityAwareCachedValue<V> value =
      complexityTracker.runTask(0, new JSNamedEvaluationTask<V>() {
        @Override
        public V get() {
          // memoize=true lets the delegate guard memoize results inside the same outer
          // computation.
          return doPreventingRecursion(place, true, () -> provider.apply(place));
        }

        @Override
        public String toString() {
          return "Get cached value for " + JSEvaluationLogger.toPresentable(place);
        }
      });

    if (value == null) {
      //The value was not computed
      return null;
    }

    // Values are cached only when no recursion prevention happened since the stamp. Such values
    // may be incomplete and are returned without being stored.
    if (stamp.mayCacheNow()) {
      cacheNewValue.accept(value);
    }
    return value.getValue();
  }


  /**
   * Obtains the value through {@code calculateWithCaching}; if the depth it needed exceeds the available depth,
   * the value is computed again with the complexity tracker.
   *
   * @return the obtained value, or null if {@code calculateWithCaching} returned nothing
   */
  @Nullable
  public static <V> V getCachedValue(@NotNull JSEvaluatorComplexityTracker complexityTracker,
                                     @NotNull JSNamedEvaluationTask<V> calculate,
                                     @NotNull CachingEvaluator calculateWithCaching) {
    // Ref gives the lambda a mutable flag. It stays false when calculateWithCaching returns a
    // stored value without invoking the supplier.
    Ref<Boolean> calculated = Ref.create(false); //to prevent extra logs

    Supplier<JSComplexityAwareCachedValue<V>> resolverWithComplexityCheck = () -> {
      calculated.set(true);
      return complexityTracker.runTask(0, calculate);
    };

    JSComplexityAwareCachedValue<V> resultWithComplexity = calculateWithCaching.calculateWithCaching(resolverWithComplexityCheck);

    if (resultWithComplexity == null) {
      return null;
    }

    // A value from calculateWithCaching, cached or fresh, is accepted only if its depth fits the
    // remaining budget.
    if (resultWithComplexity.myDepthUsed <= complexityTracker.getAvailableDepth()) {
      if (!calculated.get()) {
        //the value came from the cache
        JSEvaluationLogger.getInstance().cachedValueUsed(resultWithComplexity.myDepthUsed, calculate, resultWithComplexity.getValue());
      }
      complexityTracker.useDepth(resultWithComplexity.myDepthUsed);
      return resultWithComplexity.getValue();
    }

    // the obtained value needs more depth than available, so compute it again
    resultWithComplexity = resolverWithComplexityCheck.get();
    // The recomputed value bypasses calculateWithCaching, so it is not stored.
    return resultWithComplexity == null ? null : resultWithComplexity.getValue();
  }

  /**
   * An analog of {@link RecursionGuard#doPreventingRecursion}.
   *
   * @param place an id for this recursion guard; reentrant calls from inside {@code computation} won't invoke it again
   * @return the {@code computation} result or null if reentrant call is encountered
   * @see #getCachedValue(Object, JSEvaluatorComplexityTracker, Supplier, Consumer, Function)
   * @see #getCachedValue(JSEvaluatorComplexityTracker, JSNamedEvaluationTask, CachingEvaluator)
   */
  @Nullable
  public <V> V doPreventingRecursion(@NotNull K place,
                                     boolean memoize,
                                     @NotNull Computable<? extends V> computation) {
    return myDelegate.doPreventingRecursion(place, memoize, computation);
  }

  /**
   * K here is the value type. The value may be null, which differs from the whole cached value
   * being null.
   */
  public static final class JSComplexityAwareCachedValue<K> {
    private final int myDepthUsed;
    private final K myValue;

    public JSComplexityAwareCachedValue(int depthUsed, @Nullable K value) {
      // Depth must be non-negative. Zero is allowed.
      if (depthUsed < 0) {
        throw new IllegalArgumentException("depthUsed = " + depthUsed);
      }
      myDepthUsed = depthUsed;
      myValue = value;
    }

    @Nullable
    public K getValue() {
      return myValue;
    }

    public int getDepthUsed() {
      return myDepthUsed;
    }
  }

  /**
   * Implementations either return a stored result without calling resolver, or call it and return
   * its result. getCachedValue uses whether resolver ran to decide logging.
   */
  interface CachingEvaluator {
    <T> T calculateWithCaching(Supplier<T> resolver);
  }
}
