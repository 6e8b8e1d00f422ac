// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

public class MultiMap<T, U> {

  private final java.util.Map<T, java.util.Collection<U>> myMap;

  public MultiMap() {
    myMap = createMap();
  }

  /** Keeps its keys in the given map. */
  public MultiMap(java.util.Map<T, java.util.Collection<U>> map) {
    myMap = map;
  }

  protected java.util.Map<T, java.util.Collection<U>> createMap() {
    return new java.util.LinkedHashMap<>();
  }


  public java.util.Collection<U> get(T key) {
    java.util.Collection<U> values = myMap.get(key);
    return values != null ? values : java.util.Collections.emptyList();
  }


  public void putValue(T key, U value) {
    myMap.computeIfAbsent(key, k -> createCollection()).add(value);
  }

  /** Each key of the map with its value. */
  public void putAllValues(java.util.Map<? extends T, ? extends U> from) {
    for (java.util.Map.Entry<? extends T, ? extends U> entry : from.entrySet()) putValue(entry.getKey(), entry.getValue());
  }


  public java.util.Set<T> keySet() {
    return myMap.keySet();
  }


  public java.util.Collection<U> values() {
    java.util.List<U> all = new java.util.ArrayList<>();
    myMap.values().forEach(all::addAll);
    return all;
  }


  /** Empty where no key has a value (a key put with an empty collection holds none). */
  public boolean isEmpty() {
    for (java.util.Collection<U> values : myMap.values()) if (!values.isEmpty()) return false;
    return true;
  }

  protected java.util.Collection<U> createCollection() {
    return new java.util.ArrayList<>();
  }

  /** Keys in insertion order, each key's values a set in insertion order. */
  public static <K, V> MultiMap<K, V> createLinkedSet() {
    return new MultiMap<>() {
      @Override
      protected java.util.Collection<V> createCollection() {
        return new java.util.LinkedHashSet<>();
      }
    };
  }

  public static <K, V> MultiMap<K, V> create() {
    return new MultiMap<>();
  }

  /** Each key's values a set. */
  public static <K, V> MultiMap<K, V> createSet() {
    return new MultiMap<>() {
      @Override
      protected java.util.Collection<V> createCollection() {
        return new java.util.HashSet<>();
      }
    };
  }

  /** Each key's values a set, the keys kept in the given map (with its own key equality). */
  public static <K, V> MultiMap<K, V> createSet(java.util.Map<K, java.util.Collection<V>> map) {
    return new MultiMap<>(map) {
      @Override
      protected java.util.Collection<V> createCollection() {
        return new java.util.HashSet<>();
      }
    };
  }

  public java.util.Set<java.util.Map.Entry<T, java.util.Collection<U>>> entrySet() {
    return myMap.entrySet();
  }

  public java.util.Collection<U> remove(T key) {
    return myMap.remove(key);
  }

  /** Drops one value of the key, and the key with its last value. */
  public boolean remove(T key, U value) {
    java.util.Collection<U> values = myMap.get(key);
    if (values == null || !values.remove(value)) return false;
    if (values.isEmpty()) myMap.remove(key);
    return true;
  }

  public void clear() {
    myMap.clear();
  }

  public void putValues(T key, java.util.Collection<? extends U> values) {
    for (U value : values) putValue(key, value);
  }

  public void put(T key, java.util.Collection<? extends U> values) {
    java.util.Collection<U> collection = createCollection();
    collection.addAll(values);
    myMap.put(key, collection);
  }

  /** Keys in insertion order, each key's values a list. */
  public static <K, V> MultiMap<K, V> createLinked() {
    return new MultiMap<>();
  }

  /** The number of keys. */
  public int size() {
    return myMap.size();
  }

  /** The key's values, kept in the map (the key is added with no values when it had none). */
  public java.util.Collection<U> getModifiable(T key) {
    return myMap.computeIfAbsent(key, k -> createCollection());
  }

  public boolean containsKey(T key) {
    return myMap.containsKey(key);
  }

  /** A map with nothing in it (a new one each time, so it may not be filled in place of another). */
  public static <K, V> MultiMap<K, V> empty() {
    return new MultiMap<>();
  }

  /** A map whose keys are held weakly: an entry goes when nothing else holds its key. */
  public static <K, V> MultiMap<K, V> createWeakKey() {
    return new MultiMap<>() {
      @Override
      protected java.util.Map<K, java.util.Collection<V>> createMap() {
        return new java.util.WeakHashMap<>();
      }
    };
  }
}
