// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public interface PairProcessor<T, U> {

  boolean process(T t, U u);
}
