// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

public class LightweightHint {
  public LightweightHint(javax.swing.JComponent component) {
  }
}
