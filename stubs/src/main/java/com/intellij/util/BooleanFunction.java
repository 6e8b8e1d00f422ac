// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

@FunctionalInterface
public interface BooleanFunction<S> {
  boolean fun(S s);
}
