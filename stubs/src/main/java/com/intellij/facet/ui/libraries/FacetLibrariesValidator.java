// Stand-in for the host platform: only what the parts call.
package com.intellij.facet.ui.libraries;

import com.intellij.facet.ui.ValidationResult;

/** Checks that a module has the libraries a facet needs. */
public class FacetLibrariesValidator extends com.intellij.facet.ui.FacetEditorValidator {
  /** The stand-in finds no libraries missing. */
  public ValidationResult check() {
    return ValidationResult.OK;
  }

  /** Whether the libraries the facet needs were added (the stand-in adds none). */
  public boolean isLibrariesAdded() {
    return false;
  }

  public void onFacetInitialized(com.intellij.facet.Facet facet) {
  }
}
