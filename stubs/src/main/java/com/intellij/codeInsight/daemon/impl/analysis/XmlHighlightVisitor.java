// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.psi.PsiElement;

public class XmlHighlightVisitor {
  public static boolean skipValidation(PsiElement context) {
    return false;
  }

  /** Whether a reference resolves to nothing (a poly-variant one to no result); a soft one only where soft ones are checked. */
  public static boolean hasBadResolve(com.intellij.psi.PsiReference reference, boolean checkSoft) {
    if (!checkSoft && reference.isSoft()) return false;
    return reference instanceof com.intellij.psi.PsiPolyVariantReference
           ? ((com.intellij.psi.PsiPolyVariantReference)reference).multiResolve(false).length == 0 : reference.resolve() == null;
  }

  /** The message of an unresolved reference: its own pattern where it gives one, else the plain one, with its text. */
  public static String getErrorDescription(com.intellij.psi.PsiReference reference) {
    String pattern = reference instanceof com.intellij.codeInsight.daemon.EmptyResolveMessageProvider
                     ? ((com.intellij.codeInsight.daemon.EmptyResolveMessageProvider)reference).getUnresolvedMessagePattern() : "";
    return java.text.MessageFormat.format(pattern.isEmpty() ? "Cannot resolve symbol ''{0}''" : pattern, reference.getCanonicalText());
  }
}
