// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import javax.swing.JComponent;

/** A tab's component, with the actions it brings along (none in the stand-in). */
public interface ComponentWithActions {
  JComponent getComponent();

  class Impl implements ComponentWithActions {
    private final JComponent myComponent;

    public Impl(JComponent component) {
      myComponent = component;
    }

    @Override
    public JComponent getComponent() {
      return myComponent;
    }
  }
}
