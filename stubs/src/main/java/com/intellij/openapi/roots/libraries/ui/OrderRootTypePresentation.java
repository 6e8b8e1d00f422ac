// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.libraries.ui;

import javax.swing.Icon;

public class OrderRootTypePresentation {
  public OrderRootTypePresentation(String nodeText, Icon icon) {
  }
}
