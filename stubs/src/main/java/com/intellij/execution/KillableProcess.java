// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

/** A process that can be killed, not only stopped. */
public interface KillableProcess {
  boolean canKillProcess();

  void killProcess();
}
