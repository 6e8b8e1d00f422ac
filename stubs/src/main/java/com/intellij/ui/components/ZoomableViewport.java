// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components;

public interface ZoomableViewport {
  Magnificator getMagnificator();

  default void magnificationStarted(java.awt.Point at) {
  }

  default void magnificationFinished(double magnification) {
  }

  default void magnify(double magnification) {
  }
}
