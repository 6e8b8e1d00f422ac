// Stand-in for the host platform: only what the parts call.
package com.intellij.facet.ui;

/** A check of a facet's settings, run when its tab is validated. */
public abstract class FacetEditorValidator {
  public ValidationResult check() {
    return ValidationResult.OK;
  }
}
