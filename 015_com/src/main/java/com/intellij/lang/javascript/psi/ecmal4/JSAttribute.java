package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.PsiNamedElement;

/** ActionScript's metadata attribute, {@code [Event(name="a")]}. */
public interface JSAttribute extends JSElement, PsiNamedElement {
  @Override
  @org.jetbrains.annotations.Nullable String getName();

  /** The attribute's {@code name="value"} pairs, in their order. */
  default JSAttributeNameValuePair @org.jetbrains.annotations.NotNull [] getValues() {
    return com.intellij.psi.util.PsiTreeUtil.getChildrenOfTypeAsList(this, JSAttributeNameValuePair.class).toArray(new JSAttributeNameValuePair[0]);
  }

}
