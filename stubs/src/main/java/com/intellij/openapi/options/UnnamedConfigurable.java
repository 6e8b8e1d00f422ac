// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options;

import javax.swing.JComponent;

public interface UnnamedConfigurable {
  default JComponent createComponent() {
    return null;
  }

  default boolean isModified() {
    return false;
  }

  default void apply() throws ConfigurationException {
  }

  default void reset() {
  }

  default void disposeUIResources() {
  }
}
