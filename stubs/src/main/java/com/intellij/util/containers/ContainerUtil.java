// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;



import java.util.concurrent.CopyOnWriteArrayList;

import java.util.Set;

import java.util.HashSet;

import com.intellij.util.Processor;

import com.intellij.openapi.util.Pair;
import com.intellij.util.Function;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContainerUtil {
  public static boolean isEmpty(Collection<?> collection) {
    return collection == null || collection.isEmpty();
  }

  public static <T, V> List<V> map(Collection<? extends T> collection, Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>(collection.size());
    for (T t : collection) result.add(mapping.fun(t));
    return result;
  }

  @SuppressWarnings("unchecked")
  public static <T, V> V[] map2Array(Collection<? extends T> collection, Class<V> type, Function<? super T, ? extends V> mapping) {
    V[] result = (V[])Array.newInstance(type, collection.size());
    int i = 0;
    for (T t : collection) result[i++] = mapping.fun(t);
    return result;
  }

  /** The pairs that the mapping gives, as a map; elements mapped to null are left out. */
  public static <T, K, V> Map<K, V> map2MapNotNull(Collection<? extends T> collection,
                                                   Function<? super T, ? extends Pair<? extends K, ? extends V>> mapping) {
    Map<K, V> result = new LinkedHashMap<>();
    for (T t : collection) {
      Pair<? extends K, ? extends V> pair = mapping.fun(t);
      if (pair != null) result.put(pair.first, pair.second);
    }
    return result;
  }

  /** Adds the elements that are not null. */
  public static <T> void addAllNotNull(Collection<? super T> collection, Iterable<? extends T> elements) {
    for (T element : elements) {
      if (element != null) collection.add(element);
    }
  }

  @SafeVarargs
  public static <T, C extends Collection<? super T>> C addAllNotNull(C collection, T... elements) {
    for (T element : elements) addIfNotNull(collection, element);
    return collection;
  }

  public static <T> void addIfNotNull(Collection<? super T> collection, T element) {
    if (element != null) collection.add(element);
  }

  public static <T, V> V[] map(T[] array, Function<? super T, ? extends V> mapping, V[] emptyArray) {
    return map(java.util.Arrays.asList(array), mapping).toArray(emptyArray);
  }

  public static <T, V> List<V> map(T[] array, Function<? super T, ? extends V> mapping) {
    return map(java.util.Arrays.asList(array), mapping);
  }

  public static <T, V> List<V> mapNotNull(Iterable<? extends T> iterable, Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>();
    for (T t : iterable) {
      V v = mapping.fun(t);
      if (v != null) result.add(v);
    }
    return result;
  }

  public static <T, V> List<V> mapNotNull(Collection<? extends T> collection, Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>();
    for (T t : collection) {
      V v = mapping.fun(t);
      if (v != null) result.add(v);
    }
    return result;
  }

  public static <T> T find(Iterable<? extends T> iterable, com.intellij.openapi.util.Condition<? super T> condition) {
    for (T t : iterable) {
      if (condition.value(t)) return t;
    }
    return null;
  }

  public static <K, V> V getOrCreate(Map<K, V> map, K key, com.intellij.util.Factory<? extends V> factory) {
    V value = map.get(key);
    if (value == null) {
      value = factory.create();
      map.put(key, value);
    }
    return value;
  }

  public static <T> boolean process(List<? extends T> list, Processor<? super T> processor) {
    for (T t : list) {
      if (!processor.process(t)) return false;
    }
    return true;
  }

  @SafeVarargs
  public static <T> Set<T> set(T... items) {
    return new HashSet<>(java.util.Arrays.asList(items));
  }

  @SafeVarargs
  public static <T> List<T> append(List<? extends T> list, T... values) {
    List<T> result = new ArrayList<>(list);
    result.addAll(java.util.Arrays.asList(values));
    return result;
  }

  public static <T> boolean startsWith(List<T> list, List<T> prefix) {
    return list.size() >= prefix.size() && list.subList(0, prefix.size()).equals(prefix);
  }

  public static <T> boolean intersects(Collection<? extends T> collection1, Collection<? extends T> collection2) {
    for (T t : collection1) {
      if (collection2.contains(t)) return true;
    }
    return false;
  }

  /** The single item, or null where there are none or more. */
  public static <T> T getOnlyItem(Collection<? extends T> items) {
    return items != null && items.size() == 1 ? items.iterator().next() : null;
  }

  public static <T> T getFirstItem(Collection<? extends T> items) {
    return items == null || items.isEmpty() ? null : items.iterator().next();
  }

  public static <T> List<T> createConcurrentList() {
    return new java.util.concurrent.CopyOnWriteArrayList<>();
  }

  public static <T> CopyOnWriteArrayList<T> createEmptyCOWList() {
    return new CopyOnWriteArrayList<>();
  }

  public static <T> List<T> createLockFreeCopyOnWriteList() {
    return new CopyOnWriteArrayList<>();
  }

  public static <T> ArrayList<T> newArrayList(T... elements) {
    ArrayList<T> list = new ArrayList<>();
    java.util.Collections.addAll(list, elements);
    return list;
  }

  public static <T> ArrayList<T> newArrayList(Iterable<? extends T> elements) {
    ArrayList<T> list = new ArrayList<>();
    for (T element : elements) list.add(element);
    return list;
  }

  public static <T> Set<T> newHashOrEmptySet(Iterable<? extends T> elements) {
    Set<T> set = new HashSet<>();
    if (elements != null) for (T element : elements) set.add(element);
    return set;
  }

  public static <T> List<T> emptyList() {
    return java.util.Collections.emptyList();
  }

  public static <T> HashSet<T> newHashSet(java.util.Collection<? extends T> elements) {
    return new java.util.HashSet<>(elements);
  }

  public static <T> HashSet<T> newHashSet(T... elements) {
    HashSet<T> set = new HashSet<>();
    java.util.Collections.addAll(set, elements);
    return set;
  }

  public static <T> List<T> filter(Collection<? extends T> collection, com.intellij.openapi.util.Condition<? super T> condition) {
    List<T> result = new ArrayList<>();
    for (T t : collection) if (condition.value(t)) result.add(t);
    return result;
  }

  public static <T> List<T> findAll(Collection<? extends T> collection, com.intellij.openapi.util.Condition<? super T> condition) {
    return filter(collection, condition);
  }

  /** The first item equal to the given one, or null. */
  public static <T> T find(Iterable<? extends T> iterable, T equalTo) {
    for (T item : iterable) {
      if (java.util.Objects.equals(item, equalTo)) return item;
    }
    return null;
  }

  public static <T> T find(T[] array, com.intellij.openapi.util.Condition<? super T> condition) {
    for (T t : array) if (condition.value(t)) return t;
    return null;
  }

  public static <T> boolean exists(Iterable<? extends T> iterable, com.intellij.openapi.util.Condition<? super T> condition) {
    for (T t : iterable) if (condition.value(t)) return true;
    return false;
  }

  public static <T> int count(Iterable<? extends T> iterable, com.intellij.openapi.util.Condition<? super T> condition) {
    int count = 0;
    for (T t : iterable) if (condition.value(t)) count++;
    return count;
  }

  public static <T> int indexOf(List<? extends T> list, com.intellij.openapi.util.Condition<? super T> condition) {
    for (int i = 0; i < list.size(); i++) if (condition.value(list.get(i))) return i;
    return -1;
  }

  public static <T> void removeDuplicates(Collection<T> collection) {
    List<T> unique = new ArrayList<>(new java.util.LinkedHashSet<>(collection));
    collection.clear();
    collection.addAll(unique);
  }

  /** The values keyed by what the function gives for each. */
  public static <K, V> Map<K, V> newMapFromValues(java.util.Iterator<? extends V> values, com.intellij.util.Function<? super V, ? extends K> keyFunction) {
    Map<K, V> map = new java.util.HashMap<>();
    while (values.hasNext()) {
      V value = values.next();
      map.put(keyFunction.fun(value), value);
    }
    return map;
  }

  public static <K, V> Map<K, V> newHashMap() {
    return new java.util.HashMap<>();
  }

  public static <K, V> Map<K, V> newHashMap(Pair<? extends K, ? extends V> first, Pair<? extends K, ? extends V>... entries) {
    Map<K, V> map = new java.util.HashMap<>();
    map.put(first.getFirst(), first.getSecond());
    for (Pair<? extends K, ? extends V> entry : entries) map.put(entry.getFirst(), entry.getSecond());
    return map;
  }

  public static <T> T getFirstItem(Collection<? extends T> items, T defaultResult) {
    return items == null || items.isEmpty() ? defaultResult : items.iterator().next();
  }

  /** The entries whose key the condition takes, in a new map. */
  public static <K, V> java.util.Map<K, V> filter(java.util.Map<K, ? extends V> map, com.intellij.openapi.util.Condition<? super K> keyCondition) {
    java.util.Map<K, V> result = new java.util.LinkedHashMap<>();
    map.forEach((k, v) -> {
      if (keyCondition.value(k)) result.put(k, v);
    });
    return result;
  }

  public static <T> List<T> filter(T[] array, com.intellij.openapi.util.Condition<? super T> condition) {
    List<T> result = new ArrayList<>();
    for (T t : array) if (condition.value(t)) result.add(t);
    return result;
  }

  public static <T> Object[] map2Array(Collection<? extends T> collection, Function<? super T, ?> mapping) {
    Object[] result = new Object[collection.size()];
    int i = 0;
    for (T t : collection) result[i++] = mapping.fun(t);
    return result;
  }

  /** The lists' elements, one after another. */
  public static <T> List<T> concat(List<? extends List<? extends T>> lists) {
    List<T> result = new java.util.ArrayList<>();
    for (List<? extends T> list : lists) result.addAll(list);
    return result;
  }

  /** The elements of the iterables one after the other. */
  @SafeVarargs
  public static <T> Iterable<T> concat(Iterable<? extends T>... iterables) {
    // The iterables are copied into a list at the call, so elements added to them later are never
    // seen; the platform returns a lazy view that walks the iterables each time it is iterated.
    List<T> result = new ArrayList<>();
    for (Iterable<? extends T> iterable : iterables) for (T t : iterable) result.add(t);
    return result;
  }

  public static <T> List<T> concat(List<? extends T> list1, List<? extends T> list2) {
    List<T> result = new ArrayList<>(list1);
    result.addAll(list2);
    return result;
  }

  public static <T> void addAll(Collection<? super T> collection, T... elements) {
    java.util.Collections.addAll(collection, elements);
  }

  public static <T, C extends Collection<? super T>> C addAll(C collection, Iterable<? extends T> appendix) {
    for (T t : appendix) collection.add(t);
    return collection;
  }

  public static <T, C extends Collection<? super T>> C addAll(C collection, java.util.Enumeration<? extends T> appendix) {
    while (appendix.hasMoreElements()) collection.add(appendix.nextElement());
    return collection;
  }

  public static <T, V> List<V> mapNotNull(T[] array, Function<? super T, ? extends V> mapping) {
    return mapNotNull(java.util.Arrays.asList(array), mapping);
  }

  public static <T, V> V[] mapNotNull(T[] array, Function<? super T, ? extends V> mapping, V[] emptyArray) {
    return mapNotNull(java.util.Arrays.asList(array), mapping).toArray(emptyArray);
  }

  public static <T> ImmutableList<T> immutableList(List<? extends T> list) {
    return ImmutableList.copyOf(list);
  }

  @SafeVarargs
  public static <T> ImmutableList<T> immutableList(T... elements) {
    return ImmutableList.copyOf(java.util.Arrays.asList(elements));
  }

  @SafeVarargs
  public static <T> Set<T> immutableSet(T... elements) {
    return java.util.Collections.unmodifiableSet(new java.util.LinkedHashSet<>(java.util.Arrays.asList(elements)));
  }

  /** Raw, so that a chained put(...).build() can be assigned to any map type. */
  @SuppressWarnings("rawtypes")
  public static ImmutableMapBuilder immutableMapBuilder() {
    return new ImmutableMapBuilder<>();
  }

  public static class ImmutableMapBuilder<K, V> {
    private final java.util.Map<K, V> myMap = new java.util.LinkedHashMap<>();

    public ImmutableMapBuilder<K, V> put(K key, V value) {
      myMap.put(key, value);
      return this;
    }

    public java.util.Map<K, V> build() {
      return java.util.Collections.unmodifiableMap(myMap);
    }
  }

  public static <T> boolean exists(T[] array, com.intellij.openapi.util.Condition<? super T> condition) {
    for (T t : array) if (condition.value(t)) return true;
    return false;
  }

  public static <T> boolean all(Collection<? extends T> collection, com.intellij.openapi.util.Condition<? super T> condition) {
    for (T t : collection) if (!condition.value(t)) return false;
    return true;
  }

  public static <T> boolean and(Collection<? extends T> collection, com.intellij.openapi.util.Condition<? super T> condition) {
    return all(collection, condition);
  }

  public static <T, V> Set<V> map2Set(Collection<? extends T> collection, Function<? super T, ? extends V> mapping) {
    Set<V> result = new java.util.HashSet<>();
    for (T t : collection) result.add(mapping.fun(t));
    return result;
  }

  public static <T> List<T> subList(List<T> list, int from) {
    return list.subList(Math.min(from, list.size()), list.size());
  }

  public static <T> T getLastItem(List<? extends T> list) {
    return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
  }

  public static <T> T iterateAndGetLastItem(Iterable<? extends T> items) {
    T last = null;
    if (items != null) for (T t : items) last = t;
    return last;
  }

  public static <T> List<T> reverse(List<? extends T> list) {
    List<T> result = new ArrayList<>(list);
    java.util.Collections.reverse(result);
    return result;
  }

  public static <T> List<T> skipNulls(Collection<? extends T> collection) {
    List<T> result = new ArrayList<>();
    for (T t : collection) if (t != null) result.add(t);
    return result;
  }

  public static <T> List<T> sorted(Collection<? extends T> collection, java.util.Comparator<? super T> comparator) {
    List<T> result = new ArrayList<>(collection);
    result.sort(comparator);
    return result;
  }

  public static <T> Set<T> newConcurrentSet() {
    return java.util.concurrent.ConcurrentHashMap.newKeySet();
  }

  @SafeVarargs
  public static <T> java.util.LinkedHashSet<T> newLinkedHashSet(T... elements) {
    return new java.util.LinkedHashSet<>(java.util.Arrays.asList(elements));
  }

  public static <T> List<T> newSmartList() {
    return new com.intellij.util.SmartList<>();
  }

  public static <K, V> java.util.concurrent.ConcurrentMap<K, V> newConcurrentMap(int initialCapacity, float loadFactor, int concurrencyLevel) {
    return new java.util.concurrent.ConcurrentHashMap<>(initialCapacity, loadFactor, concurrencyLevel);
  }

  public static <K, V> java.util.concurrent.ConcurrentMap<K, V> newConcurrentMap() {
    return new java.util.concurrent.ConcurrentHashMap<>();
  }

  /** The stand-in holds its values strongly. */
  public static <K, V> java.util.concurrent.ConcurrentMap<K, V> createConcurrentWeakValueMap() {
    return new java.util.concurrent.ConcurrentHashMap<>();
  }

  /** The stand-in holds its keys and values strongly. */
  public static <K, V> java.util.concurrent.ConcurrentMap<K, V> createConcurrentWeakKeyWeakValueMap() {
    return new java.util.concurrent.ConcurrentHashMap<>();
  }

  public static <T> ArrayList<T> newArrayListWithCapacity(int size) {
    return new ArrayList<>(size);
  }

  @SafeVarargs
  public static <K, V> java.util.LinkedHashMap<K, V> newLinkedHashMap(Pair<? extends K, ? extends V>... entries) {
    java.util.LinkedHashMap<K, V> map = new java.util.LinkedHashMap<>();
    for (Pair<? extends K, ? extends V> entry : entries) map.put(entry.first, entry.second);
    return map;
  }

  public static <T> java.util.LinkedList<T> newLinkedList() {
    return new java.util.LinkedList<>();
  }

  @SafeVarargs
  public static <T> T[] ar(T... elements) {
    return elements;
  }

  public static <T> List<T> findAll(T[] array, com.intellij.openapi.util.Condition<? super T> condition) {
    return findAll(java.util.Arrays.asList(array), condition);
  }

  public static <T, V> List<V> findAll(Collection<? extends T> collection, Class<V> instanceOf) {
    List<V> result = new ArrayList<>();
    for (T t : collection) {
      if (instanceOf.isInstance(t)) result.add(instanceOf.cast(t));
    }
    return result;
  }

  public static <T, V> List<V> findAll(T[] array, Class<V> instanceOf) {
    return findAll(java.util.Arrays.asList(array), instanceOf);
  }

  public static <T, V> V findInstance(T[] array, Class<V> instanceOf) {
    for (T t : array) {
      if (instanceOf.isInstance(t)) return instanceOf.cast(t);
    }
    return null;
  }

  public static <T, V> V[] map2Array(T[] array, Class<V> type, Function<? super T, ? extends V> mapping) {
    return map2Array(java.util.Arrays.asList(array), type, mapping);
  }

  /** The items of each collection that the function gives for the items of the first one. */
  public static <T, V> List<V> concat(Iterable<? extends T> iterable, Function<? super T, ? extends Collection<? extends V>> mapping) {
    List<V> result = new ArrayList<>();
    for (T t : iterable) result.addAll(mapping.fun(t));
    return result;
  }

  public static <T, V> List<V> concat(T[] array, Function<? super T, ? extends Collection<? extends V>> mapping) {
    return concat(java.util.Arrays.asList(array), mapping);
  }

  public static <T> List<T> createMaybeSingletonList(T element) {
    return element == null ? java.util.Collections.emptyList() : java.util.Collections.singletonList(element);
  }

  @SafeVarargs
  public static <T> java.util.Set<T> newTroveSet(T... elements) {
    return new java.util.HashSet<>(java.util.Arrays.asList(elements));
  }

  /** Whether both lists hold the same objects (not equal ones) in the same order. */
  public static <T> boolean equalsIdentity(java.util.List<? extends T> list1, java.util.List<? extends T> list2) {
    if (list1.size() != list2.size()) return false;
    for (int i = 0; i < list1.size(); i++) {
      if (list1.get(i) != list2.get(i)) return false;
    }
    return true;
  }

  /**
   * Values stay strongly held in this stub, so the collector never clears them, unlike the
   * platform map, whose values are soft references that can be cleared under memory pressure.
   */
  public static <K, V> java.util.concurrent.ConcurrentMap<K, V> createConcurrentSoftValueMap() {
    return new java.util.concurrent.ConcurrentHashMap<>();
  }

  /**
   * Keys are held strongly in this stub; the platform map holds them weakly, so its entries drop
   * out once a key is no longer reachable elsewhere.
   */
  public static <K, V> java.util.concurrent.ConcurrentMap<K, V> createConcurrentWeakMap() {
    return new java.util.concurrent.ConcurrentHashMap<>();
  }

  public static <T> java.util.Set<T> createWeakSet() {
    return java.util.Collections.synchronizedSet(java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>()));
  }

  public static <T> boolean or(Iterable<? extends T> iterable, com.intellij.openapi.util.Condition<? super T> condition) {
    for (T t : iterable) if (condition.value(t)) return true;
    return false;
  }

  public static <T> boolean or(T[] array, com.intellij.openapi.util.Condition<? super T> condition) {
    for (T t : array) if (condition.value(t)) return true;
    return false;
  }

  public static <T> List<T> getFirstItems(List<T> items, int maxItems) {
    return items.subList(0, Math.min(maxItems, items.size()));
  }

  public static <T> T getOrElse(List<? extends T> elements, int i, T defaultValue) {
    return i >= 0 && i < elements.size() ? elements.get(i) : defaultValue;
  }

  /** The items by the key the function gives each, in order. */
  public static <K, V> MultiMap<K, V> groupBy(Iterable<? extends V> items, java.util.function.Function<? super V, ? extends K> key) {
    MultiMap<K, V> result = MultiMap.create();
    for (V item : items) result.putValue(key.apply(item), item);
    return result;
  }

  /** Removes every one of the elements from the collection. */
  @SafeVarargs
  public static <T> boolean removeAll(Collection<T> collection, T... elements) {
    boolean modified = false;
    for (T element : elements) {
      modified |= collection.remove(element);
    }
    return modified;
  }

  /** The first iterator's elements, then the second's. */
  public static <T> java.util.Iterator<T> concatIterators(java.util.Iterator<? extends T> first, java.util.Iterator<? extends T> second) {
    return new java.util.Iterator<T>() {
      @Override
      public boolean hasNext() {
        return first.hasNext() || second.hasNext();
      }

      @Override
      public T next() {
        return first.hasNext() ? first.next() : second.next();
      }
    };
  }

  public static <T> List<T> collect(java.util.Iterator<? extends T> iterator) {
    List<T> list = new java.util.ArrayList<>();
    while (iterator.hasNext()) list.add(iterator.next());
    return list;
  }

  public static <T> java.util.LinkedHashSet<T> newLinkedHashSet(Iterable<? extends T> elements) {
    java.util.LinkedHashSet<T> set = new java.util.LinkedHashSet<>();
    for (T element : elements) set.add(element);
    return set;
  }

  /** The elements in their natural order. */
  public static <T extends Comparable<? super T>> List<T> sorted(Collection<? extends T> collection) {
    List<T> list = new java.util.ArrayList<>(collection);
    java.util.Collections.sort(list);
    return list;
  }

  public static <T, V> V findInstance(Iterable<? extends T> items, Class<V> instanceOf) {
    for (T t : items) {
      if (instanceOf.isInstance(t)) return instanceOf.cast(t);
    }
    return null;
  }

  public static <T, V> List<V> map(Iterable<? extends T> items, Function<? super T, ? extends V> mapping) {
    List<V> result = new java.util.ArrayList<>();
    for (T t : items) result.add(mapping.fun(t));
    return result;
  }

  public static <T, V> List<V> map2List(java.util.Collection<? extends T> collection, Function<? super T, ? extends V> mapping) {
    return map(collection, mapping);
  }

  public static <K, V> Map<K, V> unmodifiableOrEmptyMap(Map<K, V> map) {
    return map == null || map.isEmpty() ? java.util.Collections.emptyMap() : java.util.Collections.unmodifiableMap(map);
  }

  public static <T> List<T> unmodifiableOrEmptyList(List<T> list) {
    return list == null || list.isEmpty() ? java.util.Collections.emptyList() : java.util.Collections.unmodifiableList(list);
  }

  /** The pairs as a map, each first to its second. */
  public static <K, V> Map<K, V> map2Map(Collection<? extends com.intellij.openapi.util.Pair<? extends K, ? extends V>> pairs) {
    Map<K, V> result = new java.util.HashMap<>();
    for (com.intellij.openapi.util.Pair<? extends K, ? extends V> pair : pairs) result.put(pair.first, pair.second);
    return result;
  }

  public static <T, K, V> Map<K, V> map2Map(Collection<? extends T> collection, Function<? super T, ? extends com.intellij.openapi.util.Pair<? extends K, ? extends V>> mapper) {
    Map<K, V> result = new java.util.HashMap<>();
    for (T t : collection) {
      com.intellij.openapi.util.Pair<? extends K, ? extends V> pair = mapper.fun(t);
      result.put(pair.first, pair.second);
    }
    return result;
  }

  public static <K, V> void putIfNotNull(K key, V value, java.util.Map<K, V> result) {
    if (value != null) result.put(key, value);
  }

  public static <T, V> java.util.Set<V> map2SetNotNull(java.util.Collection<? extends T> collection,
                                                      java.util.function.Function<? super T, ? extends V> mapper) {
    java.util.Set<V> result = new java.util.HashSet<>();
    for (T t : collection) {
      V v = mapper.apply(t);
      if (v != null) result.add(v);
    }
    return result;
  }

  /** Adds the element, and removes it again when the disposable is disposed. */
  public static <T> void add(T element, java.util.Collection<T> result, com.intellij.openapi.Disposable parentDisposable) {
    if (result.add(element)) {
      com.intellij.openapi.util.Disposer.register(parentDisposable, () -> result.remove(element));
    }
  }

  /** The map's entries as pairs. */
  public static <K, V> List<com.intellij.openapi.util.Pair<K, V>> map2List(Map<? extends K, ? extends V> map) {
    List<com.intellij.openapi.util.Pair<K, V>> result = new java.util.ArrayList<>();
    for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) result.add(com.intellij.openapi.util.Pair.create(entry.getKey(), entry.getValue()));
    return result;
  }

  /** Keys compared by identity. */
  public static <T> HashingStrategy<T> identityStrategy() {
    return HashingStrategy.identity();
  }

  public static <T> boolean process(Iterable<? extends T> iterable, Processor<? super T> processor) {
    for (T t : iterable) {
      if (!processor.process(t)) return false;
    }
    return true;
  }

  /**
   * Keys and values stay strongly held in this stub, while the platform map keeps both through
   * soft references that the collector may clear.
   */
  public static <K, V> java.util.concurrent.ConcurrentMap<K, V> createConcurrentSoftMap() {
    return new java.util.concurrent.ConcurrentHashMap<>();
  }

  /**
   * Both keys and values are strong in this stub; the platform keeps keys weakly and values
   * softly, so its entries can vanish without any remove call.
   */
  public static <K, V> java.util.concurrent.ConcurrentMap<K, V> createConcurrentWeakKeySoftValueMap() {
    return new java.util.concurrent.ConcurrentHashMap<>();
  }

  public static <T> List<T> flatten(java.util.Collection<? extends java.util.Collection<? extends T>> collections) {
    List<T> result = new ArrayList<>();
    for (java.util.Collection<? extends T> collection : collections) result.addAll(collection);
    return result;
  }

  /** The elements of the first that the second holds too. */
  public static <T> java.util.Collection<T> intersection(java.util.Collection<? extends T> first, java.util.Collection<? extends T> second) {
    List<T> result = new ArrayList<>();
    for (T t : first) if (second.contains(t)) result.add(t);
    return result;
  }

  public static <T> List<T> notNullize(List<T> list) {
    return list == null ? java.util.Collections.emptyList() : list;
  }

  public static <T> T find(java.util.Iterator<? extends T> iterator, com.intellij.openapi.util.Condition<? super T> condition) {
    while (iterator.hasNext()) {
      T value = iterator.next();
      if (condition.value(value)) return value;
    }
    return null;
  }

  public static <T> boolean and(T[] array, com.intellij.openapi.util.Condition<? super T> condition) {
    return all(java.util.Arrays.asList(array), condition);
  }

  public static <T, V> Set<V> map2Set(T[] array, Function<? super T, ? extends V> mapping) {
    return map2Set(java.util.Arrays.asList(array), mapping);
  }

  /** The map of each key to the value at its place in the other list (the lists have one size). */
  public static <K, V> Map<K, V> newHashMap(List<? extends K> keys, List<? extends V> values) {
    if (keys.size() != values.size()) throw new IllegalArgumentException(keys + " and " + values + " differ in size");
    Map<K, V> map = new java.util.HashMap<>();
    for (int i = 0; i < keys.size(); i++) map.put(keys.get(i), values.get(i));
    return map;
  }

  /** Sorts the list in place by the comparator. */
  public static <T> void sort(java.util.List<T> list, java.util.Comparator<? super T> comparator) {
    if (list.size() > 1) list.sort(comparator);
  }

  public static <T extends Comparable<? super T>> void sort(java.util.List<T> list) {
    if (list.size() > 1) java.util.Collections.sort(list);
  }

  /** The keys whose values differ between the two maps (missing on one side counts), with both values. */
  public static <K, V> Map<K, com.intellij.openapi.util.Couple<V>> diff(Map<? extends K, ? extends V> map1, Map<? extends K, ? extends V> map2) {
    Map<K, com.intellij.openapi.util.Couple<V>> res = new java.util.LinkedHashMap<>();
    java.util.Set<K> keys = new java.util.LinkedHashSet<>(map1.keySet());
    keys.addAll(map2.keySet());
    for (K key : keys) {
      V v1 = map1.get(key);
      V v2 = map2.get(key);
      if (!java.util.Objects.equals(v1, v2)) res.put(key, com.intellij.openapi.util.Couple.of(v1, v2));
    }
    return res;
  }

  public static <T> boolean process(T[] array, Processor<? super T> processor) {
    for (T t : array) {
      if (!processor.process(t)) return false;
    }
    return true;
  }

  /** The lists that the mapping gives for each item, joined. */
  public static <T, V> List<V> flatMap(Iterable<? extends T> items, Function<? super T, ? extends List<? extends V>> mapping) {
    List<V> result = new ArrayList<>();
    for (T item : items) result.addAll(mapping.fun(item));
    return result;
  }

  public static <T> T[] toArray(java.util.Collection<? extends T> c, java.util.function.IntFunction<? extends T[]> factory) {
    return c.toArray(factory.apply(c.size()));
  }

  public static <T> T[] toArray(List<? extends T> list, java.util.function.IntFunction<? extends T[]> factory) {
    return list.toArray(factory.apply(list.size()));
  }

  /** A map whose values the stand-in keeps strongly (the host lets the collector take them). */
  public static <K, V> Map<K, V> union(Map<? extends K, ? extends V> map, Map<? extends K, ? extends V> map2) {
    Map<K, V> result = new java.util.LinkedHashMap<>(map);
    result.putAll(map2);
    return result;
  }

  /**
   * A plain HashMap whose values are never collected, unlike the platform's soft-value map, which
   * can lose values under memory pressure.
   */
  public static <K, V> Map<K, V> createSoftValueMap() {
    return new java.util.HashMap<>();
  }

  /**
   * Keys and values stay strongly held in this stub; the platform map holds both softly.
   */
  public static <K, V> java.util.concurrent.ConcurrentMap<K, V> createConcurrentSoftKeySoftValueMap() {
    return new java.util.concurrent.ConcurrentHashMap<>();
  }

  public static <T> void sort(T[] array, java.util.Comparator<? super T> comparator) {
    java.util.Arrays.sort(array, comparator);
  }

  public static <V> ConcurrentIntObjectMap<V> createConcurrentIntObjectMap() {
    return new ConcurrentIntObjectMap<>();
  }

  /**
   * Values stay strongly held in this stub, unlike the platform's soft-value int map.
   */
  public static <V> ConcurrentIntObjectMap<V> createConcurrentIntObjectSoftValueMap() {
    return new ConcurrentIntObjectMap<>();
  }

  /** The mapped elements in the given array where it is long enough, else in a new one of its type. */
  @SuppressWarnings("unchecked")
  public static <T, V> V[] map2Array(Collection<? extends T> collection, V[] to, Function<? super T, ? extends V> mapping) {
    V[] result = to.length >= collection.size() ? to : (V[])Array.newInstance(to.getClass().getComponentType(), collection.size());
    int i = 0;
    for (T t : collection) result[i++] = mapping.fun(t);
    return result;
  }

  /** The array's elements the condition accepts, in a new array of its type. */
  @SuppressWarnings("unchecked")
  public static <T> T[] findAllAsArray(T[] array, com.intellij.openapi.util.Condition<? super T> condition) {
    List<T> result = new ArrayList<>();
    for (T t : array) if (condition.value(t)) result.add(t);
    return result.toArray((T[])Array.newInstance(array.getClass().getComponentType(), result.size()));
  }

  /** The list's elements from the last to the first. */
  public static <T> Iterable<T> iterateBackward(List<? extends T> list) {
    // A reversed copy made at the call, so changes to the list afterwards don't show; the platform
    // instead walks the list itself from its end each time it is iterated.
    List<T> reversed = new ArrayList<>(list);
    java.util.Collections.reverse(reversed);
    return reversed;
  }

  /** Hashing by equals and hashCode. */
  public static <T> gnu.trove.TObjectHashingStrategy<T> canonicalStrategy() {
    return new gnu.trove.TObjectHashingStrategy<T>() {
      @Override
      public int computeHashCode(T o) {
        return java.util.Objects.hashCode(o);
      }

      @Override
      public boolean equals(T a, T b) {
        return java.util.Objects.equals(a, b);
      }
    };
  }

  /** A set of the element, or an empty set for null. */
  public static <T> Set<T> createMaybeSingletonSet(T element) {
    return element == null ? java.util.Collections.emptySet() : java.util.Collections.singleton(element);
  }

  /** The enumeration's elements, walked once. */
  public static <T> java.util.Iterator<T> iterate(java.util.Enumeration<? extends T> enumeration) {
    return new java.util.Iterator<T>() {
      @Override
      public boolean hasNext() {
        return enumeration.hasMoreElements();
      }

      @Override
      public T next() {
        return enumeration.nextElement();
      }
    };
  }

  public static <T> List<T> newUnmodifiableList(List<? extends T> list) {
    return java.util.Collections.unmodifiableList(new ArrayList<>(list));
  }

  public static <T, V> java.util.Set<V> map2LinkedSet(Collection<? extends T> collection, Function<? super T, ? extends V> mapper) {
    java.util.Set<V> set = new java.util.LinkedHashSet<>();
    for (T t : collection) set.add(mapper.fun(t));
    return set;
  }

  /** The elements that are not null, in their order. */
  @SafeVarargs
  public static <T> java.util.List<T> packNullables(T... elements) {
    java.util.List<T> result = new java.util.ArrayList<>();
    for (T element : elements) {
      if (element != null) result.add(element);
    }
    return result;
  }
}
