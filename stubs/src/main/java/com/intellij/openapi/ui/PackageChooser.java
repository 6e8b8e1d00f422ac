// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import com.intellij.psi.PsiPackage;

/** A dialog that chooses a package. */
public interface PackageChooser {
  void show();

  default PsiPackage getSelectedPackage() {
    return null;
  }
}
