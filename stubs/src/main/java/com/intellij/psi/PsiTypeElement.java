// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiTypeElement extends PsiElement {
  /** The reference of the class the type names (of its components for an array). */
  default PsiJavaCodeReferenceElement getInnermostComponentReferenceElement() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, PsiJavaCodeReferenceElement.class);
  }


  /** The written type: a wildcard where it starts with "?". */
  default PsiType getType() {
    String text = getText();
    if (text.startsWith("?")) return new PsiWildcardType(null, text.contains("extends"));
    return new PsiType() {
      @Override
      public String getCanonicalText() {
        return text;
      }

      @Override
      public String getPresentableText() {
        return text;
      }
    };
  }
}
