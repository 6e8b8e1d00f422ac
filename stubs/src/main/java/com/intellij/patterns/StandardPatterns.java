// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

public class StandardPatterns {
  public static StringPattern string() {
    return new StringPattern();
  }

  @SafeVarargs
  public static <E> ElementPattern<E> or(ElementPattern<? extends E>... patterns) {
    // Each sub-pattern is asked through the one-argument accepts, so the caller's
    // ProcessingContext never reaches it, unlike IntelliJ, whose or, and, and not patterns pass
    // that context on.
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

  /** Every one of the patterns matches. */
  @SafeVarargs
  public static <E> ElementPattern<E> and(ElementPattern<? extends E>... patterns) {
    return new ElementPattern<E>() {
      @Override
      public boolean accepts(Object o) {
        for (ElementPattern<? extends E> pattern : patterns) {
          if (!pattern.accepts(o)) return false;
        }
        return true;
      }
    };
  }

  public static CharPattern character() {
    return new CharPattern();
  }

  public static <T> ElementPattern<T> instanceOf(Class<T> aClass) {
    return new ElementPattern<T>() {
      @Override
      public boolean accepts(Object o) {
        return aClass.isInstance(o);
      }
    };
  }

  public static <T> ElementPattern<T> not(ElementPattern<T> pattern) {
    return new ElementPattern<T>() {
      @Override
      public boolean accepts(Object o) {
        return !pattern.accepts(o);
      }
    };
  }

  public static <T> ElementPattern<T> object(T value) {
    return new ElementPattern<T>() {
      @Override
      public boolean accepts(Object o) {
        return java.util.Objects.equals(value, o);
      }
    };
  }
}
