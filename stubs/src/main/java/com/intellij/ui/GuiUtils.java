// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.application.ModalityState;

public class GuiUtils {
  public static void invokeLaterIfNeeded(Runnable runnable, ModalityState modalityState) {
    runnable.run();
  }

  public static void invokeLaterIfNeeded(Runnable runnable, ModalityState modalityState, com.intellij.openapi.util.Condition<?> expired) {
    runnable.run();
  }

  /** The component with a browse button beside it that runs the listener. */
  public static javax.swing.JPanel constructFieldWithBrowseButton(javax.swing.JComponent component, java.awt.event.ActionListener listener) {
    javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.BorderLayout());
    javax.swing.JButton browse = new javax.swing.JButton("...");
    browse.addActionListener(listener);
    panel.add(component, java.awt.BorderLayout.CENTER);
    panel.add(browse, java.awt.BorderLayout.EAST);
    return panel;
  }

  /** Enables or disables the component and everything in it, except the components given. */
  public static void enableChildren(java.awt.Component component, boolean enabled, javax.swing.JComponent... excluded) {
    if (java.util.Arrays.asList(excluded).contains(component)) return;
    component.setEnabled(enabled);
    if (component instanceof java.awt.Container container) {
      for (java.awt.Component child : container.getComponents()) enableChildren(child, enabled, excluded);
    }
  }

  public static String colorToHex(java.awt.Color color) {
    return String.format("%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
  }

  /** Puts the host's splitter in place of the split panes under the component (the stand-in keeps Swing's). */
  public static void replaceJSplitPaneWithIDEASplitter(javax.swing.JComponent root) {
  }
}
