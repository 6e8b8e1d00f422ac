// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components;

public interface ZoomableViewport {
  Magnificator getMagnificator();
}
