package com.intellij.docker.agent;

/**
 * A long-running daemon operation that can be cancelled or waited for.
 */
public interface OngoingProcess {
  void cancel();

  void await();
}
