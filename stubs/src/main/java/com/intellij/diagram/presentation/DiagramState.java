// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram.presentation;

import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramCategory;

/** What a diagram shows at the moment (its settings of the view). */
public class DiagramState {
  private DiagramCategory[] myEnabledCategories = new DiagramCategory[0];

  public DiagramState() {
  }

  /** The state of the builder's diagram at the moment (the stand-in keeps its categories only). */
  public DiagramState(DiagramBuilder builder) {
  }

  public DiagramCategory[] getEnabledCategories() {
    return myEnabledCategories;
  }

  public void setEnabledCategories(DiagramCategory... categories) {
    myEnabledCategories = categories;
  }
}
