// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public interface TripleFunction<A, B, C, R> {
  R fun(A a, B b, C c);
}
