// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import java.awt.Component;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class ComponentUtil {
  /** The viewport the component sits in, or null. */
  public static JViewport getViewport(Component component) {
    return component instanceof JViewport ? (JViewport)component
           : (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, component);
  }
}
