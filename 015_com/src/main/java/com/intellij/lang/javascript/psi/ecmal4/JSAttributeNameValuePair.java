package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.PsiNamedElement;

/** One {@code name="value"} of a metadata attribute. */
public interface JSAttributeNameValuePair extends JSElement, PsiNamedElement {
  @Override
  @org.jetbrains.annotations.Nullable String getName();

}
