// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;

public interface TextOccurenceProcessor {
  boolean execute(PsiElement element, int offsetInElement);
}
