package com.intellij.lang.javascript.psi.ecma6;

/** A literal type: a string, number or boolean written as a type. */
public interface TypeScriptLiteralType extends TypeScriptType {
  /** The literal's text, without the quotes of a string; null where none is written. */
  @org.jetbrains.annotations.Nullable String getInnerText();

  /** The literal written as the type. */
  default @org.jetbrains.annotations.Nullable com.intellij.lang.javascript.psi.JSExpression getExpression() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, com.intellij.lang.javascript.psi.JSExpression.class);
  }
}
