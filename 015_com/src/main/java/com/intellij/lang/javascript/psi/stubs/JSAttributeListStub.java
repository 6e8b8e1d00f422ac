package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import org.jetbrains.annotations.NotNull;

/** What an attribute list's stub keeps: its modifiers. */
public interface JSAttributeListStub extends com.intellij.psi.stubs.StubElement<JSAttributeList> {
  boolean hasModifier(@NotNull JSAttributeList.ModifierType modifier);
}
