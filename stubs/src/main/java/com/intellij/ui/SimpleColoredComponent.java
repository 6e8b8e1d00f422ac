// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JComponent;

public class SimpleColoredComponent extends JComponent {
  public void append(String fragment) {
  }

  public void append(String fragment, SimpleTextAttributes attributes) {
  }
}
