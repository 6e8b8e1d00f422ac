// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

/** How a hint looks and where it shows. */
public class HintHint {
  public HintHint() {
  }
}
