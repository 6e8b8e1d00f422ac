// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler.generic;

/** An item of a generic compiler, by its key, with the states of its source and output that tell whether it is up to date. */
public abstract class CompileItem<Key, SourceState, OutputState> {
  public Key getKey() {
    return null;
  }

  public boolean isSourceUpToDate(SourceState state) {
    return false;
  }

  public SourceState computeSourceState() {
    return null;
  }

  public boolean isOutputUpToDate(OutputState state) {
    return false;
  }

  public OutputState computeOutputState() {
    return null;
  }
}
