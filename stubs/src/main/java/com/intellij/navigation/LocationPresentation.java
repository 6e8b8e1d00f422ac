// Stand-in for the host platform: only what the parts call.
package com.intellij.navigation;

/** How a node's location string is framed. */
public interface LocationPresentation {
  default String getLocationPrefix() {
    return null;
  }

  default String getLocationSuffix() {
    return null;
  }
}
