package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptLiteralType;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptLiteralTypeStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.Nullable;

/** A literal written as a type (a string, number or boolean); the base of their nodes. */
public abstract class TypeScriptLiteralTypeBase extends JSStubElementImpl<TypeScriptLiteralTypeStub<?>> implements TypeScriptLiteralType {
  protected TypeScriptLiteralTypeBase(ASTNode node) {
    super(node);
  }

  protected TypeScriptLiteralTypeBase(StubElement stub, IElementType type) {
    super(stub, type);
  }

  /** The literal's text, without the quotes of a string; null where none is written. */
  @Override
  public @Nullable String getInnerText() {
    TypeScriptLiteralTypeStub<?> stub = getStub();
    if (stub != null) return stub.getInnerText();
    String text = getText().trim();
    if (text.isEmpty()) return null;
    char first = text.charAt(0);
    boolean quoted = text.length() >= 2 && (first == '"' || first == '\'' || first == '`') && text.charAt(text.length() - 1) == first;
    return quoted ? text.substring(1, text.length() - 1) : text;
  }
}
