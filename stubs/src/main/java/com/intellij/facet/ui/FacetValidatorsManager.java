// Stand-in for the host platform: only what the parts call.
package com.intellij.facet.ui;

import javax.swing.JComponent;

/** Keeps the checks of a facet's settings tabs and runs them. */
public interface FacetValidatorsManager {
  default void registerValidator(FacetEditorValidator validator, JComponent... componentsToWatch) {
  }

  default void validate() {
  }
}
