// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.navigation;

/** The handler of go-to actions that offer a list of targets. */
public class GotoTargetHandler {
  /** The targets found for a source element. */
  public static class GotoData {
    public final com.intellij.psi.PsiElement source;
    public final com.intellij.psi.PsiElement[] targets;

    public GotoData(com.intellij.psi.PsiElement source, com.intellij.psi.PsiElement[] targets) {
      this.source = source;
      this.targets = targets;
    }

    /** Whether the targets have more than one name among them. */
    public boolean hasDifferentNames() {
      java.util.Set<String> names = new java.util.HashSet<>();
      for (com.intellij.psi.PsiElement target : targets) {
        names.add(target instanceof com.intellij.psi.PsiNamedElement ? ((com.intellij.psi.PsiNamedElement)target).getName() : target.getText());
      }
      return names.size() > 1;
    }
  }
}
