// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

public class CollectionFactory {
  /** A concurrent map; the stand-in keeps its keys and values strongly. */
  public static <K, V> java.util.concurrent.ConcurrentMap<K, V> createConcurrentWeakIdentityMap() {
    // Keys here are compared with equals and hashCode and held strongly, unlike the platform's
    // map, which holds keys weakly and compares them by identity, so equal but distinct keys share
    // one entry here.
    return new java.util.concurrent.ConcurrentHashMap<>();
  }

  /** A concurrent map; the stand-in keeps its values strongly. */
  public static <K, V> java.util.concurrent.ConcurrentMap<K, V> createConcurrentWeakValueMap() {
    return new java.util.concurrent.ConcurrentHashMap<>();
  }

  public static java.util.Set<String> createCaseInsensitiveStringSet() {
    return new java.util.TreeSet<>(String.CASE_INSENSITIVE_ORDER);
  }

  public static <V> java.util.Map<String, V> createCaseInsensitiveStringMap() {
    return new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
  }

  /** A map whose keys are compared by the given strategy. */
  public static <K, V> java.util.Map<K, V> createCustomHashingStrategyMap(HashingStrategy<? super K> strategy) {
    return new StrategyMap<>(strategy);
  }

  public static <K, V> java.util.Map<K, V> createSmallMemoryFootprintMap() {
    return new java.util.HashMap<>();
  }

  private static final class StrategyMap<K, V> extends java.util.AbstractMap<K, V> {
    private final HashingStrategy<? super K> strategy;
    private final java.util.Map<Key, java.util.Map.Entry<K, V>> map = new java.util.LinkedHashMap<>();

    StrategyMap(HashingStrategy<? super K> strategy) {
      this.strategy = strategy;
    }

    private final class Key {
      final K key;

      Key(K key) {
        this.key = key;
      }

      @Override
      public int hashCode() {
        return strategy.hashCode(key);
      }

      @Override
      @SuppressWarnings("unchecked")
      public boolean equals(Object o) {
        return o instanceof StrategyMap<?, ?>.Key other && strategy.equals(key, (K)other.key);
      }
    }

    @Override
    @SuppressWarnings("unchecked")
    public V get(Object key) {
      java.util.Map.Entry<K, V> e = map.get(new Key((K)key));
      return e == null ? null : e.getValue();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean containsKey(Object key) {
      return map.containsKey(new Key((K)key));
    }

    @Override
    public V put(K key, V value) {
      java.util.Map.Entry<K, V> old = map.put(new Key(key), new java.util.AbstractMap.SimpleEntry<>(key, value));
      return old == null ? null : old.getValue();
    }

    @Override
    @SuppressWarnings("unchecked")
    public V remove(Object key) {
      java.util.Map.Entry<K, V> old = map.remove(new Key((K)key));
      return old == null ? null : old.getValue();
    }

    @Override
    public java.util.Set<java.util.Map.Entry<K, V>> entrySet() {
      return new java.util.AbstractSet<>() {
        @Override
        public java.util.Iterator<java.util.Map.Entry<K, V>> iterator() {
          return map.values().iterator();
        }

        @Override
        public int size() {
          return map.size();
        }
      };
    }
  }

  /** A map by identity of its keys; the stand-in holds keys and values strongly. */
  public static <K, V> java.util.Map<K, V> createConcurrentWeakKeyWeakValueIdentityMap() {
    return java.util.Collections.synchronizedMap(new java.util.IdentityHashMap<>());
  }
}
