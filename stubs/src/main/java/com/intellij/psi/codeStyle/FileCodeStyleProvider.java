// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

import com.intellij.psi.PsiFile;

/** Gives a file its own code style settings, or null to leave the project's. */
public interface FileCodeStyleProvider {
  CodeStyleSettings getSettings(PsiFile file);
}
