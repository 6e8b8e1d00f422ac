package com.intellij.lang.javascript.psi;

/** A `new` expression. */
public interface JSNewExpression extends JSCallLikeExpression {
  /** The arguments with their parentheses; null where they are missing. */
  default @org.jetbrains.annotations.Nullable JSArgumentList getArgumentList() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, JSArgumentList.class);
  }

  /** The element type of an ActionScript vector literal ({@code new <T>[...]}): the type in its generic signature; null where none. */
  default @org.jetbrains.annotations.Nullable com.intellij.psi.PsiElement getArrayInitializingType() {
    com.intellij.lang.ASTNode signature = getNode().findChildByType(com.intellij.lang.javascript.JSElementTypes.GENERIC_SIGNATURE);
    for (com.intellij.psi.PsiElement child = signature == null ? null : signature.getPsi().getFirstChild(); child != null;
         child = child.getNextSibling()) {
      if (child instanceof JSElement) return child;
    }
    return null;
  }

  /** The constructor called, or the index's copy of it where the code is not loaded. */
  default @org.jetbrains.annotations.Nullable JSExpression getStubSafeMethodExpression() {
    return getMethodExpression();
  }
}
