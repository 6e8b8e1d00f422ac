// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

/** Folds that collapse and expand together. */
public final class FoldingGroup {
  private final String myDebugName;

  private FoldingGroup(String debugName) {
    myDebugName = debugName;
  }

  public static FoldingGroup newGroup(String debugName) {
    return new FoldingGroup(debugName);
  }

  @Override
  public String toString() {
    return myDebugName;
  }
}
