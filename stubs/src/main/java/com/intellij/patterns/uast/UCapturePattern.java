// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns.uast;

import org.jetbrains.uast.UElement;

import java.util.function.Predicate;

/** A pattern of the UAST elements of a class that pass its filters. */
public class UCapturePattern<T extends UElement> extends UElementPattern<T, UCapturePattern<T>> {
  private final Class<T> myClass;
  private final Predicate<T> myFilter;

  public UCapturePattern(Class<T> aClass) {
    this(aClass, t -> true);
  }

  private UCapturePattern(Class<T> aClass, Predicate<T> filter) {
    myClass = aClass;
    myFilter = filter;
  }

  /** A new pattern that also takes the filter. */
  public UCapturePattern<T> filter(Predicate<T> filter) {
    return new UCapturePattern<>(myClass, myFilter.and(filter));
  }

  @Override
  public boolean accepts(Object o) {
    return myClass.isInstance(o) && myFilter.test(myClass.cast(o));
  }
}
