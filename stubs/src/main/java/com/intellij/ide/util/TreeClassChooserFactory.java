// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util;

/** Makes class choosers (the stand-in's choose nothing). */
public class TreeClassChooserFactory {
  public static TreeClassChooserFactory getInstance(com.intellij.openapi.project.Project project) {
    return new TreeClassChooserFactory();
  }

  public TreeClassChooser createInheritanceClassChooser(String title, com.intellij.psi.search.GlobalSearchScope scope,
                                                        com.intellij.psi.PsiClass base, com.intellij.psi.PsiClass initialClass) {
    return new TreeClassChooser() {
    };
  }

  public TreeClassChooser createProjectScopeChooser(String title) {
    return new TreeClassChooser() {
    };
  }
}
