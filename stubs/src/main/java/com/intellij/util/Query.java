// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public interface Query<Result> extends Iterable<Result> {
  boolean forEach(Processor<? super Result> consumer);

  default Collection<Result> findAll() {
    Collection<Result> result = new ArrayList<>();
    forEach(r -> {
      result.add(r);
      return true;
    });
    return result;
  }

  /** The results in an array of the given one's type. */
  default Result[] toArray(Result[] a) {
    return findAll().toArray(a);
  }

  default Result findFirst() {
    Iterator<Result> it = iterator();
    return it.hasNext() ? it.next() : null;
  }

  @Override
  default Iterator<Result> iterator() {
    return findAll().iterator();
  }

  /** True where some result meets the predicate. */
  default boolean anyMatch(java.util.function.Predicate<? super Result> predicate) {
    return !forEach(r -> !predicate.test(r));
  }

  default Query<Result> filtering(com.intellij.openapi.util.Condition<? super Result> condition) {
    Query<Result> source = this;
    return consumer -> source.forEach(r -> !condition.value(r) || consumer.process(r));
  }
}
