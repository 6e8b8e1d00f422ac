// Stand-in for the host platform: only what the parts call.
package com.intellij.concurrency;

import com.intellij.util.containers.HashingStrategy;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ConcurrentCollectionFactory {
  private ConcurrentCollectionFactory() {
  }

  /** A concurrent set whose elements are compared as the strategy says. */
  /** A concurrent map; the stand-in compares its keys by equals (the same as identity for keys that keep Object's). */
  public static <K, V> java.util.concurrent.ConcurrentMap<K, V> createMap(HashingStrategy<? super K> strategy) {
    // The strategy argument is ignored here, whereas the platform's concurrent map hashes and
    // compares its keys through the given strategy.
    return new java.util.concurrent.ConcurrentHashMap<>();
  }

  public static <T> Set<T> createConcurrentSet(HashingStrategy<? super T> strategy) {
    return new java.util.AbstractSet<>() {
      private final Set<Key<T>> myKeys = Collections.newSetFromMap(new ConcurrentHashMap<>());

      @Override
      public boolean add(T t) {
        return myKeys.add(new Key<>(t, strategy));
      }

      @SuppressWarnings("unchecked")
      @Override
      public boolean remove(Object o) {
        return myKeys.remove(new Key<>((T)o, strategy));
      }

      @SuppressWarnings("unchecked")
      @Override
      public boolean contains(Object o) {
        return myKeys.contains(new Key<>((T)o, strategy));
      }

      @Override
      public java.util.Iterator<T> iterator() {
        java.util.Iterator<Key<T>> it = myKeys.iterator();
        return new java.util.Iterator<>() {
          @Override
          public boolean hasNext() {
            return it.hasNext();
          }

          @Override
          public T next() {
            return it.next().value;
          }

          @Override
          public void remove() {
            it.remove();
          }
        };
      }

      @Override
      public int size() {
        return myKeys.size();
      }
    };
  }

  private static final class Key<T> {
    final T value;
    final HashingStrategy<? super T> strategy;

    Key(T value, HashingStrategy<? super T> strategy) {
      this.value = value;
      this.strategy = strategy;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object o) {
      return o instanceof Key<?> k && strategy.equals(value, ((Key<T>)k).value);
    }

    @Override
    public int hashCode() {
      return value == null ? 0 : strategy.hashCode(value);
    }
  }
}
