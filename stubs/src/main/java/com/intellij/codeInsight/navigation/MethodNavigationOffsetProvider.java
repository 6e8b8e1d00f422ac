// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.navigation;

import com.intellij.psi.PsiFile;

/** Gives the offsets that the caret moves between (next and previous method) in a file, or null for another file. */
public interface MethodNavigationOffsetProvider {
  int[] getMethodNavigationOffsets(PsiFile file, int caretOffset);
}
