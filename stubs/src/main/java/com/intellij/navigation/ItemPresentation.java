// Stand-in for the host platform: only what the parts call.
package com.intellij.navigation;

public interface ItemPresentation {

  default String getPresentableText() {
    return "";
  }

  default javax.swing.Icon getIcon(boolean p0) {
    return null;
  }

  default String getLocationString() {
    return "";
  }
}
