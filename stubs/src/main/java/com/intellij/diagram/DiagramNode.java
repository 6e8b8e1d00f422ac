// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

import javax.swing.Icon;

public interface DiagramNode<T> {
  default T getIdentifyingElement() {
    return null;
  }

  default String getTooltip() {
    return null;
  }

  default Icon getIcon() {
    return null;
  }

  default DiagramProvider<T> getProvider() {
    return null;
  }
}
