// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.psi.PsiFile;

public interface PsiStructureViewFactory {
  default StructureViewBuilder getStructureViewBuilder(PsiFile psiFile) {
    return null;
  }
}
