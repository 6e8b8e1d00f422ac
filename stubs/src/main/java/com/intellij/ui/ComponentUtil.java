// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import java.awt.Component;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class ComponentUtil {
  public static javax.swing.JScrollPane getScrollPane(Component component) {
    return component instanceof javax.swing.JScrollPane ? (javax.swing.JScrollPane)component
           : (javax.swing.JScrollPane)SwingUtilities.getAncestorOfClass(javax.swing.JScrollPane.class, component);
  }

  /** The nearest parent of the given class, the component itself included. */
  public static <T> T getParentOfType(Class<? extends T> type, Component component) {
    for (Component c = component; c != null; c = c.getParent()) {
      if (type.isInstance(c)) return type.cast(c);
    }
    return null;
  }
  /** The viewport the component sits in, or null. */
  public static JViewport getViewport(Component component) {
    return component instanceof JViewport ? (JViewport)component
           : (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, component);
  }

  public static void putClientProperty(javax.swing.JComponent component, Object key, Object value) {
    component.putClientProperty(key, value);
  }

  public static <T> void putClientProperty(javax.swing.JComponent component, com.intellij.openapi.util.Key<T> key, T value) {
    component.putClientProperty(key, value);
  }

  @SuppressWarnings("unchecked")
  public static <T> T getClientProperty(javax.swing.JComponent component, com.intellij.openapi.util.Key<T> key) {
    return (T)component.getClientProperty(key);
  }

  /** The components of the given class inside the parent, at any depth. */
  public static <T> java.util.List<T> findComponentsOfType(javax.swing.JComponent parent, Class<? extends T> type) {
    java.util.List<T> result = new java.util.ArrayList<>();
    for (Component c : parent.getComponents()) {
      if (type.isInstance(c)) result.add(type.cast(c));
      if (c instanceof javax.swing.JComponent) result.addAll(findComponentsOfType((javax.swing.JComponent)c, type));
    }
    return result;
  }

  /** The window the component is in, or the component itself when it is one. */
  public static Component findParentByCondition(Component component, java.util.function.Predicate<? super Component> condition) {
    for (Component c = component; c != null; c = c.getParent()) {
      if (condition.test(c)) return c;
    }
    return null;
  }

  public static java.awt.Window getWindow(Component component) {
    return component instanceof java.awt.Window ? (java.awt.Window)component : SwingUtilities.getWindowAncestor(component);
  }
}
