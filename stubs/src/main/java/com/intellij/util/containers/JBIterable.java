// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.function.Function;
import java.util.function.Predicate;

/** A lazy iterable: each call walks the source again. */
public abstract class JBIterable<E> implements Iterable<E> {

  public static <E> JBIterable<E> from(Iterable<? extends E> it) {
    if (it instanceof JBIterable) {
      @SuppressWarnings("unchecked") JBIterable<E> j = (JBIterable<E>)it;
      return j;
    }
    return new JBIterable<>() {
      @Override
      public Iterator<E> iterator() {
        @SuppressWarnings("unchecked") Iterator<E> i = (Iterator<E>)(it == null ? Collections.emptyIterator() : it.iterator());
        return i;
      }
    };
  }

  /** The iterator's elements, to be walked once. */
  public static <E> JBIterable<E> once(Iterator<? extends E> iterator) {
    return new JBIterable<>() {
      @Override
      public Iterator<E> iterator() {
        @SuppressWarnings("unchecked") Iterator<E> i = (Iterator<E>)iterator;
        return i;
      }
    };
  }

  /** The one element; none for null. */
  public static <E> JBIterable<E> of(E element) {
    return element == null ? empty() : from(Collections.singletonList(element));
  }

  @SafeVarargs
  public static <E> JBIterable<E> of(E... elements) {
    return elements == null ? empty() : from(java.util.Arrays.asList(elements));
  }

  public static <E> JBIterable<E> empty() {
    return from(Collections.emptyList());
  }

  /** first, next(first), next(next(first)) and so on, up to the first null. */
  public static <E> JBIterable<E> generate(@org.jetbrains.annotations.Nullable E first, Function<? super @org.jetbrains.annotations.NotNull E, ? extends E> next) {
    return new JBIterable<>() {
      @Override
      public Iterator<E> iterator() {
        return new Iterator<>() {
          E cur = first;

          @Override
          public boolean hasNext() {
            return cur != null;
          }

          @Override
          public E next() {
            if (cur == null) throw new NoSuchElementException();
            E r = cur;
            cur = next.apply(cur);
            return r;
          }
        };
      }
    };
  }

  public <T> JBIterable<T> map(Function<? super E, ? extends T> f) {
    JBIterable<E> self = this;
    return new JBIterable<>() {
      @Override
      public Iterator<T> iterator() {
        Iterator<E> i = self.iterator();
        return new Iterator<>() {
          @Override
          public boolean hasNext() {
            return i.hasNext();
          }

          @Override
          public T next() {
            return f.apply(i.next());
          }
        };
      }
    };
  }

  public JBIterable<E> filter(Predicate<? super E> p) {
    JBIterable<E> self = this;
    return new JBIterable<>() {
      @Override
      public Iterator<E> iterator() {
        Iterator<E> i = self.iterator();
        return new Iterator<>() {
          E nextItem;
          boolean ready;

          @Override
          public boolean hasNext() {
            while (!ready && i.hasNext()) {
              E e = i.next();
              if (p.test(e)) {
                nextItem = e;
                ready = true;
              }
            }
            return ready;
          }

          @Override
          public E next() {
            if (!hasNext()) throw new NoSuchElementException();
            ready = false;
            return nextItem;
          }
        };
      }
    };
  }

  /** The items from the first one the condition does not hold for. */
  public JBIterable<E> skipWhile(Predicate<? super E> p) {
    java.util.List<E> rest = new java.util.ArrayList<>();
    boolean skipping = true;
    for (E e : this) {
      if (skipping && p.test(e)) continue;
      skipping = false;
      rest.add(e);
    }
    return from(rest);
  }

  public <T> JBIterable<T> filter(Class<T> type) {
    return filter(type::isInstance).map(type::cast);
  }

  public <T> JBIterable<T> flatMap(Function<? super E, ? extends Iterable<? extends T>> f) {
    JBIterable<E> self = this;
    return new JBIterable<>() {
      @Override
      public Iterator<T> iterator() {
        Iterator<E> outer = self.iterator();
        return new Iterator<>() {
          Iterator<? extends T> inner = Collections.emptyIterator();

          @Override
          public boolean hasNext() {
            while (!inner.hasNext() && outer.hasNext()) {
              Iterable<? extends T> n = f.apply(outer.next());
              inner = n == null ? Collections.emptyIterator() : n.iterator();
            }
            return inner.hasNext();
          }

          @Override
          public T next() {
            if (!hasNext()) throw new NoSuchElementException();
            return inner.next();
          }
        };
      }
    };
  }

  @SuppressWarnings("unchecked")
  public <T> JBIterable<T> cast() {
    return (JBIterable<T>)this;
  }

