// Stand-in for the host platform: only what the parts call.
package com.intellij.facet.ui;

import javax.swing.JComponent;

/** A fix of a facet setting that a check found wrong. */
public abstract class FacetConfigurationQuickFix {
  private final String myFixButtonText;

  protected FacetConfigurationQuickFix() {
    this(null);
  }

  protected FacetConfigurationQuickFix(String fixButtonText) {
    myFixButtonText = fixButtonText;
  }

  public String getFixButtonText() {
    return myFixButtonText;
  }

  public abstract void run(JComponent place);
}
