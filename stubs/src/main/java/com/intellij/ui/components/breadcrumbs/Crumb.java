// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components.breadcrumbs;

/** One element of a breadcrumbs bar. */
public interface Crumb {
  default String getText() {
    return toString();
  }

  default String getTooltip() {
    return null;
  }
}
