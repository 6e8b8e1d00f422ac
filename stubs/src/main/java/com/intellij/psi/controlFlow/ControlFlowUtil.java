// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.controlFlow;

public class ControlFlowUtil {
  /** The code block of the method around the element, else its file. */
  public static com.intellij.psi.PsiElement findCodeFragment(com.intellij.psi.PsiElement element) {
    for (com.intellij.psi.PsiElement e = element; e != null; e = e.getParent()) {
      if (e instanceof com.intellij.psi.PsiCodeBlock && e.getParent() instanceof com.intellij.psi.PsiMethod) return e;
    }
    return element.getContainingFile();
  }
}
