// Stand-in for the host platform: only what the parts call.
package com.intellij.facet.ui;

import com.intellij.facet.ui.libraries.FacetLibrariesValidator;
import com.intellij.facet.ui.libraries.LibraryInfo;
import com.intellij.openapi.module.Module;

/** Makes the host's facet editor pieces. */
public class FacetEditorsFactory {
  private static final FacetEditorsFactory INSTANCE = new FacetEditorsFactory();

  public static FacetEditorsFactory getInstance() {
    return INSTANCE;
  }

  /**
   * This stub ignores every argument; the platform's validator checks that the given libraries are
   * in the module.
   */
  public FacetLibrariesValidator createLibrariesValidator(LibraryInfo[] libraries, Module module, String libraryName) {
    return new FacetLibrariesValidator();
  }

  public FacetLibrariesValidator createLibrariesValidator(LibraryInfo[] libraries, com.intellij.facet.ui.libraries.FacetLibrariesValidatorDescription description,
                                                          FacetEditorContext context, FacetValidatorsManager validatorsManager) {
    return new FacetLibrariesValidator();
  }
}
