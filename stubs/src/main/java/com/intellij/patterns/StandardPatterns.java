// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

public class StandardPatterns {
  public static StringPattern string() {
    return new StringPattern();
  }

  @SafeVarargs
  public static <E> ElementPattern<E> or(ElementPattern<? extends E>... patterns) {
    return new ElementPattern<E>() {
      @Override
      public boolean accepts(Object o) {
        for (ElementPattern<? extends E> pattern : patterns) {
          if (pattern.accepts(o)) return true;
        }
        return false;
      }
    };
  }
}
