// Stand-in for the host platform: only what the parts call.
package com.intellij.navigation;

public interface NavigationItem extends com.intellij.pom.Navigatable {
  default String getName() {
    return null;
  }

  default ItemPresentation getPresentation() {
    return null;
  }
}
