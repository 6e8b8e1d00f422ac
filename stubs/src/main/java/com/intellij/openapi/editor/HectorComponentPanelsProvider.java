// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

import com.intellij.psi.PsiFile;

public interface HectorComponentPanelsProvider {
  HectorComponentPanel createConfigurable(PsiFile file);
}
