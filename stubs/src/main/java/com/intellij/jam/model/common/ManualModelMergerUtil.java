// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.model.common;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.MergedObject;
import com.intellij.util.xml.ReadOnlyGenericValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Joins the model elements of several sources (a descriptor, annotations) into one. */
public final class ManualModelMergerUtil {
  private ManualModelMergerUtil() {
  }

  /** The elements of all sources in order; elements of one key are merged into one. */
  public static <T, V> List<V> join(T[] ts, Joiner<T, V> joiner) {
    return join(Arrays.asList(ts), joiner);
  }

  public static <T, V> List<V> join(List<? extends T> ts, Joiner<T, V> joiner) {
    final Map<Object, V> byKey = new LinkedHashMap<>();
    final List<V> unkeyed = new ArrayList<>();
    for (T t : ts) {
      final Collection<? extends V> values = t == null ? null : joiner.map(t);
      if (values == null) continue;
      for (V value : values) {
        final Object key = joiner.key(value);
        if (key == null) {
          unkeyed.add(value);
          continue;
        }
        byKey.put(key, joiner.joinInner(byKey.get(key), value));
      }
    }
    final List<V> result = new ArrayList<>(byKey.values());
    result.addAll(unkeyed);
    return result;
  }

  /** The first value that is set, else the first value. */
  @SuppressWarnings("unchecked")
  public static <T, V> GenericValue<V> joinValue(List<? extends T> ts, Function<? super T, ? extends GenericValue<? extends V>> fn) {
    GenericValue<V> first = null;
    for (T t : ts) {
      final GenericValue<V> value = (GenericValue<V>)fn.apply(t);
      if (value == null) continue;
      if (value.getValue() != null || value.getStringValue() != null) return value;
      if (first == null) first = value;
    }
    return first != null ? first : ReadOnlyGenericValue.getInstance(null);
  }

  /** The values of all sources, in order. */
  public static <T, V> List<V> joinValues(List<? extends T> ts, Function<? super T, ? extends Collection<? extends V>> fn) {
    final List<V> result = new ArrayList<>();
    for (T t : ts) {
      final Collection<? extends V> values = fn.apply(t);
      if (values != null) result.addAll(values);
    }
    return result;
  }

  /** The value of the last source that gives one, else the default. */
  public static <T, V> V findLast(List<? extends T> ts, Function<? super T, ? extends V> fn, V defaultValue) {
    for (int i = ts.size() - 1; i >= 0; i--) {
      final V value = fn.apply(ts.get(i));
      if (value != null) return value;
    }
    return defaultValue;
  }

  /** The value of the last source that the selector answers for (where that value is set), else the default. */
  public static <T, V> V findLast(List<? extends T> ts, com.intellij.util.NullableFunction<? super T, ?> selector,
                                  com.intellij.util.NullableFunction<? super T, ? extends V> fn, V defaultValue) {
    for (int i = ts.size() - 1; i >= 0; i--) {
      final T t = ts.get(i);
      if (selector.fun(t) == null) continue;
      final V value = fn.fun(t);
      if (value != null) return value;
    }
    return defaultValue;
  }

  /** The value of the first source that is a descriptor element, else the default. */
  public static <T, V> V findDom(List<? extends T> ts, Function<? super T, ? extends V> fn, V defaultValue) {
    for (T t : ts) {
      if (t instanceof DomElement) {
        final V value = fn.apply(t);
        if (value != null) return value;
      }
    }
    return defaultValue;
  }

  /** How the elements of one kind are found in a source, keyed and merged. */
  public abstract static class Joiner<T, V> {
    public abstract Collection<? extends V> map(T t);

    public abstract Object key(V v);

    protected abstract V mergeTwo(V prev, V next);

    /** The element of a key so far (none for the first) joined with the next one of the key. */
    protected V joinInner(V prev, V next) {
      return prev == null ? next : mergeTwo(prev, next);
    }
  }

  /** Elements of one key are merged into one element made for both. */
  public abstract static class SimpleJoiner<T, V> extends Joiner<T, V> {
    protected abstract V createMergedImplementation(V prev, V next);

    @Override
    protected V mergeTwo(V prev, V next) {
      return createMergedImplementation(prev, next);
    }
  }

  /** Of the elements of one key the first is kept. */
  public abstract static class NextJoiner<T, V> extends Joiner<T, V> {
    @Override
    protected V mergeTwo(V prev, V next) {
      return prev;
    }
  }

  /** Elements of one key are merged; an element over code is taken as its member's current one. */
  public abstract static class AnnoJoiner<T, V, M> extends SimpleJoiner<T, V> {
    protected abstract V getCurrentJam(V next, M psiMember);

    protected abstract M getPsiMember(V element);

    @Override
    protected V mergeTwo(V prev, V next) {
      final M member = next instanceof DomElement ? null : getPsiMember(next);
      final V current = member == null ? null : getCurrentJam(next, member);
      return createMergedImplementation(prev, current != null ? current : next);
    }
  }

  /** A merged element over the elements of several sources. */
  public abstract static class MyMergedObject<T> implements MergedObject<T>, CommonModelElement {
    protected final List<T> myTs;

    @SafeVarargs
    protected MyMergedObject(T... ts) {
      myTs = new ArrayList<>(Arrays.asList(ts));
    }

    protected MyMergedObject(List<? extends T> ts) {
      myTs = new ArrayList<>(ts);
    }

    /** Adds the implementation to the merged element, which stands for it too. */
    @SuppressWarnings("unchecked")
    public T addImplementation(T t) {
      myTs.add(t);
      return (T)this;
    }

    @Override
    public List<T> getImplementations() {
      return myTs;
    }
  }
}
