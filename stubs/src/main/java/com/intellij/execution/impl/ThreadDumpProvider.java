// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.impl;

/** Dumps the threads of a JVM by its process id, where it is available. */
public abstract class ThreadDumpProvider {
  public abstract String dumpThreads(String pid);

  public boolean isAvailable() {
    return true;
  }
}