  /** The items before the first one the condition does not hold for. */
  public JBIterable<E> takeWhile(Predicate<? super E> p) {
    List<E> taken = new ArrayList<>();
    for (E e : this) {
      if (!p.test(e)) break;
      taken.add(e);
    }
    return from(taken);
  }

  public E find(Predicate<? super E> p) {
    for (E e : this) if (p.test(e)) return e;
    return null;
  }

  public E first() {
    Iterator<E> i = iterator();
    return i.hasNext() ? i.next() : null;
  }

  public E last() {
    E r = null;
    for (E e : this) r = e;
    return r;
  }

  public int size() {
    int n = 0;
    for (E ignored : this) n++;
    return n;
  }

  /** Hands each element to the consumer. */
  /** Hands each element to the processor until it says stop; whether it went through all. */
  public boolean processEach(com.intellij.util.Processor<? super E> processor) {
    for (E e : this) if (!processor.process(e)) return false;
    return true;
  }

  public void consumeEach(com.intellij.util.Consumer<? super E> consumer) {
    for (E e : this) consumer.consume(e);
  }

  public boolean isEmpty() {
    return !iterator().hasNext();
  }

  /** This one's elements, then those of the other. */
  /** The elements, then those the function gives for each of the others. */
  public <T> JBIterable<E> append(Iterable<? extends T> other, Function<? super T, ? extends Iterable<? extends E>> fun) {
    return append(JBIterable.<T>from(other).flatten(fun));
  }

  public JBIterable<E> append(Iterable<? extends E> other) {
    return from(List.of(this, from(other))).flatMap(it -> it);
  }

  public <T> JBIterable<T> transform(Function<? super E, ? extends T> f) {
    return map(f);
  }

  public <T> T[] toArray(T[] array) {
    return toList().toArray(array);
  }

  public List<E> toList() {
    List<E> r = new ArrayList<>();
    for (E e : this) r.add(e);
    return r;
  }

  /** Each item (once, in order) mapped to the function's value for it. */
  public <V> java.util.Map<E, V> toMap(Function<? super E, ? extends V> valueFun) {
    java.util.Map<E, V> r = new java.util.LinkedHashMap<>();
    for (E e : this) r.put(e, valueFun.apply(e));
    return r;
  }

  /** Each item's key (the first item of a key wins) mapped to its value. */
  public <K, V> java.util.Map<K, V> toMap(Function<? super E, ? extends K> keyFun, Function<? super E, ? extends V> valueFun) {
    java.util.Map<K, V> r = new java.util.LinkedHashMap<>();
    for (E e : this) r.putIfAbsent(keyFun.apply(e), valueFun.apply(e));
    return r;
  }

  /** The non-null results of the function. */
  public <T> JBIterable<T> filterMap(Function<? super E, ? extends T> f) {
    return this.<T>map(f).filter(java.util.Objects::nonNull);
  }

  /** The first {@code count} items. */
  /** The elements, the given number of times over. */
  public JBIterable<E> repeat(int count) {
    java.util.List<E> result = new java.util.ArrayList<>();
    for (int i = 0; i < count; i++) for (E e : this) result.add(e);
    return from(result);
  }

  public JBIterable<E> take(int count) {
    List<E> taken = new ArrayList<>();
    for (E e : this) {
      if (taken.size() >= count) break;
      taken.add(e);
    }
    return from(taken);
  }

  /** The items after the first {@code count}. */
  public JBIterable<E> skip(int count) {
    List<E> rest = new ArrayList<>();
    int i = 0;
    for (E e : this) {
      if (i++ >= count) rest.add(e);
    }
    return from(rest);
  }

  /** The items of the iterables the function gives for each item, in turn. */
  public <T> JBIterable<T> flatten(Function<? super E, ? extends Iterable<? extends T>> f) {
    return flatMap(f);
  }

  /** The elements with the separator between each two (typed as the separator's callers take the whole). */
  @SuppressWarnings("unchecked")
  public <T> JBIterable<T> join(T separator) {
    List<Object> result = new ArrayList<>();
    for (E e : this) {
      if (!result.isEmpty()) result.add(separator);
      result.add(e);
    }
    return (JBIterable<T>)from(result);
  }

  /** This one's elements, then the element (none for null). */
  public JBIterable<E> append(E element) {
    return element == null ? this : append(Collections.singletonList(element));
  }

  /** The elements in the comparator's order. */
  public JBIterable<E> sort(java.util.Comparator<? super E> comparator) {
    java.util.List<E> list = new java.util.ArrayList<>();
    for (E e : this) list.add(e);
    list.sort(comparator);
    return from(list);
  }

