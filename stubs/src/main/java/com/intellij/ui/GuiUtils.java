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

  /** Enables or disables the components and everything in them. */
  public static void enableChildren(boolean enabled, java.awt.Component... components) {
    for (java.awt.Component component : components) enableChildren(component, enabled);
  }

  /** Shows or hides the components. */
  public static void showComponents(boolean visible, java.awt.Component... components) {
    for (java.awt.Component component : components) {
      if (component != null) component.setVisible(visible);
    }
  }

  /** The label text without its mnemonic mark ('&' before the mnemonic letter, '&&' for '&'). */
  public static String getTextWithoutMnemonicEscaping(String text) {
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c != '&') result.append(c);
      else if (i + 1 < text.length() && text.charAt(i + 1) == '&') result.append(text.charAt(++i));
    }
    return result.toString();
  }

  /** The mnemonic letter that '&' marks in the label text, else 0. */
  public static char getDisplayedMnemonic(String text) {
    int index = getDisplayedMnemonicIndex(text);
    return index < 0 ? 0 : Character.toUpperCase(getTextWithoutMnemonicEscaping(text).charAt(index));
  }

  /** The index of the mnemonic letter in the text without its mark, else -1. */
  public static int getDisplayedMnemonicIndex(String text) {
    int removed = 0;
    for (int i = 0; i < text.length() - 1; i++) {
      if (text.charAt(i) != '&') continue;
      if (text.charAt(i + 1) == '&') { i++; removed++; continue; }
      return i - removed;
    }
    return -1;
  }

  public static String colorToHex(java.awt.Color color) {
    return String.format("%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
  }

  /** Puts the host's splitter in place of the split panes under the component (the stand-in keeps Swing's). */
  public static void replaceJSplitPaneWithIDEASplitter(javax.swing.JComponent root) {
  }
}
