// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.rename.inplace;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiNamedElement;

/** Renames a variable in the editor; the stand-in host has no editor to rename in. */
public class VariableInplaceRenamer {
  public VariableInplaceRenamer(PsiNamedElement elementToRename, Editor editor) {
  }

  public boolean performInplaceRename() {
    return false;
  }
}
