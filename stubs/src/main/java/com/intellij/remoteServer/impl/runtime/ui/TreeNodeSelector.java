// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.runtime.ui;

public interface TreeNodeSelector<T> {
  boolean visit(T node);
}
