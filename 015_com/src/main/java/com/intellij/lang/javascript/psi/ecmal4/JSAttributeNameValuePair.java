package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.PsiNamedElement;

/** One {@code name="value"} of a metadata attribute. */
public interface JSAttributeNameValuePair extends JSElement, PsiNamedElement {
  @Override
  @org.jetbrains.annotations.Nullable String getName();

  com.intellij.psi.PsiElement getNameIdentifier();

  /** The value's node, null where the pair has no value. */
  com.intellij.lang.ASTNode getValueNode();

  /** The value without its quotes: the text after {@code =}, or the whole text of a pair that has no name. */
  default @org.jetbrains.annotations.Nullable String getSimpleValue() {
    String text = getText();
    int eq = text.indexOf('=');
    String value = eq >= 0 ? text.substring(eq + 1) : getName() == null ? text : null;
    return value == null ? null : com.intellij.openapi.util.text.StringUtil.unquoteString(value.trim());
  }

}
