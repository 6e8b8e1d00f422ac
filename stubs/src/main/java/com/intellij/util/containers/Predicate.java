// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

public interface Predicate<T> {
  boolean apply(T t);
}
