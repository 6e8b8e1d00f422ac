package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;

/** A field of a class. */
public interface JSField extends JSVariable, JSAttributeListOwner {
  JSField[] EMPTY_ARRAY = new JSField[0];

}
