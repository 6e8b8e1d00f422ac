// Stand-in for the host platform: only what the parts call.
package com.selradex.inspections.unresolved;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.psi.PsiElement;

/** Creates a missing top-level element of a kind from a live template; the stand-in host has no templates to run. */
public class GoUnresolvedGlobalFixBase implements LocalQuickFix {
  private final String myName;
  private final String myKind;

  public GoUnresolvedGlobalFixBase(PsiElement element, String name, String kind, String templateId) {
    myName = name;
    myKind = kind;
  }

  @Override
  public String getFamilyName() {
    return "Create " + myKind + " '" + myName + "'";
  }
}
