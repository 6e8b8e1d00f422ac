package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A declaration that modifiers may be written on. */
public interface JSAttributeListOwner extends JSElement {
  /** The modifiers, null for an element that has none written (an element made by the index, for one). */
  default @Nullable JSAttributeList getAttributeList() {
    return null;
  }

  /** Whether the modifier is written on it. */
  default boolean hasModifier(@NotNull JSAttributeList.ModifierType modifier) {
    JSAttributeList attributeList = getAttributeList();
    return attributeList != null && attributeList.hasModifier(modifier);
  }
}
