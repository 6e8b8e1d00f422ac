// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.navigation;

import javax.swing.Icon;

/** A gutter mark builder whose targets are model (JAM/DOM) elements. */
public class JamNavigationGutterIconBuilder<T> extends NavigationGutterIconBuilder<T> {
  protected JamNavigationGutterIconBuilder(Icon icon) {
    super(icon);
  }

  public static <T> JamNavigationGutterIconBuilder<T> createJamGutterBuilder(Icon icon, Class<T> targetClass) {
    return new JamNavigationGutterIconBuilder<>(icon);
  }

  /** The model element's name as a gutter mark shows it. */
  public static String getElementString(com.intellij.jam.model.common.CommonModelElement element) {
    com.intellij.psi.PsiElement psi = element == null ? null : element.getIdentifyingPsiElement();
    return psi instanceof com.intellij.psi.PsiNamedElement ? ((com.intellij.psi.PsiNamedElement)psi).getName() : null;
  }
}
