// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

import java.util.function.Supplier;

/** A named key; match(name) picks the value given for the key of that name. */
public interface ValueKey<T> {
  String getName();

  static BeforeIfMatcher match(String name) {
    return new BeforeIfMatcher(name);
  }

  final class BeforeIfMatcher {
    private final String myName;
    private boolean myMatched;
    private Object myValue;

    BeforeIfMatcher(String name) {
      myName = name;
    }

    public String getName() {
      return myName;
    }

    public boolean isMatched() {
      return myMatched;
    }

    public Object get() {
      return myValue;
    }

    /** The value given for the matched key; null where none matched. */
    public Object orNull() {
      return myMatched ? myValue : null;
    }

    public <T> ThenMatcher<T> ifEq(ValueKey<T> key) {
      return new ThenMatcher<>(this, !myMatched && key.getName().equals(myName));
    }
  }

  final class ThenMatcher<T> {
    private final BeforeIfMatcher myMatcher;
    private final boolean myEqual;

    ThenMatcher(BeforeIfMatcher matcher, boolean equal) {
      myMatcher = matcher;
      myEqual = equal;
    }

    public BeforeIfMatcher then(T value) {
      return thenGet(() -> value);
    }

    public BeforeIfMatcher thenGet(Supplier<? extends T> value) {
      if (myEqual) {
        myMatcher.myMatched = true;
        myMatcher.myValue = value.get();
      }
      return myMatcher;
    }
  }
}
