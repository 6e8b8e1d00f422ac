// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public interface Function<Param, Result> extends java.util.function.Function<Param, Result> {
  Result fun(Param param);

  @Override
  default Result apply(Param param) {
    return fun(param);
  }

  /** A function from a type to the same type. */
  interface Mono<T> extends Function<T, T> {
  }
}
