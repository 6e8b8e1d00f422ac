/*
 * Holds the on/off flag for each tree category, and by default only managed beans and components
 * are shown. isSelected maps a category to its flag. equals and hashCode both use all seven flags,
 * so two settings objects match only when every flag agrees.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

public class JsfViewSettings {

  public boolean managed_beans = true;
  public boolean component = true;
  public boolean converter = false;
  public boolean libraries = false;
  public boolean validator = false;
  public boolean renderer = false;
  public boolean listener_for = false;

  /**
   * Each of the seven JsfNodeTypes constants has its own case, and a null type throws a
   * NullPointerException from the switch.
   */
  public boolean isSelected(final JsfNodeTypes nodeType) {
    switch (nodeType) {
      case MANAGED_BEANS: return managed_beans;
      case COMPONENT: return component;
      case CONVERTER: return converter;
      case LIBRARIES: return libraries;
      case LISTENER_FOR: return listener_for;
      case RENDERER: return renderer;
      case VALIDATOR: return validator;
      default: return false;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof JsfViewSettings)) return false;

    JsfViewSettings settings = (JsfViewSettings) o;

    if (component != settings.component) return false;
    if (converter != settings.converter) return false;
    if (libraries != settings.libraries) return false;
    if (listener_for != settings.listener_for) return false;
    if (managed_beans != settings.managed_beans) return false;
    if (renderer != settings.renderer) return false;
    if (validator != settings.validator) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Each flag adds 0 or 1 to a base-31 sum. For the default flags (managed_beans and component
    // true) the steps go 1, 32, 992, 30752, 953312, 29552672 and end at 916132832.
    int result = (managed_beans ? 1 : 0);
    result = 31 * result + (component ? 1 : 0);
    result = 31 * result + (converter ? 1 : 0);
    result = 31 * result + (libraries ? 1 : 0);
    result = 31 * result + (validator ? 1 : 0);
    result = 31 * result + (renderer ? 1 : 0);
    result = 31 * result + (listener_for ? 1 : 0);
    return result;
  }
}
