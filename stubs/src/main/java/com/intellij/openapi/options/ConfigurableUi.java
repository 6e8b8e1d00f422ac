// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options;

import javax.swing.JComponent;

public interface ConfigurableUi<S> {
  default void reset(S settings) {
  }

  default boolean isModified(S settings) {
    return false;
  }

  default void apply(S settings) {
  }

  JComponent getComponent();
}
