// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.lookup;

/** A lookup item of a type: its presentable text. */
public class PsiTypeLookupItem extends LookupElement {
  private final com.intellij.psi.PsiType myType;

  private PsiTypeLookupItem(com.intellij.psi.PsiType type) {
    myType = type;
  }

  public static PsiTypeLookupItem createLookupItem(com.intellij.psi.PsiType type, com.intellij.psi.PsiElement context) {
    return new PsiTypeLookupItem(type);
  }

  @Override
  public String getLookupString() {
    return myType == null ? "" : myType.getPresentableText();
  }
}