  /** Adds the elements to the collection and gives it back. */
  public <C extends java.util.Collection<? super E>> C addAllTo(C collection) {
    for (E e : this) collection.add(e);
    return collection;
  }

  /** Folds the elements into the first value, one by one. */
  public <T> T reduce(T first, java.util.function.BiFunction<? super T, ? super E, ? extends T> f) {
    T result = first;
    for (E e : this) result = f.apply(result, e);
    return result;
  }

  public boolean isNotEmpty() {
    return !isEmpty();
  }

  /** The place of the first element the condition accepts; -1 where none does. */
  public int indexOf(Predicate<? super E> p) {
    int i = 0;
    for (E e : this) {
      if (p.test(e)) return i;
      i++;
    }
    return -1;
  }

  /** Each element under its key (a later element with the same key takes its place). */
  public <K> java.util.Map<K, E> toReverseMap(Function<? super E, ? extends K> keyFun) {
    java.util.Map<K, E> map = new java.util.LinkedHashMap<>();
    for (E e : this) map.put(keyFun.apply(e), e);
    return map;
  }

  /** The only element; null where there is none or more than one. */
  public E single() {
    Iterator<E> it = iterator();
    if (!it.hasNext()) return null;
    E first = it.next();
    return it.hasNext() ? null : first;
  }

  /** The elements as a set, in their order. */
  public java.util.Set<E> toSet() {
    return addAllTo(new java.util.LinkedHashSet<>());
  }

  /** Each element once, at its first place. */
  public JBIterable<E> unique() {
    return from(toSet());
  }

  /** The first element of each key, in their order. */
  public JBIterable<E> unique(java.util.function.Function<? super E, ?> key) {
    java.util.Map<Object, E> firsts = new java.util.LinkedHashMap<>();
    for (E e : this) firsts.putIfAbsent(key.apply(e), e);
    return from(firsts.values());
  }

  /** The elements walked once and kept, as an iterable. */
  public JBIterable<E> collect() {
    return from(toList());
  }

  /** A condition that keeps state while a walk runs (so filters such as "first of each name" work). */
  public abstract static class SCond<T> implements com.intellij.openapi.util.Condition<T> {
  }

  /** All the elements (a tree traverser of the stand-in already lists the whole tree). */
  public JBIterable<E> traverse() {
    return this;
  }

  public JBIterable<E> append(E[] elements) {
    return append(java.util.Arrays.asList(elements));
  }

  /** The elements added to the collection, as an iterable over it. */
  public <C extends java.util.Collection<E>> JBIterable<E> collect(C collection) {
    return from(addAllTo(collection));
  }

  /** The element at the index (counted from 0); null past the end. */
  public E get(int index) {
    int i = 0;
    for (E e : this) {
      if (i++ == index) return e;
    }
    return null;
  }

  /** Whether an element equals the object. */
  public boolean contains(Object o) {
    for (E e : this) {
      if (java.util.Objects.equals(e, o)) return true;
    }
    return false;
  }

  /** How {@link #split} cuts: {@code GROUP} makes each run of neighbours that the condition takes alike one group. */
  public enum Split { GROUP }

  /**
   * The elements cut into groups, in order, read as they are walked (each element is taken from this iterable when
   * its group gets to it, so an iterable of one moving cursor splits too); a group is walked once.
   */
  public JBIterable<JBIterable<E>> split(Split mode, java.util.function.Predicate<? super E> condition) {
    JBIterable<E> self = this;
    return from(() -> new Iterator<JBIterable<E>>() {
      private final Iterator<E> mySource = self.iterator();
      private E myPending;
      private boolean myHasPending;
      private Iterator<E> myGroup;

      private void fill() {
        if (!myHasPending && mySource.hasNext()) {
          myPending = mySource.next();
          myHasPending = true;
        }
      }

      @Override
      public boolean hasNext() {
        if (myGroup != null) {
          while (myGroup.hasNext()) myGroup.next();
          myGroup = null;
        }
        fill();
        return myHasPending;
      }

      @Override
      public JBIterable<E> next() {
        if (!hasNext()) throw new java.util.NoSuchElementException();
        boolean value = condition.test(myPending);
        myGroup = new Iterator<>() {
          @Override
          public boolean hasNext() {
            fill();
            return myHasPending && condition.test(myPending) == value;
          }

          @Override
          public E next() {
            if (!hasNext()) throw new java.util.NoSuchElementException();
            myHasPending = false;
            return myPending;
          }
        };
        return once(myGroup);
      }
    });
  }

  /** The iterator, as the iterator type its maker gives (a tracing walk's). */
  @SuppressWarnings("unchecked")
  public <I extends Iterator<E>> I typedIterator() {
    return (I)iterator();
  }
}
