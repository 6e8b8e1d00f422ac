package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSElement;
import org.jetbrains.annotations.Nullable;

/** A declaration that modifiers may be written on. */
public interface JSAttributeListOwner extends JSElement {
  /** The modifiers, null for an element that has none written (an element made by the index, for one). */
  default @Nullable JSAttributeList getAttributeList() {
    return null;
  }
}
