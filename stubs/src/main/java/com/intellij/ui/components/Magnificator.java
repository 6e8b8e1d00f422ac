// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components;

import java.awt.Point;

public interface Magnificator {
  String CLIENT_PROPERTY_KEY = "JComponent.magnificator";

  Point magnify(double scale, Point at);

  default void magnificationStarted(Point at) {
  }

  default void magnificationFinished(double magnification) {
  }

  default void magnify(double magnification) {
  }
}
