package com.intellij.dsm.model.classes;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Holds for a value when both predicates hold; the second is not tried when the first fails.
 */
class And<T> implements Predicate<T> {
  private final Predicate<? super T> myFirst;
  private final Predicate<? super T> mySecond;

  And(@NotNull Predicate<? super T> first, @NotNull Predicate<? super T> second) {
    myFirst = first;
    mySecond = second;
  }

  @Override
  public boolean test(T t) {
    return myFirst.test(t) && mySecond.test(t);
  }
}
