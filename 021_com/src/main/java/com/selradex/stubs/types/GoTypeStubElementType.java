package com.selradex.stubs.types;

/** The element type of a Go type's node; the formatter indents a type in a parameter declaration or type list by it. */
public class GoTypeStubElementType extends com.intellij.psi.tree.IElementType {
  public GoTypeStubElementType(String debugName) {
    super(debugName, com.selradex.GoLanguage.INSTANCE);
  }
}
