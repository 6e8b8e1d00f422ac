// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.util.Key;

import javax.swing.JComponent;
import java.awt.Component;

/** A component's client properties, read by key. */
public final class ClientProperty {
  private ClientProperty() {
  }

  public static boolean isTrue(Component component, Key<Boolean> key) {
    return component instanceof JComponent && Boolean.TRUE.equals(((JComponent)component).getClientProperty(key));
  }
}
