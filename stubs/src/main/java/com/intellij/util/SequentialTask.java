// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

/** A task done in steps. */
public interface SequentialTask {
  void prepare();

  boolean isDone();

  boolean iteration();

  void stop();
}
