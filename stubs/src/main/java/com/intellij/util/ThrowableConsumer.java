// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public interface ThrowableConsumer<S, E extends Throwable> {
  void consume(S s) throws E;
}
