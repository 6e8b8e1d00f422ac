// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.ui.layout;

/** The options of a run window's layout. */
public interface LayoutViewOptions {
  default LayoutViewOptions setMoveToGridActionEnabled(boolean enabled) {
    return this;
  }
}
