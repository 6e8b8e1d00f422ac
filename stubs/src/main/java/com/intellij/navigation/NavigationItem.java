// Stand-in for the host platform: only what the parts call.
package com.intellij.navigation;

public interface NavigationItem {
  default String getName() {
    return null;
  }
}
