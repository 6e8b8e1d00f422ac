package com.intellij.lang.javascript.psi.jsdoc;

import com.intellij.psi.PsiNamedElement;

/** A tag of a documentation comment, {@code @param {T} a text}. */
public interface JSDocTag extends PsiNamedElement {
  JSDocTag[] EMPTY_ARRAY = new JSDocTag[0];

  /** Its value, the type in braces; null where it has none. */
  @org.jetbrains.annotations.Nullable JSDocTagValue getValue();
}
