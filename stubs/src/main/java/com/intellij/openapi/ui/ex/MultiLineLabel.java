// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.ex;

import javax.swing.JLabel;

public class MultiLineLabel extends JLabel {
  public MultiLineLabel() {
  }

  public MultiLineLabel(String text) {
    super(text);
  }
}
