// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.pratt;

import com.intellij.psi.tree.IElementType;

/** A marker in a Pratt builder's token stream: it ends as a node, is dropped, rolled back or marks an error. */
public class MutableMarker {
  private IElementType myResultType;

  public void finish(IElementType type) {
    myResultType = type;
  }

  /** A new marker that starts where this one starts. */
  public MutableMarker precede() {
    return new MutableMarker();
  }

  public void drop() {
  }

  public void rollback() {
  }

  public void error(String message) {
    System.err.println(message);
  }

  public IElementType getResultType() {
    return myResultType;
  }
}
